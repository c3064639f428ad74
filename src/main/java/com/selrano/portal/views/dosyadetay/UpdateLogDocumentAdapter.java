/*
 * Binds update-log document entries (TGuncellemeLogDetayDosyaEvrak) to list rows that show a
 * description, its detail and the update time. The detail button forwards the row's entry to the
 * DosyaClickListener's onLogEvrakClick. The thumbnail area is shown only when the entry links to a
 * file with a primary key and a listener is present. setItems swaps the backing list.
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

import tr.melvono.db.dvo.TGuncellemeLogDetayDosyaEvrak;

public class UpdateLogDocumentAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<TGuncellemeLogDetayDosyaEvrak> items = new ArrayList<TGuncellemeLogDetayDosyaEvrak>();
	private DosyaClickListener listener;
	
	public UpdateLogDocumentAdapter(final LayoutInflater li, final DosyaClickListener listener) {
		super();
		this.inflater = li;
		this.listener = listener;
	}
	
	public void setItems(List<TGuncellemeLogDetayDosyaEvrak> items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // Every text and the thumbnail visibility are rewritten below, since a recycled row still
        // carries the previous entry's values.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_sondegisiklikdosya, null);
        
        final TGuncellemeLogDetayDosyaEvrak item = (TGuncellemeLogDetayDosyaEvrak) getItem(position);

        TextView aciklama = (TextView)vi.findViewById(R.id.aciklama);
        aciklama.setText(TextUtils.orDash(item.getAciklama()));
        TextView aciklamaDetay = (TextView)vi.findViewById(R.id.aciklamaDetay);
        aciklamaDetay.setText(TextUtils.orDash(item.getAciklamaDetay()));
        TextView islemZamani = (TextView)vi.findViewById(R.id.islemZamani);
        islemZamani.setText(TextUtils.orDash(DateUtils.formatDate(item.getGuncellemezamani(), "dd/MM/yyyy HH:mm")));

        Button detay = (Button)vi.findViewById(R.id.list_image);
        // The entry is captured at bind time, and rebinding a recycled row installs a new listener
        // in place of the old one.
        detay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLogEvrakClick(item);
			}
		});
        LinearLayout ll = (LinearLayout)vi.findViewById(R.id.thumbnail);
        // The checks run left to right, so getDosya() is null-checked before getPkdosya_PK() is
        // called on it.
        if (item.getDosya() == null || item.getDosya().getPkdosya_PK() == null || listener == null) {
            ll.setVisibility(View.GONE);
        }
        else {
            ll.setVisibility(View.VISIBLE);
        }
        
		return vi;
	}


}
