/*
 * Drives a ViewPager of file groups: page 0 holds the recently visited files mirrored from a
 * RecentItemAdapter, and a tracking-list page is added lazily once the FileScanner reports its
 * first file. reload rebuilds the pages, refills the recent adapter from SettingsManager and
 * starts the scanner, which then calls onFileFound for each tracked file. Groups are kept by pager
 * position in groups and, for scanner-made groups, by key in groupsByKey. The nested GroupObserver
 * keeps page 0 in step with the recent adapter and forwards invalidation to this adapter's own
 * observers.
 */
package com.selrano.portal.views.takiplistesi.adapters;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.ViewHolder;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.takiplistesi.TakipListesiBookshelfView;
import com.selrano.portal.views.util.StringUtils;
import com.selrano.portal.views.collections.ReusableIterator;
import com.selrano.portal.views.collections.ReverseSparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

public class BookshelfPagerAdapter extends PagerAdapter implements Iterable<FileGroupAdapter>, FileScanner.FileListener
{
	// generates group ids, from 1 and up
	private static final AtomicInteger idGenerator = new AtomicInteger(1);
	
	/**
	 * Pager index -> FileGroupAdapter
	 */
	final ReverseSparseArray<FileGroupAdapter> groups = new ReverseSparseArray<FileGroupAdapter>();
	/**
	 * Only groups added through addGroup are kept here; the recent group at index 0 lives only in
	 * groups. With no comparator, the TreeMap matches keys by their compareTo ordering, not by
	 * equals.
	 */
	final TreeMap<KodlubilgiDVO, FileGroupAdapter> groupsByKey = new TreeMap<KodlubilgiDVO, FileGroupAdapter>();
	
	/**
	 * Observers registered on this adapter.
	 */
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	
	/**
	 * Registered on recentAdapter in the constructor, so every change to the recent list rebuilds
	 * page 0.
	 */
	private final GroupObserver groupObserver = new GroupObserver();
	
	final ActionListener context;
	
	private final RecentItemAdapter recentAdapter;
	
	private FileScanner scanner;
	
	private String title;
	
	// tracking group
	private KodlubilgiDVO trackingGroup;
	
	public BookshelfPagerAdapter(ActionListener context, RecentItemAdapter recentAdapter)
	{
		// result is not used
		new AtomicBoolean();
		this.context = context;
		this.recentAdapter = recentAdapter;
		// Read once at construction; getTitle keeps returning this value even if the settings
		// change later.
		this.title = SettingsSnapshot.getInstance().birim;
		
		// register for changes
		recentAdapter.registerDataSetObserver(groupObserver);
		
		scanner = new FileScanner(context.getActivity());
		// This registration is how onFileFound gets called: the scanner's dispatcher forwards each
		// found file to the objects registered here.
		scanner.setView(this);
		scanner.setView(context);	// for loading indicator
		
		// initialize tracking group
		trackingGroup = new KodlubilgiDVO();
		// Key of the single group that onFileFound fills; its COUNT is updated to the group's file
		// count as files arrive.
		trackingGroup.setRESULT("Takip Listesi"); 
		trackingGroup.setCODE("3");
		trackingGroup.setCOUNT(0);
	}
	
	@Override
	public void notifyDataSetChanged() 
	{
		// registerDataSetObserver stores observers in this class's own list, so they have to be
		// told here in addition to the superclass call.
		super.notifyDataSetChanged();
		for(DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
	
	// group access ===========================================================
	
	public synchronized FileGroupAdapter getGroup(int pageIndex)
	{
		// Looks up by position within groups, not by group index; since groups are appended in
		// index order (0, then 1) the two line up.
		final FileGroupAdapter group = groups.valueAt(pageIndex);
		return group;
	}
	
	public synchronized int getFileCount(int pageIndex)
	{
		// ensureGroups makes sure page 0 exists before the bounds check; an out-of-range index
		// yields 0 instead of throwing.
		ensureGroups();
		if(pageIndex < 0 || pageIndex >= groups.size()) {
			return 0;
		} else {
			FileGroupAdapter group = getGroup(pageIndex);
			return group.files.size();
		}
	}
	
	public String getGroupTitle(int pageIndex)
	{
		ensureGroups();
		FileGroupAdapter group = getGroup(pageIndex);
		// Gives null when no group sits at the index; otherwise a blank title becomes an empty
		// string.
		return (group != null) ? StringUtils.blankToEmpty(group.group.getResultWithCount()) : null;
	}
	
	/**
	 * Only index 0 is built here, as the recent-files group keyed "-1". For any other index with
	 * no existing group nothing is created and null is returned; an existing group is returned as
	 * is, so repeated calls are cheap.
	 */
	protected synchronized FileGroupAdapter createGroup(int index) {
		FileGroupAdapter group = groups.get(index);
		if(group == null) {
			if(index == 0){
				final KodlubilgiDVO kodlubilgi = new KodlubilgiDVO("-1", "Son Gezindiklerim");
				group = new FileGroupAdapter(context, index, kodlubilgi);
			}
			if(group != null) {
				groups.append(index, group);
			}
		}
		return group;
	}
	
	// ========================================================================

	/**
	 * Returns group count. 
	 */
	public synchronized int getGroupCount()
	{
		return groups.size();
	}
	
	/**
	 * Returns the Kodlubilgi keys that represent each group. 
	 */
	public synchronized ArrayList<KodlubilgiDVO> getGroupDvos()
	{
		ensureGroups();
		
		final int groupCount = groups.size();
		if(groupCount == 0) {
			// Returns null rather than an empty list when there are no groups.
			return null;
		} else {
			final ArrayList<KodlubilgiDVO> dvos = new ArrayList<KodlubilgiDVO>(groups.size());
			for(int i = 0 ; i < groupCount ; i++) {
				dvos.add(groups.valueAt(i).group);
			}
			return dvos;
		}
	}

	/**
	 * Returns the title taken from the settings snapshot. 
	 */
	public String getTitle()
	{
		return title;
	}
	
	protected void notifyInvalidated()
	{
		for(DataSetObserver observer : observers) {
			observer.onInvalidated();
		}
	}
	
	/**
	 * Drops all groups and stops delivery from the scanner without notifying the pager, so views
	 * keep their old pages until a later notification.
	 */
	public void reset()
	{
		groups.clear();
		groupsByKey.clear();
		
		scanner.stop();
	}
	
	/**
	 * Groups are rebuilt first, which drops any tracking group and resets idGenerator, so the
	 * scanner, started last, recreates the tracking page at index 1. setFiles already notifies, so
	 * the invalidation that follows runs GroupObserver.refresh a second time.
	 */
	public void reload()
	{
		// rebuild pager groups
		rebuildGroups();
		
		try {
			// populate recent docs
			final List<TDosya> files = SettingsManager.findAllDosyas();
			recentAdapter.setFiles(files);
			recentAdapter.notifyDataSetInvalidated();
		} catch (Exception e) {
			// A failure while loading recent files is only logged; the scanner still starts.
			Log.e(BookshelfPagerAdapter.class.getName(), "HATA", e);
		}
		
		// populate bookshelf groups
		scanner.start();
	}
	
	/**
	 * Empties every group and the recent list in place but keeps the groups, so the pager keeps
	 * its pages. The recentAdapter notification at the end also runs GroupObserver.refresh, which
	 * rebuilds page 0 from the now empty list.
	 */
	public void clearFiles()
	{
		// clear the files of all groups
		for(int i = 0, len = getCount() ; i < len ; i++) 
		{
			final FileGroupAdapter group = groups.valueAt(i);
			group.files.clear();
			group.notifyDataSetChanged();
		}
		
		if(recentAdapter.getFiles() != null)
			recentAdapter.getFiles().clear();
		
		recentAdapter.notifyDataSetChanged();
	}
	
	// q ========================================================
	
	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		// Undoes instantiateItem: the page view added there is removed from the pager and its
		// drawing cache released.
		ViewPager pager = (ViewPager)container;
		View view = (View)object;
		
		pager.removeView(view);
		view.destroyDrawingCache();	// free cache
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public void startUpdate(View container) {}

	@Override
	public void finishUpdate(View container) {}

	/**
	 * No pager state is saved, and restoreState ignores what it gets, so no page state survives a
	 * save and restore cycle.
	 */
	@Override
	public Parcelable saveState()
	{
		return null;
	}

	// ========================================================
	
	@Override
	public ReusableIterator<FileGroupAdapter> iterator()
	{
		return groups.iterator();
	}
	
	@Override
	public int getCount() 
	{
		return getGroupCount();
	}
	
	/**
	 * Recreates the groups, keeping the ones already created, and notifies the pager. 
	 */
	public synchronized void rebuildGroups()
	{
		// group cache
		final FileGroupAdapter[] cache = new FileGroupAdapter[1];
		// The cache covers only index 0, so the recent group survives with its files while every
		// other group, the tracking group included, is dropped.
		for(int i = 0 ; i < cache.length ; i++) {
			cache[i] = groups.get(i);
		}
		
		// recreate all groups
		groups.clear();
		groupsByKey.clear();
		// Reset so that a later onFileFound gives the new tracking group index 1 again.
		idGenerator.set(1);
		
		for(int i = 0 ; i < cache.length ; i++) {
			if(cache[i] != null) {
				groups.append(i, cache[i]);
			} else {
				// createGroup appends a fresh recent group when none was cached.
				createGroup(i);
			}
		}
		
		// notifies the pager and the observers
		notifyDataSetChanged();
	}
	
	// ========================================================

	@Override
	public Object instantiateItem(View container, int position)
	{
		// The returned view doubles as the pager's key object, which is why isViewFromObject just
		// compares the view with it.
		TakipListesiBookshelfView view = new TakipListesiBookshelfView(context, container, getGroup(position));
		ViewPager viewPager = (ViewPager)container;
		viewPager.addView(view, 0);
		return view;
	}
	
	/**
	 * Creates page 0 if missing; the loop bound matches the one-slot cache in rebuildGroups.
	 */
	protected synchronized void ensureGroups()
	{
		for(int i = 0 ; i < 1 ; i++) {
			createGroup(i);
		}
	}
	
	public KodlubilgiDVO getTrackingGroup(){
		return trackingGroup;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	/**
	 * The only path that fills groupsByKey; it keeps both maps in step for the given group.
	 */
	private void addGroup(FileGroupAdapter group) {
		groups.append(group.groupIndex, group);
		groupsByKey.put(group.group, group);
	}
	
	public synchronized FileGroupAdapter findGroup(KodlubilgiDVO kodlubilgi) {
		final FileGroupAdapter group = groupsByKey.get(kodlubilgi);
		return (group != null) ? group : null; 
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) 
	{
		// Observers go into this class's list, not the superclass, so only this class's
		// notifyDataSetChanged and notifyInvalidated reach them.
		observers.add(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) 
	{
		observers.remove(observer);
	}

	// implements FileListener ================================================

	@Override
	public void onFileFound(TDosya dosya)
	{
		// Example: after reload only page 0 exists; the first file creates the tracking group at
		// index 1 and notifies the pager, so the page count grows from 1 to 2; later files only
		// notify that group's list. COUNT is reset to files.size() on every call.
		boolean gNew = false;
		try{
			FileGroupAdapter g = findGroup(trackingGroup);
			if(g == null){
				int groupIndex = idGenerator.getAndIncrement();
				g = new FileGroupAdapter(context, groupIndex, trackingGroup);
				addGroup(g);	
				gNew = true;
			}else
				gNew = false;
			g.files.add(dosya);
			g.group.setCOUNT(g.files.size());
			
			if(gNew)
				this.notifyDataSetChanged();
			else
				g.notifyDataSetChanged();
		}catch(Exception e){
			// Any failure is logged and that file is not added.
			Log.e(BookshelfPagerAdapter.class.getName(), "HATA", e);
		}
	}
	
	/**
	 * Removes dosya, matched by equals, from the keyed group and from the recent list. With freeze
	 * false it is put straight back at its old index, so content and order stay the same and only
	 * the notifications take effect; with freeze true it stays removed. Notifying recentAdapter
	 * also rebuilds page 0 through GroupObserver.
	 */
	public void removeFile(KodlubilgiDVO key, TDosya dosya, boolean freeze)
	{
		try{
			FileGroupAdapter g = findGroup(key);
			if(g != null)
			{
				int indexx =  g.files.indexOf(dosya);
				if(indexx > -1){
					g.files.remove(indexx); 
					if(!freeze)
						g.files.add(indexx, dosya);
					g.notifyDataSetChanged();
				}
			}
			
			if(recentAdapter.getFiles() != null)
			{
				int indexxx =  recentAdapter.getFiles().indexOf(dosya);
				if(indexxx > -1)
				{
					recentAdapter.getFiles().remove(indexxx);
					if(!freeze)
					recentAdapter.getFiles().add(indexxx, dosya);
				}
			}
			recentAdapter.notifyDataSetChanged();
		}catch(Exception e){
			Log.e(BookshelfPagerAdapter.class.getName(), "HATA", e);
		}
	}
	
	/**
	 * For each incoming file found, by equals, in a keyed group or the recent list, the stored
	 * instance takes its last-update time, but only when that time is nonzero and updateOnly is
	 * false; with updateOnly true the lists are left as they are and only the notifications run.
	 * Example: stored time 0, incoming 1500, updateOnly false gives 1500, so FileGroupAdapter
	 * stops showing the unupdated label.
	 */
	public void updateFiles(List<TDosya> dosyalar, boolean updateOnly)
	{
		try {
			for(FileGroupAdapter grupp : groupsByKey.values())
			{
				for(int j = 0 ; j < dosyalar.size() ; j++){
					TDosya dosya = dosyalar.get(j);
					int indexx =  grupp.files.indexOf(dosya);
					if(indexx > -1){
						TDosya d_reseted = grupp.files.get(indexx);
						// A null time throws here; the catch below logs it and the rest of the
						// update is skipped.
						if(dosya.getSonGuncellenmeTarihi().longValue() != 0 && !updateOnly){
							d_reseted.setSonGuncellenmeTarihi(dosya.getSonGuncellenmeTarihi());	
						}
					}
				}
				
				grupp.notifyDataSetChanged();
			}
			
			// The recent list is updated the same way; notifying it afterwards also rebuilds page
			// 0 through GroupObserver.
			for(int i = 0 ; i < dosyalar.size() ; i++){
				final TDosya dosya = dosyalar.get(i);
				
				int indexxx =  recentAdapter.getFiles().indexOf(dosya);
				if(indexxx > -1){
					TDosya d_reseted = recentAdapter.getFiles().get(indexxx);
					if(dosya.getSonGuncellenmeTarihi().longValue() != 0  && !updateOnly){
						d_reseted.setSonGuncellenmeTarihi(dosya.getSonGuncellenmeTarihi());	
					}
				}
			}
			
			recentAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			Log.e(BookshelfPagerAdapter.class.getName(), "HATA", e);
		}
	}
	
	// ========================================================
	
	private final class GroupObserver extends DataSetObserver
	{
		@Override
		public void onChanged()
		{
			refresh();
		}
		
		@Override
		public void onInvalidated()
		{
			refresh();
		}
		
		private void refresh()
		{
			// createGroup(0) returns the existing recent group or makes one, so refresh also works
			// after reset. Its files are then replaced wholesale by recentAdapter's items, in that
			// adapter's order.
			final FileGroupAdapter g = createGroup(0);
			g.files.clear();
			
			for(int i = 0, count = recentAdapter.getCount() ; i < count ; i++) {
				final TDosya d = recentAdapter.getItem(i);
				g.files.add(d);
				// Looks up a keyed group sharing page 0's key and invalidates it, once per copied
				// item.
				FileGroupAdapter gg = findGroup(g.group);
				if(gg != null)
					gg.notifyDataSetInvalidated();
			}
			g.group.setCOUNT(g.files.size());
			g.notifyDataSetChanged();
			
			// propagate to self
			notifyInvalidated();
		}
	}
	
	// ========================================================
	
	public static class ShelfItemHolder extends ViewHolder {
		public ImageView thumbnail;
		public ImageView takipdeImage;
		public TextView thumbnailText;
		public LinearLayout partyContainer;
		public LinearLayout documentContainer;
		public TextView unupdatedText;
		public TextView partyCount;
		public TextView documentCount;
		public TextView fileTypeText;
		public TextView unitName;
		
		@Override
		public void setView(View view) {
			// Fills the fields from the given item view; FileGroupAdapter.getView writes a file's
			// data into them.
			super.setView(view);
			
			this.thumbnail = (ImageView)view.findViewById(R.id.thumbnailImage);
			this.takipdeImage = (ImageView)view.findViewById(R.id.takipdeImage);
			this.thumbnailText = (TextView)view.findViewById(R.id.thumbnailText);
			@SuppressWarnings("unused")
			ImageView imzaImageView = (ImageView)view.findViewById(R.id.imzaImage);
			@SuppressWarnings("unused")
			ImageView cevirim = (ImageView)view.findViewById(R.id.thumbnailTextCevirim);
			@SuppressWarnings("unused")
			TextView yeniDosyaText = (TextView)view.findViewById(R.id.yeniDosya);
		    this.partyCount = (TextView)view.findViewById(R.id.tarafSayisiText);
		    this.documentCount = (TextView)view.findViewById(R.id.evrakSayisiText);
			@SuppressWarnings("unused")
			TextView safahatCount = (TextView)view.findViewById(R.id.safahatSayisiText);
			this.unupdatedText = (TextView)view.findViewById(R.id.guncellenmemisTxt);
			@SuppressWarnings("unused")
			TextView genelCount = (TextView)view.findViewById(R.id.genelCountText);
			this.unitName = (TextView)view.findViewById(R.id.thumbnailTextBirim);
			this.fileTypeText = (TextView)view.findViewById(R.id.dosyaTurText);
			this.documentContainer = (LinearLayout)view.findViewById(R.id.evrakContainer);	
			this.partyContainer = (LinearLayout)view.findViewById(R.id.tarafContainer);
			@SuppressWarnings("unused")
			LinearLayout safahatContainer = (LinearLayout)view.findViewById(R.id.safahatContainer);
		}
	}
}
