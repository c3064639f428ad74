/*
 * Draws a vertically tiled background bitmap behind the scrolled content. Once window insets
 * arrive, it also paints a scrim drawable over the four inset bands, on top of everything else.
 * The tile bitmap is loaded once for the class in a static block, and its size is cached there.
 * dispatchDraw paints the tiles before the children, while draw paints the scrim after them.
 * fitSystemWindows stores the insets that draw reads, turns drawing on only when a scrim exists,
 * and passes the insets to an optional listener.
 */
package com.selrano.portal.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.selrano.portal.CmsKeys;
import com.selrano.portal.R;
import com.selrano.portal.views.bitmap.BitmapManager;

public class ScrimInsetsScrollView extends ScrollView {
    /**
     * One Rect is reused for all four scrim bands on every draw pass.
     */
    private Rect scrimRect = new Rect();
    private Rect lastInsets;
    // listener
    private OnInsetsListener insetsListener;
    // additional for tiling
    private static int tileWidth = 0;
    private static int tileHeight = 0;
    /**
     * Shared by every instance; it stays null, with a zero tile size, if the manager returns no
     * bitmap.
     */
    private static Bitmap tileBitmap = null;
    
    static {
        
        tileBitmap = BitmapManager.getBitmap(R.drawable.dailyjournal_pane_bg_tile);
        if (tileBitmap != null) {
            tileWidth = tileBitmap.getWidth();
            tileHeight = tileBitmap.getHeight();
        }
        
    }

    public ScrimInsetsScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }
    
    
    public ScrimInsetsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }
    public ScrimInsetsScrollView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }


    /**
     * Reads the scrim drawable from index 0 of the styled attributes and leaves drawing off until
     * fitSystemWindows supplies insets; if no TypedArray comes back, the scrim stays null.
     */
    private void initAttributes(Context context, AttributeSet attrs,
            int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                CmsKeys.ScrimInsetsView, defStyle, 0);
        if (a == null) {
            return;
        }
        scrim = a.getDrawable(0);
        a.recycle();
        setWillNotDraw(true);
    }
    
    @Override
    protected void dispatchDraw(Canvas c) {
        
        final int  childCount = getChildCount();
        int top = 0;
        if (childCount>0){
            View firstChild = this.getChildAt(0);
            top = firstChild.getTop();
        }
        
        // The tile's own height is the step between rows; with tileHeight 100, a first-child top
        // of 0 and a height of 350, rows start at 0, 100, 200 and 300.
        int tileTop = tileHeight;
        
        int tileLeft = 0;
        
        int shelfWidth = getWidth();
        
        int height = childCount > 0 ? getChildAt(0).getHeight() : 0;
        
        // The tiles cover at least the visible height, even when the child is shorter or absent.
        if (getHeight()>height) height = getHeight();
        
        // tiles reach 20px past the right edge
        for (int tileCounter = top; tileTop > 0 && tileCounter < height; tileCounter += tileTop) {
            // The tileTop > 0 test in the loop keeps it from running forever when no bitmap loaded
            // and tileHeight is 0; each tile is scaled to the full width plus 20.
            Rect rectDst = new Rect(
                                tileLeft,
                                tileCounter, 
                                shelfWidth + 20, 
                                tileCounter + tileTop
                            );
            c.drawBitmap(tileBitmap, null, rectDst, null);
        }
        // Children are drawn after the tiles, so they appear on top of them.
        super.dispatchDraw(c);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        final int width = getWidth();
        final int height = getHeight();
        if (lastInsets != null && scrim != null) {
            int sc = c.save();
            // Translating by the scroll offset keeps the scrim bands fixed to the visible window
            // instead of scrolling with the content.
            c.translate(getScrollX(), getScrollY());
            scrimRect.set(0, 0, width, lastInsets.top);
            scrim.setBounds(scrimRect);
            scrim.draw(c);
            scrimRect.set(0, height - lastInsets.bottom, width, height);
            scrim.setBounds(scrimRect);
            scrim.draw(c);
            // The side bands span only between the top and bottom bands, so the corners are not
            // painted twice.
            scrimRect
                    .set(0, lastInsets.top, lastInsets.left, height - lastInsets.bottom);
            scrim.setBounds(scrimRect);
            scrim.draw(c);
            scrimRect.set(width - lastInsets.right, lastInsets.top, width,
                    height - lastInsets.bottom);
            scrim.setBounds(scrimRect);
            scrim.draw(c);
            c.restoreToCount(sc);
        }
    }

	@Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is kept, so later changes to the caller's Rect do not move the bands.
        lastInsets = new Rect(insets);
        setWillNotDraw(scrim == null);
        ViewCompat.postInvalidateOnAnimation(this);
        
        if (insetsListener != null) {
            insetsListener.onInsetsChanged(insets);
        }
        return true; // consume insets
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering the view as the drawable's callback lets a changing scrim ask for redraws
        // while the view is attached; detaching clears it.
        if (scrim != null) {
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrim != null) {
            scrim.setCallback(null);
        }
    }

    private Drawable scrim;

    public void setOnInsetsCallback(OnInsetsListener insetsCallback) {
        this.insetsListener = insetsCallback;
    }

    // -----------------------------------------------------
    // Interface for callbacks from scroll view with insets
    // -----------------------------------------------------
    public static interface OnInsetsListener {
        public void onInsetsChanged(Rect insets);
    }
}
