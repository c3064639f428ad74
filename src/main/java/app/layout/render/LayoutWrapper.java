/*
 * View for an element that adds nothing to its superclass; paint only delegates.
 */
package app.layout.render;

import java.awt.Graphics;
import java.awt.Shape;
import javax.swing.text.Element;



public class LayoutWrapper extends BaseWrapper {

    public LayoutWrapper(Element base) {
        super(base);
    }

    @Override
    public void paint(Graphics canvas, Shape region) {
        super.paint(canvas, region);
    }
}
