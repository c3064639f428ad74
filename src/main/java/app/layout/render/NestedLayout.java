/*
 * Paints like its superclass, but first takes a negative paintLevel from the parent PageLayout's
 * page count, and afterwards resets it to -1 so each paint reads it afresh.
 */
package app.layout.render;

import java.awt.Graphics;
import java.awt.Shape;
import javax.swing.text.Element;



public class NestedLayout extends BlockBox {

    public NestedLayout(Element container, int dir) {
        super(container, dir);
    }

    @Override
    public void paint(Graphics g, Shape renc) {
        if (paintLevel < 0) {
            paintLevel = ((PageLayout) getParent()).getPageCountValue();
        }
        super.paint(g, renc);
        paintLevel = -1;
    }
}
