// Stand-in for the org.afzkl colour picker library's ColorPanelView (not served by Maven Central):
// a plain swatch that shows one colour.
package org.afzkl.colorpicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ColorPanelView extends View {

    private int color = 0xFF000000;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }
}
