/*
 * Binds proceeding-stage records (TDosyaSafahat) to list rows with three text fields: process
 * type, date and status, each passed through TextUtils.orDash. getView reuses the recycled row
 * when one is given, and setItems replaces the backing list, which starts empty.
 */
package com.selrano.portal.views.dosyadetay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TDosyaSafahat;

public class SafahatAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<TDosyaSafahat> items = new ArrayList<TDosyaSafahat>();
	
	public SafahatAdapter(final LayoutInflater li) {
		super();
		this.inflater = li;
	}
	
	public void setItems(List<TDosyaSafahat> items) {
		// Stores the reference as given; notifyDataSetChanged must follow for the list view to
		// redraw.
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
		// The position serves as the id, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_safahat, null);
        
        TDosyaSafahat item = (TDosyaSafahat) getItem(position);

        TextView temp = (TextView)vi.findViewById(R.id.islemTuru);
        temp.setText(TextUtils.orDash(item.getIslemTuru()));

        temp = (TextView)vi.findViewById(R.id.islemTarihi);
        temp.setText(TextUtils.orDash(item.getTarih()));

        temp = (TextView)vi.findViewById(R.id.islemDurumu);
        temp.setText(TextUtils.orDash(item.getIslemDurumu()));

		return vi;
	}


}
