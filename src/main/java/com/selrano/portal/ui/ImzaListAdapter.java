/*
 * Binds a list of TDosyaEvrakImzalar to rows of list_item_imza, filling each row from the item's
 * getAdsoyad and getImzaZamani. Count, items and ids come straight from the list, and each item's
 * position serves as its id.
 */
package com.selrano.portal.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrano.portal.R;

import java.util.Date;
import java.util.List;

import tr.melvono.db.dvo.TDosyaEvrakImzalar;

public class ImzaListAdapter extends BaseAdapter {
    
    /**
     * Stored as passed; every getCount, getItem and getView call reads this same list.
     */
    private final List<TDosyaEvrakImzalar> imzalar;
    private final Context context;


    public ImzaListAdapter(Context context, List<TDosyaEvrakImzalar> chatMessages) {

        this.imzalar = chatMessages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imzalar.size();
    }

    /**
     * A new row is inflated on every call, since convertView is never reused.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi = mInflater.inflate(R.layout.list_item_imza, viewGroup,false); // inflate the layout

        TextView adsoyad = (TextView) vi.findViewById(R.id.imza_adsoyad); // signer name


        TextView imzaTarihi = (TextView) vi.findViewById(R.id.imza_tarihi); // signing time

        TDosyaEvrakImzalar item = getItem(i);

        adsoyad.setText(item.getAdsoyad());

        DateFormat dateFormat = new DateFormat();

        // getImzaZamani is treated as a millisecond timestamp for new Date(long) and formatted as
        // day-month-year and time. A null value shows ---.
        if (item.getImzaZamani()!=null)
        imzaTarihi.setText(dateFormat.format("dd-MM-yyyy kk:mm:ss",new Date(item.getImzaZamani())));

        else
        imzaTarihi.setText("---");

        return vi;
    }


    @Override
    public TDosyaEvrakImzalar getItem(int i) {

        return imzalar.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Because the position is the id, ids shift whenever the list changes.
        return i;
    }
}
