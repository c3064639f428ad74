/*
 * Shows a paged shelf of lists: a ViewPager fed by a BookShelfPagerAdapter, with a caption above
 * it and left/right buttons beside it. bind must run after the child views exist and before any
 * other method, because it looks up the views and stores the adapter that every other method uses.
 * Whenever the adapter reports a data change, or a page is selected, the current page is clamped
 * to a valid index and the caption and button visibility are refreshed. The remaining public
 * methods only forward item changes to the adapter.
 */
package com.selrano.portal.views.dosyatur;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.dosyatur.adapter.BookShelfPagerAdapter;
import com.selrano.portal.views.dosyatur.adapter.RecentAdapter;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

public class DosyaTurBookcaseView extends RelativeLayout {
	private BookShelfPagerAdapter adapter;
	private View leftButton;
	private ViewPager shelves;
	private View rightButton;
	private TextView captionView;
	
	public DosyaTurBookcaseView(Context context) {
		super(context);
	}
	
	/**
	 * Wires the inflated child views to the adapter, and registers the listeners that keep the
	 * caption and buttons in step with the pager.
	 */
	public void bind(BookShelfPagerAdapter adapter, RecentAdapter adaptorRecent){
		this.adapter = adapter;
		
		captionView = (TextView) this.findViewById(R.id.ShelfCaptionTitle);
		shelves = (ViewPager) this.findViewById(R.id.Shelves);
		leftButton = this.findViewById(R.id.ShelfLeftButton);
		rightButton = this.findViewById(R.id.ShelfRightButton);
		
		shelves.setAdapter(adapter);
		// Re-clamps on every data change, so that a shrinking page count never leaves the pager on
		// a page that no longer exists.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				clampPosition();
			}
		});
		shelves.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				onPageChanged(position);
			}
		});
		
		// Runs once up front, so the caption and buttons are correct even if no page-selected
		// event ever fires.
		clampPosition();
	}

	protected void clampPosition() {
		int count = adapter.getCount();
		int pos = shelves.getCurrentItem();

		// For example, with 3 pages and the pager on page 5, this moves it to page 2.
		if (pos >= count) {
			setCurrentList(count - 1);
		} else if (pos == 0 && adapter.getBirimCount(0) == 0 && count > 2) {
			setCurrentList(2);
		} else {
			// The page is already valid, so only the caption and buttons are refreshed.
			onPageChanged(pos);
		}
	}

	public void showPreviousList() {
		// Stays at page 0 instead of going negative.
		setCurrentList(Math.max(0, shelves.getCurrentItem() - 1));
	}

	public int getCurrentList() {
		return shelves.getCurrentItem();
	}

	public void setCurrentList(int index) {
		shelves.setCurrentItem(index);
	}

	public DosyaTurBookcaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DosyaTurBookcaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void loadDosya(TBirim kodlubilgiBirim, final TDosya dosya) {
		adapter.updateClosedCount(kodlubilgiBirim, dosya);
	}
	
	public void onPageChanged(int position){
		// The caption is read from the pager's current item, while the buttons use the position
		// passed in.
		captionView.setText(adapter.getResultLabel(shelves.getCurrentItem()));
		leftButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// The right button is hidden on the last page: with getCount 3, position 2 hides it and
		// position 1 shows it.
		rightButton.setVisibility((position < adapter.getCount()-1) ? View.VISIBLE : View.GONE);
	}

	public void showNextList() {
		// The upper bound comes from getPageCount. For example, current page 1 with getPageCount 3
		// gives min(2, 2) = 2.
		setCurrentList(Math.min(shelves.getCurrentItem()+1, adapter.getPageCount()-1));
	}
	
	public void setKodlubilgi(KodlubilgiDVO kodlubilgi, TBirim firstBirim){
		adapter.addBirim(kodlubilgi, firstBirim);
	}
	
	public void addDosya(TBirim kodlubilgiBirim, TDosya dosya){
		adapter.applyFileChange(kodlubilgiBirim, dosya);
	}
	
	public void addBirim(TBirim kodlubilgiBirim) {
		adapter.decrementNewFiles(kodlubilgiBirim);
	}
}
