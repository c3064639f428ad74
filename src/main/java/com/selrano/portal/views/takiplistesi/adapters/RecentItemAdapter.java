/*
 * Holds the recently visited files shown as simple list items. BookshelfPagerAdapter fills it
 * through setFiles, mirrors it into its first page through a data-set observer, and edits the list
 * returned by getFiles in place.
 */
package com.selrano.portal.views.takiplistesi.adapters;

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

import tr.melvono.db.dvo.TDosya;

/**
 * Adapter for a bunch of {@link TDosya}.
 */
public class RecentItemAdapter extends BaseAdapter
{
	/**
	 * Live list handed out by getFiles; changes made through it need a manual
	 * notifyDataSetChanged.
	 */
	private final List<TDosya> files = new ArrayList<TDosya>();
	
	final ActionListener host; 
	
	public RecentItemAdapter(ActionListener host)
	{
		this.host = host;
	}
	
	public void clear() {
		files.clear();
		notifyDataSetChanged();
	}
	
	public List<TDosya> getFiles() {
		return files;
	}
	
	@Override
	public int getCount() 
	{
		return files.size();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		final RecentItemHolder rih = ViewHolder.obtain(RecentItemHolder.class, R.layout.recentitem, view, parent);
		final TDosya de = files.get(position);
		
		rih.nameText.setText(de.getDosyaNo());
		host.onImageRequest("",  rih.iconImage, R.drawable.recent_item_book);
		rih.infoText.setText("info");
		rih.fileSizeText.setText("fileSize");
		
		return rih.getView2();
	}
	
	@Override
	public TDosya getItem(int position)
	{
		return files.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	// ========================================================
	
	public void setFiles(Collection<TDosya> newFiles)
	{
		// Replaces the content and notifies once after all additions, so observers see only the
		// final list.
		files.clear();
		for(TDosya dosya : newFiles) {
			addFile(dosya);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Skips a file already present, by equals, and inserts new ones at the front without
	 * notifying. Example: setFiles of [a, b, a, c] gives [c, b, a], the first a keeping its slot.
	 */
	public void addFile(TDosya dosya)
	{
		if(!files.contains(dosya)) {
			files.add(0, dosya);
		}
	}
	
	// ========================================================
	
	public static class RecentItemHolder extends ViewHolder
	{
		TextView nameText;
		ImageView iconImage;
		TextView infoText;
		TextView fileSizeText;
		
		@Override
		public void setView(View view) 
		{
			super.setView(view);
			
			nameText = (TextView)view.findViewById(R.id.recentItemName);
			iconImage = (ImageView)view.findViewById(R.id.recentItemIcon);
			infoText = (TextView)view.findViewById(R.id.recentItemInfo);
			fileSizeText = (TextView)view.findViewById(R.id.recentItemfileSize);
			@SuppressWarnings("unused")
			ImageView imzaImageView = (ImageView)view.findViewById(R.id.imzaImage);
		}
	}
}
