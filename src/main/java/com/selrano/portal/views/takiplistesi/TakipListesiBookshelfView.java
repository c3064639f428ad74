/*
 * Grid of followed files drawn over repeated shelf bitmaps, with a spotlight selector behind the
 * cells. The constructor sets up layout, adapter, selector and click handling. A tap sends the
 * file at that position to the host's onDataReceived, and a long press opens the activity's
 * context menu.
 */
package com.selrano.portal.views.takiplistesi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.dosyatur.DosyaTurBookshelfView;
import com.selrano.portal.views.drawable.PressStateDrawable;
import com.selrano.portal.views.drawable.SpotlightDrawable;
import com.selrano.portal.views.takiplistesi.adapters.FileGroupAdapter;
import com.selrano.portal.views.util.ViewUtils;

import tr.melvono.db.dvo.TDosya;

/**
 * Grid of followed files painted over repeated shelf bitmaps. A tap on a file is passed to the
 * host.
 */
public class TakipListesiBookshelfView extends GridView implements AdapterView.OnItemClickListener
{
	private final ActionListener host;
	private final FileGroupAdapter adapter;

	public TakipListesiBookshelfView ( ActionListener host, View captionView, FileGroupAdapter adapter )
	{
		super ( host.getActivity() );
		
		this.host = host;
		this.adapter = adapter;
		
		// A cache color hint of 0 keeps scrolling from painting a solid background over the shelf
		// bitmaps.
		setCacheColorHint( 0 );
		// This is a placeholder until initSelector sets the real selector.
		setSelector( android.R.color.transparent);
		setNumColumns( AUTO_FIT );
		// With AUTO_FIT and the 160dp column width set below, the column count is the grid width
		// divided by 160dp; for example, 360dp fits 2 columns and the spare 40dp goes into
		// spacing.
		setStretchMode( STRETCH_SPACING );
		
		// A null adapter is allowed; onItemClick and onMeasure both check for it.
		if ( adapter != null )
		{
			setAdapter( adapter );
		}
		
		ViewUtils.applyMatchParent ( captionView, this );
		
		setColumnWidth( (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics() ) );
		
		initSelector ( host.getActivity() );
		
		setOnItemClickListener( this );
		host.getActivity().registerForContextMenu( this );
	}
	
	private void initSelector ( Context context )
	{
		StateListDrawable selector = new StateListDrawable ();

		SpotlightDrawable overlayDefault = new SpotlightDrawable ( context, this );
		SpotlightDrawable overlayPressed = new SpotlightDrawable ( context, this, R.drawable.components_spotlight_blue );

		overlayDefault.disableAnchor();
		overlayPressed.disableAnchor();

		Drawable pressDrawable = new PressStateDrawable( overlayDefault, overlayPressed );
		// The pressed state is added before the empty state set, because StateListDrawable uses
		// the first match and an empty set matches every state.
		selector.addState( new int[] { android.R.attr.state_pressed }, pressDrawable );

		Drawable normalDrawable = new SpotlightDrawable ( context, this );
		selector.addState( new int[] { }, normalDrawable );

		((SpotlightDrawable) normalDrawable).setOverlayDrawable( selector );
		((PressStateDrawable) pressDrawable).setOverrideDrawable( selector );

		setSelector( selector );
		// The selector is drawn behind the cells, not over them.
		setDrawSelectorOnTop( false );
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The first child's top follows the scroll, so the shelves scroll with the rows.
		int top = getChildCount() > 0 ? getChildAt( 0 ).getTop() : 0;
		final int w = getWidth(), h = getHeight();
		final int tileHeight = dpToPx( 194 );
		final int leftWidth = dpToPx( 5 );
		
		// Tiles start 15dp above the first row and repeat every 194dp until the bottom. At density
		// 2, a tile is 388px and, with top 0, tiles start at -30, 358 and so on.
		for ( int i = top - dpToPx ( 15 ); i < h; i += tileHeight )
		{
			int bottom = i + tileHeight;
			canvas.drawBitmap( DosyaTurBookshelfView.shelfBitmap2, null, new Rect ( 0, i, w, bottom ), null );
			// The 5dp edge strips are drawn over both ends of the stretched shelf.
			canvas.drawBitmap( DosyaTurBookshelfView.shelfLeftBitmap2, null, new Rect ( 0, i, leftWidth, bottom ), null );
			canvas.drawBitmap( DosyaTurBookshelfView.shelfRightBitmap2, null, new Rect ( w - leftWidth, i, w, bottom ), null );
		}
		
		// Drawn after the shelves, so the cells appear on top.
		super.dispatchDraw( canvas );
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A position with no file, or no adapter, is ignored.
		TDosya t_dosya = adapter != null ? adapter.getItem( position ) : null;
		if ( t_dosya != null )
			host.onDataReceived( t_dosya );
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// While measuring, the adapter returns views without binding data.
		if ( adapter != null ) adapter.frozen = true;
		// Between these two lines the adapter is frozen and returns views without binding data, as
		// the comment above says.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if ( adapter != null ) adapter.frozen = false;
	}
	
	private int dpToPx ( int dp )
	{
		// Truncates, not rounds; at density 1.5, 15dp gives 22px.
		return (int) (getResources().getDisplayMetrics().density * dp );
	}
}
