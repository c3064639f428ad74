/*
 * Hosts a closed-files screen in which a presenter built by createPresenter fills a bookcase view
 * that sits inside a ViewFlipper. The bookcase is created once in setupBookcase, and until then
 * every navigation and show method does nothing, because each one checks that field for null.
 * Long-presses are resolved to the row's data object, and that object's type decides which menu is
 * inflated. ContextMenuHelper then binds the menu's items to the presenter.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import com.selrano.portal.R;
import com.selrano.portal.views.action.ContextMenuHelper;
import com.selrano.portal.views.dosyatur.DosyaTurBookcaseView;
import com.selrano.portal.views.dosyatur.adapter.BookShelfPagerAdapter;
import com.selrano.portal.views.dosyatur.adapter.RecentAdapter;
import app.net.util.DocumentTypes.ToggleCodes;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TDosya;

public class KapaliDosyalarMenuDosyaTurleriActivity extends
		BaseActivity<KapaliDosyalarMenuDosyaTurleriActivity, DosyaTurleriMenu> {

	/**
	 * Null until the first setupBookcase call, then reused for the life of the activity.
	 */
	private DosyaTurBookcaseView bookcaseView;
	/**
	 * Cached by resumeConnect so the layout lookup runs only once.
	 */
	private ViewFlipper flipper;
	
	// The nav drawer item depends on the current mode
	@Override
	protected int getNavId() {
		// getFilterType() must not return null, because equals is called on it; toggleOn gives 1
		// and any other value gives 0.
		return (getPresenter().getFilterType().equals(ToggleCodes.toggleOn) ? 1 : 0);
	}
	
	/**
	 * Needs the layout set by onCreate, otherwise findViewById finds nothing and null is cached
	 * and returned.
	 */
	ViewFlipper resumeConnect() {
		if(this.flipper == null) {
			this.flipper = (ViewFlipper) this
					.findViewById(R.id.denemeflip);
		}
		return this.flipper;
	}

	public void fetchConfigs() {
		if(bookcaseView != null){
			bookcaseView.showNextList();
		}
	}

	public void buildDrawerItems() {
		if(bookcaseView != null){
			bookcaseView.showPreviousList();
		}
	}
	
	/**
	 * Returns the adapter object under a long-press, or null for any other menuInfo type. Example:
	 * a long-press on the header of group 2 in an expandable list gives a child position of -1, so
	 * getGroup(2) is returned.
	 */
	protected Object getContextMenuItem(View v, ContextMenu.ContextMenuInfo menuInfo) {
		Object item = null;
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			// Assumes that an AdapterContextMenuInfo always comes from an AbsListView; another
			// view type would throw ClassCastException here.
			AbsListView listView = (AbsListView) v;
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			item = listView.getAdapter().getItem(info.position);
		} else if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			ExpandableListAdapter expandableListAdapter = ((ExpandableListView) v).getExpandableListAdapter();
			ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			long packedPos = expandableListContextMenuInfo.packedPosition;
			int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
			int childPos = ExpandableListView.getPackedPositionChild(packedPos);
			// A negative child position means the pressed row is a group header, not a child.
			if (childPos >= 0) {
				item = expandableListAdapter.getChild(groupPos, childPos);
			} else {
				item = expandableListAdapter.getGroup(groupPos);
			}
		}
		return item;

	}

	public void navigateTo(int page) {
		if(bookcaseView != null){
			DosyaTurBookcaseView dosyaTurBookcaseView = bookcaseView;
			dosyaTurBookcaseView.setCurrentList(page);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity was finished during super.onCreate, the layout is not inflated.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.dosyatur_activity);
		getSupportActionBar().setTitle(R.string.navdrawer_item_kapali_dosyalar);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Object item = getContextMenuItem(v, menuInfo);
		// A unit search result that carries a file search gets the search menu, and without one it
		// gets the plain unit menu like a TBirim. Any other type, or null, leaves the menu empty.
		if (item instanceof TBirimDosyaAramaDVO) {
			TBirimDosyaAramaDVO birimDVO = (TBirimDosyaAramaDVO) item;
			if(birimDVO.getDosyaAramaDVO() != null){
				getMenuInflater().inflate(R.menu.birimsearchdosyacontextmenu, menu);
				menu.setHeaderTitle(birimDVO.getBirimAdi());
				ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
			}else{
				getMenuInflater().inflate(R.menu.birimcontextmenu, menu);
				menu.setHeaderTitle(birimDVO.getBirimAdi());
				ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
			}
		} else if (item instanceof TBirim) {
			TBirim birim = (TBirim) item;
			getMenuInflater().inflate(R.menu.birimcontextmenu, menu);
			menu.setHeaderTitle(birim.getBirimAdi());
			ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dosyaturumenu, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the system call onCreateOptionsMenu again, so the options menu is rebuilt each
		// time the activity returns.
		invalidateOptionsMenu();
	}
	
	@Override
	protected DosyaTurleriMenu createPresenter() {
		return new DosyaTurleriMenu(this);
	}

	/**
	 * Adapters are bound only on the first call; later calls ignore the passed adapters and only
	 * put the existing view back in the flipper.
	 */
	public void setupBookcase(BookShelfPagerAdapter bookshelfAdapter,
			RecentAdapter recentAdapter) {
		ViewFlipper flipper = resumeConnect();
		// The existing bookcase must be detached first, because addView throws if the view still
		// has a parent.
		flipper.removeAllViews();
		if (bookcaseView ==null) {
			bookcaseView = (DosyaTurBookcaseView) LayoutInflater.from(
					KapaliDosyalarMenuDosyaTurleriActivity.this).inflate(R.layout.dosyaturbookcase_view, flipper,false);
			bookcaseView.bind(bookshelfAdapter, recentAdapter);
			// The shelf arrows and the caption each get the click action that the presenter
			// returns for that view id.
			for (int id : new int[] { R.id.ShelfLeftButton, R.id.ShelfRightButton, R.id.ShelfCaption })
			    bookcaseView.findViewById(id).setOnClickListener(getPresenter().getOrCreateAction(id));
		} 
		flipper.addView(bookcaseView,0);
	}

	public void showBirimCodes(KodlubilgiDVO codeData, TBirim birim) {
		if(bookcaseView != null){
			bookcaseView.setKodlubilgi(codeData,birim);
		}
	}

	public void showBirimDosya(TBirim tBirim, TDosya tDosya) {
		if(bookcaseView != null){
			bookcaseView.addDosya(tBirim,tDosya);
		}		
	}

	public void showBirim(TBirim tBirim) {
		if(bookcaseView != null){
			bookcaseView.addBirim(tBirim);
		}	
	}

	/**
	 * Returns this activity instance itself.
	 */
	public KapaliDosyalarMenuDosyaTurleriActivity loadConfigs() {
		return KapaliDosyalarMenuDosyaTurleriActivity.this;
	}
}
