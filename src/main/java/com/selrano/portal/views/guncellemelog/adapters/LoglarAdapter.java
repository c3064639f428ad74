/*
 * Binds each update log to a row showing its run time and change count. The list is swapped in
 * with setItems, and rows are recycled through convertView.
 */
package com.selrano.portal.views.guncellemelog.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrano.portal.R;

import java.util.ArrayList;
import java.util.List;

import app.net.util.DateUtils;
import tr.melvono.db.dvo.TGuncellemeLog;

/**
 * Rows of the update logs: when the update ran and how many changes it found.
 */
public class LoglarAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setItems runs.
     */
    private List<TGuncellemeLog> items = new ArrayList<TGuncellemeLog>();

    public LoglarAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setItems(List<TGuncellemeLog> items) {
        // The list is kept, not copied, and nothing is notified here; the caller must call
        // notifyDataSetChanged for rows to redraw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is being recycled; attachToRoot is false because the
        // list adds the row itself.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.expandable_list_item_guncellemelog, parent, false);
        // getCOUNT_EXTRA fills the format argument of the count string resource.
        TGuncellemeLog log = items.get(position);
        ((TextView) convertView.findViewById(R.id.guncellemeTarihi))
                .setText(DateUtils.formatDate(log.getGuncellemezamani(), "dd/MM/yyyy HH:mm"));
        ((TextView) convertView.findViewById(R.id.guncellemeDegisiklikSayisi)).setText(
                convertView.getResources().getString(R.string.guncellemelog_degisiklik_sayisi, log.getCOUNT_EXTRA()));
        return convertView;
    }
}
