/*
 * Shows one shelf's files as an auto-fit grid and draws tiled shelf bitmaps, shared with
 * DosyaTurBookshelfView, behind the items. Tapping an item passes its TDosya to the host
 * ActionListener, and the grid registers itself for context menus on the host's activity. During
 * measurement the adapter's layoutLocked flag is set, so getView skips binding data while the grid
 * is being measured.
 */
package com.selrano.portal.views.birim;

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
import com.selrano.portal.views.birim.bookshelf.FileThumbnailAdapter;
import com.selrano.portal.views.dosyatur.DosyaTurBookshelfView;
import com.selrano.portal.views.drawable.PressStateDrawable;
import com.selrano.portal.views.drawable.SpotlightDrawable;
import com.selrano.portal.views.util.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.melvono.db.dvo.TDosya;

public class BirimBookshelfView extends GridView implements AdapterView.OnItemClickListener
{
	private final ActionListener host;
	private final FileThumbnailAdapter adapter;
	private final Calendar calendar = new GregorianCalendar ();

	public BirimBookshelfView ( ActionListener host, View captionView, FileThumbnailAdapter adapter )
	{
		super ( host.getActivity() );
		
		this.host = host;
		this.adapter = adapter;
		
		setCacheColorHint( 0 );
		setSelector( android.R.color.transparent);
		setNumColumns( AUTO_FIT );
		setStretchMode( STRETCH_SPACING );
		
		if ( adapter != null )
		{
			setAdapter( adapter );
		}
		
		ViewUtils.applyMatchParent ( captionView, this );
		
		// 160dp is converted with the display density; for example, at density 2.0 each column is
		// 320px wide.
		setColumnWidth( (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics() ) );
		
		initSelector ( host.getActivity() );
		
		setOnItemClickListener( this );
		host.getActivity().registerForContextMenu( this );
	}
	
	/**
	 * Builds a two-state selector. When pressed, it shows a PressStateDrawable that switches
	 * between the default and blue spotlight overlays; in any other state it shows a plain
	 * spotlight. Both drawables are then handed the selector itself, and because drawSelectorOnTop
	 * is false the selector is drawn beneath the items.
	 */
	private void initSelector ( Context context )
	{
		StateListDrawable selector = new StateListDrawable ();

		SpotlightDrawable overlayDefault = new SpotlightDrawable ( context, this );
		SpotlightDrawable overlayPressed = new SpotlightDrawable ( context, this, R.drawable.components_spotlight_blue );

		overlayDefault.disableAnchor();
		((SpotlightDrawable) overlayPressed).disableAnchor();

		Drawable pressDrawable = new PressStateDrawable( overlayDefault, overlayPressed );
		selector.addState( new int[] { android.R.attr.state_pressed }, pressDrawable );

		Drawable normalDrawable = new SpotlightDrawable ( context, this );
		selector.addState( new int[] { }, normalDrawable );

		((SpotlightDrawable) normalDrawable).setOverlayDrawable( selector );
		((PressStateDrawable) pressDrawable).setOverrideDrawable( selector );

		setSelector( selector );
		setDrawSelectorOnTop( false );

	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Tiling starts at the first visible child's top so the shelves scroll with the grid.
		// spaceTop is the last child's top plus one tile, which is the point below the last row
		// that gets passed to drawCalendar.
		int top, spaceTop;
		if ( getChildCount() > 0 )
		{
			top = getChildAt( 0 ).getTop();
			spaceTop = getChildAt ( getChildCount() - 1 ).getTop() + dpToPx( 194 );
		}
		else
		{
			top = spaceTop = 0;
		}
		
		final int tw = DosyaTurBookshelfView.shelfWidth;
		final int w = getWidth(), h = getHeight();
		final int tileHeight = dpToPx( 194 );
		// "tile" height in pixels
		final int leftWidth = dpToPx( 5 );
		
		// Tiles start 15dp above the first child and repeat every 194dp until they pass the bottom
		// of the view, each one drawing the background plus 5dp edge pieces. For example, at
		// density 2 with top 0, tiles begin at -30, 358 and 746 px.
		for ( int i = top - dpToPx ( 15 ); i < h; i += tileHeight )
		{
			int bottom;
			if ( i == top )
			{
				canvas.drawBitmap( DosyaTurBookshelfView.shelfBitmap2, null, new Rect ( 0, i, w, bottom = i + tileHeight ), null );
				canvas.drawBitmap( DosyaTurBookshelfView.shelfLeftBitmap2, null, new Rect ( 0, i, leftWidth, bottom ), null );
				canvas.drawBitmap( DosyaTurBookshelfView.shelfRightBitmap2, null, new Rect ( w - leftWidth, i, w, bottom ), null );
			}
			else
			{
				canvas.drawBitmap( DosyaTurBookshelfView.shelfBitmap2, null, new Rect ( 0, i, w, bottom = i + tileHeight ), null );
				canvas.drawBitmap( DosyaTurBookshelfView.shelfLeftBitmap2, null, new Rect ( 0, i, leftWidth, bottom ), null );
				canvas.drawBitmap( DosyaTurBookshelfView.shelfRightBitmap2, null, new Rect ( w - leftWidth, i, w, bottom ), null );
			}
		}
		
		drawCalendar ( canvas, spaceTop, tileHeight, w );
		// Children are drawn after the shelves, so the items sit on top of the background.
		super.dispatchDraw( canvas );
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The position is used directly as the adapter index; with no adapter or a null item,
		// nothing is sent to the host.
		TDosya t_dosya = adapter != null ? adapter.getItem( position ) : null;
		if ( t_dosya != null )
			host.onDataReceived( t_dosya );
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// layoutLocked is set only for the length of the measure pass, so views returned while
		// measuring are not bound.
		if ( adapter != null ) adapter.layoutLocked = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if ( adapter != null ) adapter.layoutLocked = false;
	}
	
	private int dpToPx ( int dp )
	{
		// Truncates rather than rounds; for example, 5dp at density 1.5 gives 7px.
		return (int) (getResources().getDisplayMetrics().density * dp );
	}
	
	public void drawCalendar(Canvas canvas, int top, int th, int w)
	{
		calendar.setTimeInMillis( System.currentTimeMillis() );
		int day = calendar.get( Calendar.DATE );
		int month = calendar.get( Calendar.MONTH );
	}
}
