/*
 * List adapter for recently visited units. Rows are kept newest first and without duplicates:
 * addRecent inserts at the front unless a row with the same unit id and file type is already
 * present. setItems rebuilds the whole list this way and notifies once.
 */
package com.selrano.portal.views.dosyatur.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tr.melvono.db.dvo.TBirim;

public class RecentAdapter extends BaseAdapter {

	final ActionListener fragment;
	private final List<TBirim> items = new ArrayList<TBirim>();


	public RecentAdapter(ActionListener listener) {
		fragment = listener;

	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public long getItemId(int position) {

		// The id is the position, so ids shift whenever a row is inserted at the front.
		return position;
	}

	@Override
	public TBirim getItem(int position) {

		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecentItemHolder holder = ViewHolder.obtain(RecentItemHolder.class,R.layout.recentitem, convertView, parent);
		
		TBirim dvo = items.get(position);
		holder.recentItemName.setText(dvo.getBirimAdi());

		// The icon is requested from the listener with an empty key and the recent-item drawable
		// as its default.
		fragment.onImageRequest("", holder.recentItemIcon, R.drawable.recent_item_book);
		holder.recentItemInfo.setText("info");
		holder.recentItemFileSize.setText("fileSize");
		return holder.getView2();
	}

	/**
	 * Each item goes to the front, so input order is reversed: [A, B, C] becomes [C, B, A]. Among
	 * duplicates, the earliest one in the input is kept.
	 */
	public void setItems(Collection<TBirim> items) {
		this.items.clear();
		for (TBirim item : items) {
			addRecent(item);
		}
		notifyDataSetChanged();
	}

	public void addRecent(TBirim dvo) {
		for(TBirim birim : items)
		{
			if (birim.getBirimId().equals(dvo.getBirimId())
					&& birim.getDosyaTuru_EXTRA() == dvo.getDosyaTuru_EXTRA()) {
				return;
			}
		}
		items.add(0, dvo);
	}

	/**
	 * Resolves the recent row's widgets once the base class has recorded the view.
	 */
	public static class RecentItemHolder extends ViewHolder {

		TextView recentItemName;
		ImageView recentItemIcon;
		TextView recentItemInfo;
		TextView recentItemFileSize;

		@Override
		public void setView(View view) {
			super.setView(view);
			recentItemName = (TextView) view
					.findViewById(R.id.recentItemName);
			recentItemIcon = (ImageView) view
					.findViewById(R.id.recentItemIcon);
			recentItemInfo = (TextView) view
					.findViewById(R.id.recentItemInfo);
			recentItemFileSize = (TextView) view
					.findViewById(R.id.recentItemfileSize);
			ImageView mElectronicSign = (ImageView) view
					.findViewById(R.id.imzaImage);
		}
	}
}
