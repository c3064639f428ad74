/*
 * Base for vertical box views. It fixes the BoxView axis to Y, offers empty applyAttributes and
 * update hooks, and finds a child's index by identity. The inset overrides only call the
 * superclass, but they are public, so code outside the view hierarchy can read the insets.
 */
package app.layout.render;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;


public abstract class BaseLayout extends BoxView {

    public BaseLayout(Element parent) {
        super(parent, View.Y_AXIS);
    }

    /**
     * Hook for subclasses that take their settings from the element's attributes.
     */
    protected void applyAttributes() {
    }

    /**
     * Hook for subclasses that refresh themselves from their host.
     */
    public void update() {
    }

    @Override
    protected void setInsets(short left, short top, short right, short bot) {
        super.setInsets(left, top, right, bot);
    }

    /**
     * Compares with ==, so an equal but distinct view is not found; returns -1 when it is absent.
     */
    public int indexOf(View gan) {
        int i1 = getViewCount();
        for (int i2 = 0; i2 < i1; i2++) {
            if (gan == getView(i2)) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public short getBottomInset() {
        return super.getBottomInset();
    }

    @Override
    public short getLeftInset() {
        return super.getLeftInset();
    }

    @Override
    public short getRightInset() {
        return super.getRightInset();
    }

    @Override
    public short getTopInset() {
        return super.getTopInset();
    }
}
