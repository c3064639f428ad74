/*
 * Binds party records (TDosyaTaraf) to list rows that show each party's name, representative and
 * type. getView fills a recycled or freshly inflated row, and setItems swaps in a new list.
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

import tr.melvono.db.dvo.TDosyaTaraf;

public class PartyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<TDosyaTaraf> items = new ArrayList<TDosyaTaraf>();
	
	public PartyAdapter(final LayoutInflater li) {
		super();
		this.inflater = li;
	}
	
	public void setItems(List<TDosyaTaraf> items) {
		// Keeps the caller's list reference; the list view reflects it only after
		// notifyDataSetChanged.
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
        // Every field is rewritten on each call because a recycled row still holds the previous
        // party's text.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_taraf, null);
        
        TDosyaTaraf item = (TDosyaTaraf) getItem(position);

        TextView temp = (TextView)vi.findViewById(R.id.tarafAdi);
        temp.setText(TextUtils.orDash(item.getIsim()));

        temp = (TextView)vi.findViewById(R.id.vklAdi);
        temp.setText("Vkl: " + TextUtils.orDash(item.getVekil()));
        temp.setVisibility(View.VISIBLE);

        temp = (TextView)vi.findViewById(R.id.kisiKurum);
        // The type is set exactly as returned, without TextUtils.orDash, unlike the two fields
        // above.
        temp.setText(item.getTipi());
        
        return vi;
	}


}
