/*
 * Renders each work item as a row with four text fields and two buttons: open and download. Which
 * of the two buttons shows depends on whether the item has a document and whether its mime type is
 * known. A click on open looks up the stored document by pkevrak and passes it to openEvrak, and a
 * click on download passes the item to downloadIslemEvrak. The list is held by reference, and
 * setIslemler swaps it without notifying, so the caller must notify afterwards, as the fragment
 * does in onIslemStarted.
 */
package com.selrano.portal.views.islemlerim.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.callbacks.ActivityCallback;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.TextUtils;

import java.util.ArrayList;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosyaEvrak;

public class IslemlerimListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ActivityCallback listener;
    /**
     * Replaced by setIslemler; the fragment passes its own list, so the fragment and the adapter
     * share it.
     */
    private java.util.List<TSelranoIslem> islemler;

    public IslemlerimListAdapter(LayoutInflater inflater,
            ActivityCallback listener) {
        super();
        this.listener = listener;
        this.islemler = new ArrayList<TSelranoIslem>();
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return islemler.size();
    }

    @Override
    public Object getItem(int position) {
        return islemler.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a key, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every field, visibility and listener is set again
        // below.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.expandable_list_item_avukatislem, null);
        }
        TSelranoIslem islem = (TSelranoIslem) getItem(position);

        Button list = (Button) convertView.findViewById(R.id.list_image);
        Button indir = (Button) convertView.findViewById(R.id.indir_image);
        // No document: hide both; not yet downloaded: show download; downloaded: show open
        if (islem.getEvrakId() == null) {
            // INVISIBLE still takes layout space, unlike the GONE download button.
            list.setVisibility(View.INVISIBLE);
            indir.setVisibility(View.GONE);
        }
        else {
            if (islem.getMimeType_EXTRA() == null) {
                list.setVisibility(View.GONE);
                indir.setVisibility(View.VISIBLE);
            }
            else {
                list.setVisibility(View.VISIBLE);
                indir.setVisibility(View.GONE);
            }
        }
        final TextView dosyaNo = (TextView) convertView
                .findViewById(R.id.dosyaNo);
        dosyaNo.setText(TextUtils.orDash(islem.getDosyaNo()));
        final TextView isEmirTarihi = (TextView) convertView
                .findViewById(R.id.isEmirTarihi);
        isEmirTarihi.setText(TextUtils.orDash(islem.getIsEmirTarihi()));
        final TextView isinDurumu = (TextView) convertView
                .findViewById(R.id.isinDurumu);
        isinDurumu.setText(TextUtils.orDash(islem.getIsinDurumu()));
        final TextView birimAdi = (TextView) convertView
                .findViewById(R.id.birimAdi);
        birimAdi.setText(TextUtils.orDash(islem.getBirimAdi()));
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The item is read again by position at click time. A null pkevrak or a failed
                    // lookup is logged, and openEvrak is not called.
                    TDosyaEvrak evrak = (TDosyaEvrak) SettingsManager.findEntity(TDosyaEvrak.class, ((TSelranoIslem) getItem(position)).getPkevrak_EXTRA().intValue());
                    listener.openEvrak(evrak);
                }
                catch (Exception e) {
                    Log.e(getClass().getName(), "HATA", e);
                }
            }
        });
        indir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also reads the item at click time, so the item passed is whatever sits at this
                // position when the click happens.
                listener.downloadIslemEvrak((TSelranoIslem) getItem(position));
            }
        });
        return convertView;
    }
    public java.util.List<TSelranoIslem> getIslemler() {
        return this.islemler;
    }
    public void setIslemler(java.util.List<TSelranoIslem> islemler) {
        // Does not notify; the caller must call notifyDataSetChanged or notifyDataSetInvalidated
        // itself.
        this.islemler = islemler;
    }
}
