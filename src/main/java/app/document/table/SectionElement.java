package app.document.table;

import java.awt.Graphics;
import java.awt.Shape;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;



import app.doc.attributes.Attributes2;
import app.layout.render.Renderable;
import app.layout.render.SizeMeasure;
import app.render.stamp.ScaledRenderer;

public class SectionElement extends ScaledRenderer implements SizeMeasure
{
    public SectionElement(Element element, int axis) {
        super(element, axis);
    }

    @Override
    public void update() {
        this.c();
    }

    @Override
    public int measure(View borderedComponent) {
        int index = d(borderedComponent);
        if (index > 0) {
            return findVisibleIndex(index);
        }
        return 1;
    }

    @Override
    public void c(final View component) {
        super.c(component);
    }

    // counts back to the previous child that is not flagged as numbered
    public int findVisibleIndex(int index) {
        int current = index - 1;
        View child =
                n(current);
        while (current > 0 && Attributes2.isNumbered(child.b())) {
            --current;
            child =
                    n(current);
        }
        return index - (Attributes2.isNumbered(child.b()) ? current - 1 : current);
    }

    @Override
    protected void k(final int width, final int height) {
    }

    @Override
    public void a(final Graphics graphics, final Shape allocation) {
        final JTextComponent document = this.c();
        this.showNumbers = false;
        if (document instanceof AbstractReportElement) {
            this.showNumbers = ((AbstractReportElement) document).isNumberingEnabled();
            Renderable renderable = getRenderable();
            if (renderable == null) {
                this.showNumbers = false;

            } else
                showNumbers = (showNumbers && !renderable.isSuppressed());

        }

        super.a(graphics, allocation);
    }
}
