/*
 * Lists the files of one bookshelf group, binding each TDosya into a shelf thumbnail showing its
 * number, unit, type, party and document counts plus update and tracking markers. The owning
 * BookshelfPagerAdapter fills files directly and calls the notify methods itself; groupIndex and
 * group identify the page and its key.
 */
package com.selrano.portal.views.takiplistesi.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.util.DocumentTypes;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.ViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

/**
 * Adapter for one group of {@link TDosya}s shown on a bookshelf page.
 */
public class FileGroupAdapter extends BaseAdapter
{
	private final ActionListener host;
	/**
	 * Keyed by identity, so the same observer instance is registered with BaseAdapter at most
	 * once.
	 */
	private final IdentityHashMap<DataSetObserver,DataSetObserver> observerMap = new IdentityHashMap<DataSetObserver,DataSetObserver>();
	
	public final int groupIndex;
	public final KodlubilgiDVO group;
	public final List<TDosya> files = new ArrayList<TDosya>();
	
	/**
	 * When true, getView returns the item view without writing any file data into it.
	 */
	public boolean frozen = false;
	
	public FileGroupAdapter(ActionListener host, int groupIndex, KodlubilgiDVO group)
	{
		this.host = host;
		this.groupIndex = groupIndex;
		this.group = group;
	}
	
	@Override
	public int getCount()
	{
		return files.size();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		TDosya dosya = files.get(position);
		
		BookshelfPagerAdapter.ShelfItemHolder sih = ViewHolder.obtain(BookshelfPagerAdapter.ShelfItemHolder.class, 
			R.layout.thumbnail_takiplistesi, view, parent);
		
		if(!frozen) {
			sih.thumbnailText.setText(dosya.getDosyaNo());
			host.onImageRequest("", sih.thumbnail, R.drawable.recent_item_book);
			
			// A last-update time of 0 marks a file not yet updated: the unupdated label shows and
			// the party and document containers are hidden.
			if(dosya.getSonGuncellenmeTarihi().longValue() == 0){
				sih.unupdatedText.setVisibility(View.VISIBLE);
				sih.partyContainer.setVisibility(View.GONE);
				sih.documentContainer.setVisibility(View.GONE);
			}else{
				sih.partyContainer.setVisibility(View.VISIBLE);
				sih.documentContainer.setVisibility(View.VISIBLE);
				sih.unupdatedText.setVisibility(View.GONE);
			}
			if(DocumentTypes.ToggleCodes.toggleOn.equals(dosya.getTAKIPDEMI())){
				sih.takipdeImage.setVisibility(View.VISIBLE);	
			}else{
				sih.takipdeImage.setVisibility(View.GONE);
			}

			sih.partyCount.setText(dosya.getTarafSayisi_EXTRA() + "");
			sih.documentCount.setText(dosya.getEvrakSayisi_EXTRA() + "");
			sih.unitName.setText(dosya.getBirimAdi());
			sih.fileTypeText.setText(dosya.getDosyaTurKodStr_EXTRA());
			
		}
		
		return sih.getView2();
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		// Android's observable throws on a duplicate registration; this check turns a repeated
		// call into a no-op.
		if(!observerMap.containsKey(observer)) {
			super.registerDataSetObserver(observer);
			observerMap.put(observer, observer);
		}
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// Only observers registered here reach the superclass, so an unknown or repeated
		// unregister does nothing.
		if(observerMap.remove(observer) != null) {
			super.unregisterDataSetObserver(observer);
		}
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
}
