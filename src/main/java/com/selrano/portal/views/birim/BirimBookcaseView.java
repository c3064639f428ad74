/*
 * Wraps a ViewPager of bookshelves with a caption and left and right buttons inside an inflated
 * RelativeLayout. bind looks up the children and stores the adapter that every other method uses,
 * so it has to run after the children exist and before anything else. Adapter data changes and
 * page swipes both end in updateControls, which sets the caption and the arrows. nextList and
 * previousList step the pager by one and are clamped at the ends, and file updates go straight to
 * the adapter.
 */
package com.selrano.portal.views.birim;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.birim.bookshelf.BookshelfPagerAdapter;
import com.selrano.portal.views.birim.bookshelf.RecentFilesAdapter;

import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

public class BirimBookcaseView extends RelativeLayout
{
		private TextView captionView;
		private ViewPager shelfPager;
		private View rightButton;
		private View leftButton;
		
		private BookshelfPagerAdapter adapter;
		
		public BirimBookcaseView ( Context context )
		{
				super ( context );
		}

		public void bind ( BookshelfPagerAdapter adapter, RecentFilesAdapter recentAdapter )
		{
				this.adapter = adapter;
				this.captionView = (TextView) findViewById ( R.id.ShelfCaptionTitle );
				this.shelfPager = (ViewPager) findViewById ( R.id.Shelves );
				this.leftButton = (View) findViewById ( R.id.ShelfLeftButton );
				this.rightButton = (View) findViewById ( R.id.ShelfRightButton );
				this.shelfPager.setAdapter ( adapter );
				
				adapter.registerDataSetObserver ( new DataSetObserver () {
						@Override
						public void onChanged() {
								refreshState();
						};							
				});
				
				shelfPager.setOnPageChangeListener ( new ViewPager.SimpleOnPageChangeListener () {
						@Override
						public void onPageSelected(int position) {
								updateControls( position );
						} } );
				
				refreshState();
		}

		/**
		 * Keeps the current page valid after data changes. Past the end, it moves to the last
		 * page. If the first page has no files and more than two pages exist, it jumps to page 2.
		 * Otherwise it only refreshes the controls. For example, with count 3 and current 5 it
		 * selects page 2.
		 */
		protected void refreshState()
		{
				int count = adapter.getCount();
				int current = shelfPager.getCurrentItem();
				if ( current >= count )
				{
						setCurrentList( count - 1 );
				}
				else if ( current == 0 && adapter.getFileCount( 0 ) == 0 && count > 2 )
				{
						setCurrentList( 2 );
				}
				else
				{
						updateControls( current );
				}
		}
		
		public void previousList()
		{
				setCurrentList( Math.max( 0, shelfPager.getCurrentItem() - 1 ));
		}
		
		public int getCurrentList()
		{
				return shelfPager.getCurrentItem();
		}
		
		public void setCurrentList ( int pos )
		{
				shelfPager.setCurrentItem( pos );
		}

		public BirimBookcaseView(Context context, AttributeSet attrs) {
				super(context, attrs);
		}

		public BirimBookcaseView(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
		}

		/**
		 * The left arrow hides on page 0 and the right arrow hides on the last page; for example,
		 * with 3 pages, position 1 shows both.
		 */
		public void updateControls(int position)
		{
				captionView.setText( adapter.getBookshelfTitle( shelfPager.getCurrentItem() ) );
				leftButton.setVisibility( position == 0 ? GONE : VISIBLE );
				rightButton.setVisibility( position < adapter.getCount() - 1 ? VISIBLE : GONE );
		}
		
		/**
		 * Clamps the next index to getBookshelfCount() - 1, so at the last shelf the pager stays
		 * where it is.
		 */
		public void nextList()
		{
				setCurrentList( Math.min ( shelfPager.getCurrentItem() + 1, 
									adapter.getBookshelfCount() - 1 ) );
		}
		
		public void updateDocumentGroup_UI(KodlubilgiDVO kodlu_DVO, TDosya tdosya)
		{
				adapter.updateFile( kodlu_DVO, tdosya );
		}

		public void setFiles ( List<TDosya> files, boolean important )
		{
				adapter.updateFileDates( files, important );
		}
}
