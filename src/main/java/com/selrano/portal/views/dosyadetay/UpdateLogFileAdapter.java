/*
 * Binds file-level update-log entries (TGuncellemeLogDetayDosya) to the same row layout as the
 * document log adapters: a description, its detail and the formatted update time. The detail
 * button sends the entry to onLogDosyaClick. Here the primary key sits on the entry itself, so the
 * thumbnail check needs no nested object. setItems replaces the list.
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
import app.net.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TGuncellemeLogDetayDosya;

public class UpdateLogFileAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<TGuncellemeLogDetayDosya> items = new ArrayList<TGuncellemeLogDetayDosya>();
	private DosyaClickListener listener;

	public UpdateLogFileAdapter(final LayoutInflater li, final DosyaClickListener listener) {
		super();
		this.inflater = li;
		this.listener = listener;
	}

	public void setItems(List<TGuncellemeLogDetayDosya> items) {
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
		// The position serves as the id, so ids are not stable across setItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // A recycled row still holds the previous entry's texts and visibility, so all of them are
        // rewritten below.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_sondegisiklikdosya, null);
        
        final TGuncellemeLogDetayDosya item = (TGuncellemeLogDetayDosya) getItem(position);
        
        TextView aciklama = (TextView)vi.findViewById(R.id.aciklama);
        aciklama.setText(TextUtils.orDash(item.getAciklama()));
        TextView aciklamaDetay = (TextView)vi.findViewById(R.id.aciklamaDetay);
        aciklamaDetay.setText(TextUtils.orDash(item.getAciklamaDetay()));
        TextView islemZamani = (TextView)vi.findViewById(R.id.islemZamani);
        islemZamani.setText(TextUtils.orDash(DateUtils.formatDate(item.getGuncellemezamani(), "dd/MM/yyyy HH:mm")));

        Button detay = (Button)vi.findViewById(R.id.list_image);
        // The entry is captured when the row is bound, and each rebind replaces the listener, so a
        // click reports the entry now shown.
        detay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLogDosyaClick(item);
			}
		});

        // The detail area is only shown when the entry points to a file
        LinearLayout ll = (LinearLayout)vi.findViewById(R.id.thumbnail);
        // For example, an entry that has a primary key still hides the block if the adapter was
        // built with a null listener.
        if (item.getPkdosya_PK() == null || listener == null) {
            ll.setVisibility(View.GONE);
        }
        else {
            ll.setVisibility(View.VISIBLE);
        }

		return vi;
	}


}
