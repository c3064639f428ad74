package com.selrano.portal.views.takiplistesi;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.takiplistesi.adapters.BookshelfPagerAdapter;
import com.selrano.portal.views.takiplistesi.adapters.FileGroupAdapter;
import com.selrano.portal.views.takiplistesi.adapters.RecentItemAdapter;

import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

/**
 * The follow list's ViewPager of shelves with a caption and left/right buttons. setAdapters must
 * run before any other method, because it sets the fields they all use.
 */
public class TakipListesiBookcaseView extends RelativeLayout
{
		private TextView captionView;
		private ViewPager shelfPager;
		private View rightButton;
		private View leftButton;
		
		private BookshelfPagerAdapter adapter;
		
		public TakipListesiBookcaseView ( Context context )
		{
				super ( context );
		}

		public TakipListesiBookcaseView(Context context, AttributeSet attrs) {
				super(context, attrs);
		}

		public TakipListesiBookcaseView(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
		}

		public void setAdapters ( BookshelfPagerAdapter adapter, RecentItemAdapter recentAdapter )
		{
				this.adapter = adapter;
				this.captionView = (TextView) findViewById ( R.id.ShelfCaptionTitle );
				this.shelfPager = (ViewPager) findViewById ( R.id.Shelves );
				this.leftButton = findViewById ( R.id.ShelfLeftButton );
				this.rightButton = findViewById ( R.id.ShelfRightButton );
				this.shelfPager.setAdapter ( adapter );
				
				adapter.registerDataSetObserver ( new DataSetObserver () {
						@Override
						public void onChanged() {
								refreshState();
						}
				});
				
				shelfPager.setOnPageChangeListener ( new ViewPager.SimpleOnPageChangeListener () {
						@Override
						public void onPageSelected(int position) {
								updateControls( position );
						} } );
				
				refreshState();
		}

		/**
		 * Keeps the current page valid after the shelf count changes.
		 */
		protected void refreshState()
		{
				int count = adapter.getCount();
				int current = shelfPager.getCurrentItem();
				if ( current >= count )
						setCurrentList( count - 1 );
				else
						updateControls( current );
		}
		
		public void updateControls(int position)
		{
				captionView.setText( adapter.getGroupTitle( shelfPager.getCurrentItem() ) );
				leftButton.setVisibility( position == 0 ? GONE : VISIBLE );
				rightButton.setVisibility( position < adapter.getCount() - 1 ? VISIBLE : GONE );
		}

		/**
		 * The next shelf; stays on the last.
		 */
		public void refresh()
		{
				setCurrentList( Math.min ( shelfPager.getCurrentItem() + 1, adapter.getGroupCount() - 1 ) );
		}
		
		/**
		 * The previous shelf; stays on the first.
		 */
		public void clear()
		{
				setCurrentList( Math.max( 0, shelfPager.getCurrentItem() - 1 ));
		}
		
		public void setCurrentList ( int pos )
		{
				shelfPager.setCurrentItem( pos );
		}

		public FileGroupAdapter getGroupAdapter(KodlubilgiDVO group)
		{
				return adapter.findGroup( group );
		}

		/**
		 * Redraws the file on the group's shelf, or takes it off there when remove is set.
		 */
		public void showDosya(KodlubilgiDVO group, TDosya dosya, boolean remove)
		{
				adapter.removeFile( group, dosya, remove );
		}

		public void showDosyaList ( List<TDosya> files, boolean updateOnly )
		{
				adapter.updateFiles( files, updateOnly );
		}
}
