package app.document.table;

import e.a.m0;
import e.a.v;

import f.c.d.h_2;
import f.c.d.l0;
import f.c.d.n;

import app.doc.attributes.Attributes2;
import app.layout.render.Renderable;
import app.layout.render.SizeMeasure;
import app.render.stamp.ScaledRenderer;

public class SectionElement extends ScaledRenderer implements SizeMeasure
{
    public SectionElement(n element, int axis) {
        super(element, axis);
    }

    @Override
    public void update() {
        this.c();
    }

    @Override
    public int measure(l0 borderedComponent) {
        int index = d(borderedComponent);
        if (index > 0) {
            return findVisibleIndex(index);
        }
        return 1;
    }

    @Override
    public void c(final l0 component) {
        super.c(component);
    }

    // counts back to the previous child that is not flagged as numbered
    public int findVisibleIndex(int index) {
        int current = index - 1;
        l0 child =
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
    public void a(final v graphics, final m0 allocation) {
        final h_2 document = this.c();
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
