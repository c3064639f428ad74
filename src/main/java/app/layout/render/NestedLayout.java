package app.layout.render;

import graphics.core.Canvas2;
import graphics.core.PaintStyle;

import doc.layout.view.Container;

public class NestedLayout extends BlockBox {

    public NestedLayout(Container container, int dir) {
        super(container, dir);
    }

    /**
     * paintLevel is taken from the parent for one paint only and then reset to -1. The parent must
     * be a PageLayout.
     */
    @Override
    public void paint(Canvas2 g, PaintStyle renc) {
        if (paintLevel < 0) {
            paintLevel = ((PageLayout) getParent()).getPageCountValue();
        }
        super.paint(g, renc);
        paintLevel = -1;
    }
}
