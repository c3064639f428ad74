package app.layout.render;

import graphics.core.Canvas2;
import graphics.core.PaintStyle;

import doc.layout.view.Container;

/**
 * Wraps a container; painting is left entirely to the base wrapper.
 */
public class LayoutWrapper extends BaseWrapper {

    public LayoutWrapper(Container base) {
        super(base);
    }

    @Override
    public void paint(Canvas2 canvas, PaintStyle region) {
        super.paint(canvas, region);
    }
}
