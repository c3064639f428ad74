/*
 * Renders a grid of TBirim thumbnails over a background of tiled shelf bitmaps. A static block
 * loads the shelf bitmaps once for all instances. dispatchDraw paints the shelf strips, aligned
 * with the first visible child, before letting the grid draw its children on top. Item clicks pass
 * the clicked TBirim to the ActionListener. During measurement the adapter's suppressed flag is
 * raised, so getView returns views without binding data.
 */
package com.selrano.portal.views.dosyatur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.bitmap.BitmapManager;
import com.selrano.portal.views.dosyatur.adapter.BirimListAdapter;
import com.selrano.portal.views.drawable.PressStateDrawable;
import com.selrano.portal.views.drawable.SpotlightDrawable;
import com.selrano.portal.views.util.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.melvono.db.dvo.TBirim;

public class DosyaTurBookshelfView extends GridView implements
		AdapterView.OnItemClickListener{

	/**
	 * These static fields are shared by every instance. shelfWidth, shelfBitmap1 and shelfBitmap2
	 * are assigned only when notebook_allnote_bg_2 loads as non-null.
	 */
	public static int shelfWidth;
	public static Bitmap shelfBitmap2;
	public static Bitmap shelfBitmap1;
	public static Bitmap shelfLeftBitmap2;
	public static Bitmap shelfRightBitmap2;
	public static Bitmap shelfLeftBitmap1;
	public static Bitmap shelfRightBitmap1;
	private final Calendar calendar = new GregorianCalendar();

	static {

		Bitmap shelf2 = BitmapManager
				.getBitmap(R.drawable.notebook_allnote_bg_2);
		Bitmap shelf1 = BitmapManager
				.getBitmap(R.drawable.notebook_allnote_bg_1);
		if (shelf2 != null) {
			shelfWidth = shelf2.getWidth();
			int shelfHeight = shelf2.getHeight();
			shelfBitmap2 = shelf2;
			shelfBitmap1 = shelf1;
		}

		shelfLeftBitmap2 = BitmapManager
				.getBitmap(R.drawable.notebook_allnote_bg_2_left);
		shelfRightBitmap2 = BitmapManager
				.getBitmap(R.drawable.notebook_allnote_bg_2_rigth);
		shelfLeftBitmap1 = BitmapManager
				.getBitmap(R.drawable.notebook_allnote_bg_1_left);
		shelfRightBitmap1 = BitmapManager
				.getBitmap(R.drawable.notebook_allnote_bg_1_rigth);
	}

	private final ActionListener fragment;
	private final BirimListAdapter adapter;

	/**
	 * The ActionListener's activity serves as the context, and view is the reference passed to
	 * applyMatchParent.
	 */
	public DosyaTurBookshelfView(ActionListener fragment, View view,
			BirimListAdapter adapter) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.adapter = adapter;
		// A zero cache color hint keeps the grid transparent while scrolling, so the shelves
		// painted in dispatchDraw stay visible.
		setCacheColorHint(0);

		// A transparent placeholder; initSelector below installs the real selector.
		setSelector(android.R.color.transparent);

		setNumColumns(GridView.AUTO_FIT);
		setStretchMode(GridView.STRETCH_SPACING);
		if (adapter != null)
			setAdapter(adapter);
		ViewUtils.applyMatchParent(view, this);
		// AUTO_FIT fits as many 160dp columns as the width allows. At density 2, that is 320px
		// each, so an 800px-wide grid gets 2 columns, with leftover space spread between them.
		setColumnWidth((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 160,
				getResources().getDisplayMetrics()));

		initSelector(fragment.getActivity());
		setOnItemClickListener(this);
		
		// Long-pressing an item opens the activity's context menu for this grid.
		fragment.getActivity().registerForContextMenu(this);

	}

	/**
	 * Sets up a spot light selector drawable
	 */
	private void initSelector(Context context) {
		// Set a spotlight selector.
		StateListDrawable states = new StateListDrawable();
		SpotlightDrawable pressedSpotlight = new SpotlightDrawable(context,
				this);
		pressedSpotlight.disableAnchor();

		SpotlightDrawable pressedSpotlight2 = new SpotlightDrawable(context,
				this, R.drawable.components_spotlight_blue);
		pressedSpotlight2.disableAnchor();

		PressStateDrawable pressedState = new PressStateDrawable(
				pressedSpotlight, pressedSpotlight2);

		// StateListDrawable uses the first state that matches, so the pressed entry must be added
		// before the empty catch-all state below.
		states.addState(new int[] { android.R.attr.state_pressed },
				pressedState);

		SpotlightDrawable defaultSpotlight = new SpotlightDrawable(context, this);
		states.addState(new int[] {}, defaultSpotlight);

		defaultSpotlight.setOverlayDrawable(states);
		pressedState.setOverrideDrawable(states);
		setSelector(states);
		// The selector is drawn beneath the items rather than over them.
		setDrawSelectorOnTop(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		int bookCount = getChildCount();

		// The first child's top moves as the grid scrolls, so anchoring the shelves to it makes
		// them scroll with the items.
		int start = bookCount > 0 ? getChildAt(0).getTop() : 0;
		int end = 0;

		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		int shelfHeight = dpToPx(194);
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;

		int shelfLateralWidth = dpToPx(5);

		// Tiling starts 15dp above the first row. At density 2 with start 0, shelves begin at
		// -30px and repeat every 388px: -30, 358, 746, and so on, until one starts at or past the
		// bottom edge.
		top = start - dpToPx(15);
		
		while (top < canvasHeight) {
			if (top == start) {
				// draw first shelf
				bottom = top + shelfHeight;
				right = canvasWidth;
				canvas.drawBitmap(shelfBitmap2, null, new Rect(left, top, right,
						bottom), null);
				// Thin 5dp end caps are drawn over both ends of each strip.
				Rect dst = new Rect(left, top, left + shelfLateralWidth, bottom);
				canvas.drawBitmap(shelfLeftBitmap2, null, dst, null);
				dst = new Rect(right - shelfLateralWidth, top, right, bottom);
				canvas.drawBitmap(shelfRightBitmap2, null, dst, null);
			} else {
				bottom = top + shelfHeight;
				right = canvasWidth;
				canvas.drawBitmap(shelfBitmap2, null, new Rect(left, top, right,
						bottom), null);
				Rect dst = new Rect(left, top, left + shelfLateralWidth, bottom);
				canvas.drawBitmap(shelfLeftBitmap2, null, dst, null);
				dst = new Rect(right - shelfLateralWidth, top, right, bottom);
				canvas.drawBitmap(shelfRightBitmap2, null, dst, null);
			}
			top = bottom;
		}

		if (bookCount > 0) {
			// The end estimate is the last visible child's top plus one shelf height.
			end = getChildAt(getChildCount() - 1).getTop() + shelfHeight;
		}

		drawCalendar(canvas, end, shelfHeight, canvasWidth);

		// The superclass call comes last, so the children paint over the shelves.
		super.dispatchDraw(canvas);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no adapter, the clicked item is null and the click is ignored.
		final TBirim birim = adapter != null ? adapter.getItem(position) : null;

		if(birim != null){
			fragment.onDataReceived(birim);
		}
	}
	
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		// While measuring, getView returns views without binding text or requesting images. The
		// flag is cleared right after, so normal layout binds again.
		if(adapter != null) adapter.suppressed = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		if(adapter != null) adapter.suppressed = false;
	}

	private int dpToPx(int dp) {
		// The result is truncated, not rounded: 194dp at density 1.5 gives 291px, and 5dp gives
		// 7px.
		return (int) ((float) dp * getResources().getDisplayMetrics().density);
	}

	public void drawCalendar(Canvas canvas, int start, int shelfHeight,
			int width) {

		// Reloads the shared calendar with the current time, then reads the day of the month and
		// the zero-based month.
		calendar.setTimeInMillis(System.currentTimeMillis());

		int date = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);

	}

}
