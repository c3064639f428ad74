// Stand-in for the org.afzkl colour picker library's ColorPickerView (not served by Maven Central):
// a hue strip and, when shown, an alpha strip below it; a touch picks the hue (full saturation
// and brightness) or the alpha, and the listener hears the new colour.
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

    /** Space around the strips, in pixels, so a touch at the edge still hits them. */
    private final float drawingOffset;
    private final Paint paint = new Paint();
    private OnColorChangedListener listener;
    private boolean alphaSliderVisible;
    private float hue;
    private int alpha = 0xFF;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawingOffset = 6 * getResources().getDisplayMetrics().density;
    }

    public float getDrawingOffset() {
        return drawingOffset;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[] {hue, 1f, 1f});
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /** Takes the colour's hue and alpha; with callback set the listener hears it. */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        alpha = Color.alpha(color);
        invalidate();
        if (callback && listener != null)
            listener.onColorChanged(getColor());
    }

    private float stripHeight() {
        float h = getHeight() - 2 * drawingOffset;
        return alphaSliderVisible ? h * 3 / 4 : h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - 2 * drawingOffset;
        if (width <= 0)
            return;
        float top = drawingOffset;
        float bottom = top + stripHeight();
        for (int x = 0; x < (int) width; x++) {
            paint.setColor(Color.HSVToColor(new float[] {360f * x / width, 1f, 1f}));
            canvas.drawRect(drawingOffset + x, top, drawingOffset + x + 1, bottom, paint);
        }
        if (alphaSliderVisible) {
            int rgb = getColor() & 0xFFFFFF;
            for (int x = 0; x < (int) width; x++) {
                paint.setColor(((int) (255 * x / width) << 24) | rgb);
                canvas.drawRect(drawingOffset + x, bottom + drawingOffset, drawingOffset + x + 1,
                        getHeight() - drawingOffset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * drawingOffset;
        if (width <= 0)
            return false;
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - drawingOffset) / width));
        if (alphaSliderVisible && event.getY() > drawingOffset + stripHeight())
            alpha = Math.round(255 * fraction);
        else
            hue = 360f * fraction;
        invalidate();
        if (listener != null)
            listener.onColorChanged(getColor());
        return true;
    }
}
