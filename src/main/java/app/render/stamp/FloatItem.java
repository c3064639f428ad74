/*
 * A tab-like text box whose horizontal span, once measured, reaches from its x position to the
 * next tab stop. Every x-axis span query returns that measured width until resetState runs or the
 * box moves to a parent that is not an AlignedItem; vertical spans come from TextBox.
 */
package app.render.stamp;

import javax.swing.text.Element;
import javax.swing.text.TabExpander;
import javax.swing.text.TabableView;
import javax.swing.text.View;


public class FloatItem extends TextBox implements TabableView {
    protected boolean measured;
    protected float measuredSize;

    public FloatItem(Element element) {
        super(element);
    }

    public float getTabbedSpan(float x, TabExpander expander) {
        return this.measure(x, expander, 0.0F);
    }

    /**
     * Moving into an AlignedItem keeps the last measurement; any other parent, including null,
     * returns the box to its natural width.
     */
    public void setParent(View parent) {
        super.setParent(parent);
        if (!(parent instanceof AlignedItem)) {
            this.measured = false;
        }

    }

    public float getMaximumSpan(int axis) {
        return axis == 0 ? this.getCachedSize(axis) : super.getMaximumSpan(axis);
    }

    public float getMinimumSpan(int axis) {
        return axis == 0 ? this.getCachedSize(axis) : super.getMinimumSpan(axis);
    }

    public float getPreferredSpan(int axis) {
        return axis == 0 ? this.getCachedSize(axis) : super.getPreferredSpan(axis);
    }

    protected float getCachedSize(int axis) {
        return axis == 0 && this.measured ? this.measuredSize : super.getPreferredSpan(axis);
    }

    protected void resetState() {
        super.resetState();
        this.measured = false;
        this.measuredSize = 0.0F;
        this.text2 = "»";
    }

    // Reaches from x to the next tab stop, never below the preferred span.
    public float measure(float x, TabExpander expander, float extra) {
        // The flag is cleared first so that a failing nextTabStop leaves the box at its natural
        // width. For example, at x 30 with the next stop at 48 and a preferred width of 8, the
        // width is 18; at x 45 it stays 8.
        this.measured = false;
        float preferred = super.getPreferredSpan(0);
        float toTabStop = expander.nextTabStop(x, this.getStartOffset()) - x;
        this.measuredSize = Math.max(preferred, toTabStop);
        this.measured = true;
        return this.measuredSize;
    }
}
