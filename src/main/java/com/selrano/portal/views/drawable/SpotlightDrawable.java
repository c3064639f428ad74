/*
 * Draws one bitmap, loaded through BitmapManager, with SCREEN blending and always at the bitmap's
 * own pixel size, whatever bounds are requested. setBounds shifts the rectangle sideways to centre
 * it on the parent's first child unless disableAnchor was called. It then copies the final
 * rectangle to an optional overlay drawable. Nothing is drawn while the parent's window lacks
 * focus.
 */
package com.selrano.portal.views.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.selrano.portal.R;
import com.selrano.portal.views.bitmap.BitmapManager;

/**
 * Draws a spotlight bitmap with SCREEN blending, centred over the group's first child.
 */
public class SpotlightDrawable extends Drawable {

    private final ViewGroup parentGroup;
    private final Bitmap bitmap;
    private final Paint paint;
    
    /**
     * Receives a copy of this drawable's final bounds; inSetBounds stops recursion if the overlay
     * forwards bounds back to this drawable.
     */
    private Drawable overlayDrawable;
    
    public void setOverlayDrawable(Drawable overlayDrawable) {
		this.overlayDrawable = overlayDrawable;
	}

    public SpotlightDrawable(Context context, ViewGroup parent) {
        // Uses the blue spotlight resource by default.
        this(context, parent, R.drawable.components_spotlight_blue);
    }

    public SpotlightDrawable(Context context, ViewGroup parent, int resId) {
        this.parentGroup = parent;
        this.bitmap = BitmapManager.getBitmap(resId);
        this.paint = new Paint();
        // SCREEN blending can only lighten the pixels underneath, never darken them.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }


    /**
     * Disables automatic alignment to the anchored view.
     */
    public void disableAnchor() {
        this.anchorDisabled = true;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // While the parent window has no focus this draws nothing at all.
        if (this.parentGroup.hasWindowFocus()) {
            final Rect bounds = getBounds();
            canvas.save();

            // The bitmap is drawn unscaled at the bounds' top-left corner, so only left and top
            // affect the result.
            canvas.drawBitmap(this.bitmap, bounds.left, bounds.top, this.paint);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because the bitmap is blended with what lies beneath it.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Redraws on every state change, even though draw itself does not read the state.
        invalidateSelf();
        return super.onStateChange(state);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    private boolean anchorDisabled;
    
    private boolean inSetBounds;
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
    	
    	// A nested call made while the overlay is being sized is ignored, which breaks a loop
    	// between two drawables that forward bounds to each other.
    	if(inSetBounds) {
            return;
        }
        
        if (!anchorDisabled) {
            final int w = getIntrinsicWidth();
            
            // getChildAt returns null when the group has no children; in that case the left edge
            // is left unshifted.
            final View firstChild = this.parentGroup.getChildAt(0);
            if (firstChild != null) {
                // This centres the bitmap on the child. For example, a bitmap 200 wide over a
                // child 120 wide moves left by (200 - 120) / 2 = 40. If the child is wider, the
                // shift is to the right. The cast truncates toward zero, so with left 0 and a
                // difference of 41, -20.5 becomes -20.
                left = (int) (left - (w - firstChild.getWidth()) / 2.0f);
            }
            
            // The requested right and bottom are discarded, so the size is always the bitmap's
            // intrinsic size.
            right = left + w;
            bottom = top + getIntrinsicHeight();
        } else {
            // With the anchor disabled, the requested left and top are kept and the size still
            // comes from the bitmap.
            right = left + getIntrinsicWidth();
            bottom = top + getIntrinsicHeight();
        }
        
        super.setBounds(left, top, right, bottom);

        // The overlay gets the adjusted rectangle, not the one that was requested.
        if(this.overlayDrawable != null) {
         	this.inSetBounds = true;
         	this.overlayDrawable.setBounds(left, top, right, bottom);
         	this.inSetBounds = false;
        }
    }
}
