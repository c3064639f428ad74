/*
 * Supplies thumbnail views for a list of TDosya files to a grid. It uses the search-result layout
 * when viewType is 1, with items cast to TDosyaAramaDVO, and the plain file layout for any other
 * value. The files list is public and final and this class never changes it, so its contents come
 * from outside. Views are reused through ViewHolder.obtain. While layoutLocked is set, getView
 * returns the reused view without binding text or images. Observer registration is deduplicated by
 * identity.
 */
package com.selrano.portal.views.birim.bookshelf;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.net.util.DateUtils;
import app.net.util.DocumentTypes;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaAramaDVO;

public class FileThumbnailAdapter extends BaseAdapter
{
	private final ActionListener host;
	public final int viewType;
	/**
	 * When false, takipdeImage stays hidden for every item, whatever the item's TAKIPDEMI value.
	 */
	private boolean showTakipdemi;
	public final List<TDosya> files = new ArrayList<TDosya>();
	public final KodlubilgiDVO dvo;
	/**
	 * Keys are compared by identity, not equals, so registering and unregistering match exact
	 * instances.
	 */
	private final IdentityHashMap<DataSetObserver, DataSetObserver> observers = new IdentityHashMap<DataSetObserver, DataSetObserver> ();
	public boolean layoutLocked = false;

	public FileThumbnailAdapter ( ActionListener host, int viewType, KodlubilgiDVO dvo, boolean showTakipdemi )
	{
		this.host = host;
		this.viewType = viewType;
		this.showTakipdemi = showTakipdemi;
		this.dvo = dvo;
	}

	@Override
	public int getCount()
	{
		return files.size();
	}

	@Override
	public TDosya getItem( int position )
	{
		return files.get ( position );
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( viewType == 1  )
		{
			// With viewType 1, every entry in files has to be a TDosyaAramaDVO or this cast throws
			// ClassCastException.
			TDosyaAramaDVO t_dosyaarama = (TDosyaAramaDVO) files.get( position );

			BookshelfPagerAdapter.BookshelfViewHolder holder = ViewHolder.obtain ( BookshelfPagerAdapter.BookshelfViewHolder.class, 
					   					   					 R.layout.thumbnail_dosya_search, convertView, parent );

			if ( !layoutLocked )
			{

				holder.thumbnailText.setText( t_dosyaarama.getDosyaNo() );
				host.onImageRequest( "", holder.thumbnailImage, R.drawable.recent_item_book );

				// A last-update time of 0 marks a file that was never updated: the three count
				// containers are hidden and the not-updated label is shown.
				if ( t_dosyaarama.getSonGuncellenmeTarihi() == 0 )
				{
					holder.partyContainer.setVisibility( View.GONE );
					holder.documentContainer.setVisibility( View.GONE );
					holder.pageContainer.setVisibility( View.GONE );
					holder.notUpdatedText.setVisibility( View.VISIBLE );
				}
				else
				{
					holder.partyContainer.setVisibility( View.VISIBLE );
					holder.documentContainer.setVisibility( View.VISIBLE );
					holder.pageContainer.setVisibility( View.VISIBLE );
					holder.tarafSayisiText.setText( "" + t_dosyaarama.getTARAF_COUNT() );
					holder.documentCountText.setText( "" + t_dosyaarama.getEVRAK_COUNT() );
					holder.pageCountText.setText( "" + t_dosyaarama.getSAFAHAT_COUNT() );
					holder.notUpdatedText.setVisibility( View.GONE );
				}

				holder.totalCountText.setText( "" + t_dosyaarama.getGENEL_COUNT() );

				// Calling equals on the constant gives false rather than throwing when TAKIPDEMI
				// is null.
				if ( DocumentTypes.ToggleCodes.toggleOn.equals( t_dosyaarama.getTAKIPDEMI() ) && this.showTakipdemi )
					holder.takipdeImage.setVisibility( View.VISIBLE );
				else
					holder.takipdeImage.setVisibility( View.GONE );
			}

			return holder.getView2();
		}

		else
		{
			TDosya t_dosya = files.get( position );

			BookshelfPagerAdapter.BookshelfViewHolder holder = ViewHolder.obtain ( BookshelfPagerAdapter.BookshelfViewHolder.class, 
					   					 R.layout.thumbnail_dosya, convertView, parent );

			if ( !layoutLocked )
			{
				holder.thumbnailText.setText( t_dosya.getDosyaNo() );
				host.onImageRequest( "", holder.thumbnailImage, R.drawable.recent_item_book );

				if ( t_dosya.getYENIDOSYA().equals( DocumentTypes.ToggleCodes.toggleOn ) )
					holder.newFileLabel.setVisibility( View.VISIBLE );
				else
					holder.newFileLabel.setVisibility( View.GONE );

				if ( t_dosya.getSonGuncellenmeTarihi() == 0 )
				{
					holder.lastUpdateText.setText( "---" );
					holder.partyContainer.setVisibility( View.GONE );
					holder.documentContainer.setVisibility( View.GONE );
					holder.notUpdatedText.setVisibility( View.VISIBLE );
				}
				else
				{
					// The stored millisecond timestamp is shown as dd/MM/yyyy HH:mm on a 24-hour
					// clock.
					holder.lastUpdateText.setText( DateUtils.formatDate ( new Date ( t_dosya.getSonGuncellenmeTarihi() ), 
							"dd/MM/yyyy HH:mm" ) );
					holder.partyContainer.setVisibility( View.VISIBLE );
					holder.documentContainer.setVisibility( View.VISIBLE );
					holder.notUpdatedText.setVisibility( View.GONE );
				}

				if ( DocumentTypes.ToggleCodes.toggleOn.equals( t_dosya.getTAKIPDEMI() ) && this.showTakipdemi )
					holder.takipdeImage.setVisibility( View.VISIBLE );
				else
					holder.takipdeImage.setVisibility( View.GONE );

				holder.tarafSayisiText.setText( "" + t_dosya.getTarafSayisi_EXTRA() );
				holder.documentCountText.setText( "" + t_dosya.getEvrakSayisi_EXTRA() );
				
			}
			
			return holder.getView2 ();
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		// Only the first registration of a given instance is forwarded to BaseAdapter; repeats are
		// ignored.
		if ( !observers.containsKey( observer ) )
		{
			super.registerDataSetObserver(observer);
			observers.put( observer, observer );
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// Forwards to BaseAdapter only when this instance was registered here, so unknown or
		// already removed observers are ignored.
		if ( observers.remove( observer ) != null )
		{
			super.unregisterDataSetObserver(observer);
		}
	}
}
