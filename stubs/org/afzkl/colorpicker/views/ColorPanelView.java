// Stand-in for the third-party colour picker's colour swatch (org.afzkl.colorpicker), which is
// not served by any package registry: a panel filled with one colour.
package org.afzkl.colorpicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorPanelView extends View {

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
