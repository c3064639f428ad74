// Stand-in for the third-party colour picker widget (org.afzkl.colorpicker), which is not served
// by any package registry: a strip of hues, and below it an alpha strip; a touch picks the colour.
package org.afzkl.colorpicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final float OFFSET_DP = 8f;

    private final Paint paint = new Paint();
    private final float drawingOffset;
    private OnColorChangedListener listener;
    private float hue;
    private int alpha = 0xFF;
    private boolean alphaSliderVisible;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawingOffset = OFFSET_DP * context.getResources().getDisplayMetrics().density;
    }

    /** The space kept free around the strips, in pixels. */
    public float getDrawingOffset() {
        return drawingOffset;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[] { hue, 1f, 1f });
    }

    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        alpha = Color.alpha(color);
        invalidate();
        if (callback && listener != null)
            listener.onColorChanged(getColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = drawingOffset, right = getWidth() - drawingOffset;
        float bottom = alphaSliderVisible ? getHeight() * 0.7f : getHeight() - drawingOffset;
        for (float x = left; x < right; x++) {
            paint.setColor(Color.HSVToColor(new float[] { 360f * (x - left) / (right - left), 1f, 1f }));
            canvas.drawLine(x, drawingOffset, x, bottom, paint);
        }
        if (alphaSliderVisible) {
            int rgb = getColor() & 0xFFFFFF;
            for (float x = left; x < right; x++) {
                paint.setColor(((int) (255 * (x - left) / (right - left)) << 24) | rgb);
                canvas.drawLine(x, bottom + drawingOffset, x, getHeight() - drawingOffset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * drawingOffset;
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - drawingOffset) / width));
        if (alphaSliderVisible && event.getY() > getHeight() * 0.7f)
            alpha = Math.round(255 * fraction);
        else
            hue = 360f * fraction;
        invalidate();
        if (listener != null)
            listener.onColorChanged(getColor());
        return true;
    }
}
