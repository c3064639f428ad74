/*
 * Binds general update-log details (TGuncellemeLogDetay) to rows that show a description and its
 * detail, with no timestamp and in a layout of their own. The detail button sends the entry to
 * onLogDetayClick. The thumbnail area appears only when the entry's nested getDosya_EXTRA file has
 * a primary key and a listener is set.
 */
package com.selrano.portal.views.dosyadetay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.callbacks.DosyaClickListener;
import com.selrano.portal.views.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TGuncellemeLogDetay;

public class UpdateLogGeneralAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private DosyaClickListener listener;
	private List<TGuncellemeLogDetay> items;
	
	public UpdateLogGeneralAdapter(final LayoutInflater inflater, final DosyaClickListener la) {
		super();
		listener = la;
		items = new ArrayList<TGuncellemeLogDetay>();
		this.inflater = inflater;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // Both texts and the thumbnail visibility are rewritten on every call because recycled
        // rows keep their old values.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_degisiklik_genel, null);
        
        final TGuncellemeLogDetay item = (TGuncellemeLogDetay) getItem(position);
        
        TextView aciklama = (TextView)vi.findViewById(R.id.aciklama);
        aciklama.setText(TextUtils.orDash(item.getAciklama()));
        TextView aciklamaDetay = (TextView)vi.findViewById(R.id.aciklamaDetay);
        aciklamaDetay.setText(TextUtils.orDash(item.getAciklamaDetay()));
        
        Button detay = (Button)vi.findViewById(R.id.list_image);
        detay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLogDetayClick(item);
			}
		});
        LinearLayout ll = (LinearLayout)vi.findViewById(R.id.thumbnail);
        // The checks run left to right, so the nested file object is null-checked before its
        // primary key is read.
        if (item.getDosya_EXTRA() == null || item.getDosya_EXTRA().getPkdosya_PK() == null || listener == null) {
            ll.setVisibility(View.GONE);
        }
        else {
            ll.setVisibility(View.VISIBLE);
        }
        
		return vi;
	}

	public void setItems(List<TGuncellemeLogDetay> items) {
		// Keeps the caller's list reference; notifyDataSetChanged is needed for the list view to
		// show it.
		this.items = items;
	}


}
