/*
 * A vertical section view on ScaledRenderer that also serves as the SizeMeasure for its child
 * paragraphs. measure turns a child's position into the number ParagraphElement draws, counting
 * back over children flagged as numbered. paint resets showNumbers on every call before
 * delegating. Numbering is shown only when the container is an AbstractReportElement with
 * numbering on and the paintable exists and is not suppressed.
 */
package app.document.table;

import java.awt.Graphics;
import java.awt.Shape;
import javax.swing.text.Element;
import javax.swing.JComponent;
import javax.swing.text.View;



import app.doc.attributes.Attributes2;
import app.layout.render.Renderable;
import app.layout.render.SizeMeasure;
import app.render.stamp.ScaledRenderer;

public class SectionElement extends ScaledRenderer implements SizeMeasure
{
    protected boolean showNumbers;

    public SectionElement(Element element, int axis) {
        super(element, axis);
    }

    @Override
    public void update() {
        this.getContainer();
    }

    /**
     * An index of 0 or less returns 1. Later children are numbered through findVisibleIndex.
     */
    @Override
    public int measure(View borderedComponent) {
        int index = indexOf(borderedComponent);
        if (index > 0) {
            return findVisibleIndex(index);
        }
        return 1;
    }

    @Override
    public void setParent(final View component) {
        super.setParent(component);
    }

    // counts back to the previous child that is not flagged as numbered
    public int findVisibleIndex(int index) {
        // index must be at least 1 so that current starts at 0 or above. Example: at index 3 with
        // child 2 numbered and child 1 not, the walk stops at 1 and returns 3−1 = 2. If every
        // child down to 0 is numbered, the result is index+1.
        int current = index - 1;
        View child =
                getView(current);
        while (current > 0 && Attributes2.isNumbered(child.getAttributes())) {
            --current;
            child =
                    getView(current);
        }
        return index - (Attributes2.isNumbered(child.getAttributes()) ? current - 1 : current);
    }

    @Override
    protected void layout(final int width, final int height) {
    }

    @Override
    public void paint(final Graphics graphics, final Shape allocation) {
        final java.awt.Container document = this.getContainer();
        // Cleared on every paint, so a change of container or suppression takes effect at the next
        // repaint.
        this.showNumbers = false;
        if (document instanceof AbstractReportElement) {
            this.showNumbers = ((AbstractReportElement) document).isNumberingEnabled();
            Renderable renderable = getPaintable();
            if (renderable == null) {
                this.showNumbers = false;

            } else
                showNumbers = (showNumbers && !renderable.isSuppressed());

        }

        super.paint(graphics, allocation);
    }
}
