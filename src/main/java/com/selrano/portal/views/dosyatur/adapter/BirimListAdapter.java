/*
 * Supplies thumbnail views for a public list of TBirim items, using one of three layouts chosen by
 * the viewType fixed at construction. View types 0 and 1 use the recent layout, with a
 * search-result layout for type 1 items that carry a TDosyaAramaDVO. Any other type uses a
 * thumbnail with a new-file badge. Holders come from ViewHolder.obtain with the convertView, and
 * binding is skipped whenever suppressed is set. Observer registration is deduplicated by object
 * identity.
 */
package com.selrano.portal.views.dosyatur.adapter;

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
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TDosyaAramaDVO;

public class BirimListAdapter extends BaseAdapter {

	/**
	 * Acts as an identity-keyed set of observers. The base adapter's observable throws
	 * IllegalStateException when the same observer is registered twice or an unknown one is
	 * unregistered, so the overrides below check this set first.
	 */
	private final IdentityHashMap<DataSetObserver, DataSetObserver> observers = new IdentityHashMap<DataSetObserver, DataSetObserver>();

	private final ActionListener imageLoader;
	public final int viewType;
	/**
	 * Compared against toggleOff when deciding whether to show takipImage.
	 */
	private Integer takipFilter;
	/**
	 * Callers change this list directly and must call notifyDataSetChanged before views reflect
	 * the change.
	 */
	public final List<TBirim> items = new ArrayList<TBirim>();
	public final KodlubilgiDVO kodlubilgi;
	/**
	 * Set by the grid while it measures. When true, getView returns correctly typed views but
	 * fills in nothing.
	 */
	public boolean suppressed = false;
	
	public BirimListAdapter(ActionListener imageLoader, int viewType, KodlubilgiDVO kodlubilgi, Integer takipFilter) {
		this.imageLoader = imageLoader;
		this.viewType = viewType;
		this.takipFilter = takipFilter;
		this.kodlubilgi = kodlubilgi;
	}

	

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// view types 0 and 1 use the recent layout; 1 also shows search results
		if(this.viewType == 0 || this.viewType == 1){
			TBirim birim = items.get(position);
			// The search layout is used only for view type 1 items that are TBirimDosyaAramaDVO
			// with a non-null getDosyaAramaDVO. Everything else falls through to the recent layout
			// below.
			if(this.viewType == 1 && birim instanceof TBirimDosyaAramaDVO){
				TBirimDosyaAramaDVO birimDosyaArama = (TBirimDosyaAramaDVO)birim;
				if(birimDosyaArama.getDosyaAramaDVO() != null){
					
					BookShelfPagerAdapter.FolderHolder holder = ViewHolder.obtain(
						BookShelfPagerAdapter.FolderHolder.class, R.layout.thumbnail_search_fordosya, convertView, parent);
					TDosyaAramaDVO dosyaArama = birimDosyaArama.getDosyaAramaDVO();
					if (!suppressed){
					
						holder.birimText.setText(birim.getBirimAdi());
						holder.dosyaTuruText.setText(dosyaArama.getDosyaTurKodStr_EXTRA());
						holder.thumbnailText.setText(dosyaArama.getDosyaNo());
						imageLoader.onImageRequest(
								"",
								holder.thumbnailImage, -1);
						
						// A last-update value of 0 hides the three count containers and shows
						// guncellenmemisText instead.
						if(dosyaArama.getSonGuncellenmeTarihi() == 0){
							holder.tarafContainer.setVisibility(View.GONE);
							holder.evrakContainer.setVisibility(View.GONE);
							holder.safahatContainer.setVisibility(View.GONE);
							holder.guncellenmemisText.setVisibility(View.VISIBLE);
						} else {
							holder.tarafContainer.setVisibility(View.VISIBLE);
							holder.evrakContainer.setVisibility(View.VISIBLE);
							holder.safahatContainer.setVisibility(View.VISIBLE);
							holder.tarafCountText.setText(dosyaArama.getTARAF_COUNT() + "");
							holder.evrakCountText.setText(dosyaArama.getEVRAK_COUNT() + "");
							holder.safahatCountText.setText(dosyaArama.getSAFAHAT_COUNT() + "");
							holder.guncellenmemisText.setVisibility(View.GONE);
						}
						
						// The general count is shown whether or not the record was updated.
						holder.genelCountText.setText(dosyaArama.getGENEL_COUNT() + "");
			
						// The takip image appears only when the item's TAKIPDEMI equals toggleOn
						// and the filter is toggleOff.
						if(DocumentTypes.ToggleCodes.toggleOn.equals(dosyaArama.getTAKIPDEMI()) && this.takipFilter == DocumentTypes.ToggleCodes.toggleOff){
							holder.takipImage.setVisibility(View.VISIBLE);
						} else {
							holder.takipImage.setVisibility(View.GONE);
						}
					}
					// The view is returned even when binding was suppressed, so measurement still
					// gets the right layout.
					return holder.getView2();
				}
			}
			
			BookShelfPagerAdapter.TypeHolder holder = (BookShelfPagerAdapter.TypeHolder) ViewHolder.obtain(
					BookShelfPagerAdapter.TypeHolder.class, R.layout.thumbnail_recent, convertView, parent);

			if (!suppressed) {
				holder.thumbnailText.setText(birim.getBirimAdi());
				imageLoader.onImageRequest(
						"",
						holder.thumbnailImage, R.drawable.recent_item_book);
				// The label is looked up in DocumentTypes.fileTypeNames by the item's
				// getDosyaTuru_EXTRA.
				holder.dosyaTuruTxt.setText(DocumentTypes.fileTypeNames.get(birim.getDosyaTuru_EXTRA()));
				
				holder.dosyaSayisiText.setText(birim.getDosyaSayisi_EXTRA() + "");
			}
			
			return holder.getView2();
		} else {
			// Any view type other than 0 or 1 uses the plain thumbnail layout with a new-file
			// badge.
			TBirim birim = items.get(position);

			BookShelfPagerAdapter.NewFileHolder holder = (BookShelfPagerAdapter.NewFileHolder) ViewHolder.obtain(
				BookShelfPagerAdapter.NewFileHolder.class, R.layout.thumbnail, convertView, parent);
			
			if (!suppressed) {
				holder.thumbnailText.setText(birim.getBirimAdi());
				imageLoader.onImageRequest("", holder.thumbnailImage, R.drawable.recent_item_book);
				// The badge shows only for positive counts; for example, 3 yields "3 Yeni Dosya".
				// A count of 0 or less hides it.
				if (birim.getYeniDosyaSayisi_EXTRA() > 0) {
					holder.yeniDosyaSayisi.setText((birim.getYeniDosyaSayisi_EXTRA()) + " Yeni Dosya");
					holder.yeniDosyaContainer.setVisibility(View.VISIBLE);
				} else {
					holder.yeniDosyaContainer.setVisibility(View.GONE);
				}
				holder.dosyaSayisiText.setText(birim.getDosyaSayisi_EXTRA() + "");
			}
			
			return holder.getView2();
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (!observers.containsKey(observer)) {
			super.registerDataSetObserver(observer);
			observers.put(observer, observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only observers registered through this adapter are passed on to the base class.
		if (null != observers.remove(observer)) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public TBirim getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

}
