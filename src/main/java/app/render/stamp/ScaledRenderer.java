package app.render.stamp;

import app.layout.render.PageController;
import h.a.a.a.b.b.a.k.layout.ScaledItem;
import app.util.codec.ParseUtil;
import e.a.k0;
import e.a.l0;
import e.a.m0;
import e.a.u;
import e.a.v;

/**
 * Draws its content scaled by getPageWidth(), which is the ScaledItem line height or 1. Sizes are
 * reported scaled and received back unscaled.
 */
public class ScaledRenderer extends ContainerBox {
    protected boolean useBuffer;
    protected Object lock;
    protected e.a.u0.a_2 savedState;
    protected boolean paginated;

    public ScaledRenderer(f.c.d.n element, int axis) {
        super(element, axis);
    }

    protected PageController createController() {
        return new SignedPageView();
    }

    public float getPageWidth() {
        f.c.d.h_2 document = this.c();
        return document instanceof ScaledItem ? ((ScaledItem)document).getLineHeight() : 1.0F;
    }

    public boolean isPaginated() {
        return this.paginated;
    }

    /**
     * Sets three rendering hints, saves the transform and scales uniformly. endScale restores the
     * saved transform. Both act only while useBuffer is true, which resetFields sets.
     */
    protected void beginScale(u graphics) {
        if (this.useBuffer) {
            graphics.a(l0.g, l0.h);
            graphics.a(l0.k, l0.l);
            graphics.a(l0.c, l0.d);
            float scale = this.getPageWidth();
            this.savedState = graphics.j();
            double factor = (double)scale;
            graphics.a(factor, factor);
        }

    }

    protected void endScale(u graphics) {
        if (this.useBuffer) {
            graphics.a(this.savedState);
        }

    }

    protected void paintContent(v graphics, m0 shape) {
        if (this.clipRect != null) {
            graphics.a(this.clipRect);
        }

        super.paintContent(graphics, shape);
    }

    public float l(int axis) {
        return super.l(axis) * this.getPageWidth();
    }

    protected void resetFields() {
        super.resetFields();
        this.savedState = null;
        this.useBuffer = true;
        this.clipRect = null;
        // The lock is replaced on every reset.
        this.lock = new Object();
        this.paginated = false;
    }

    /**
     * The lock keeps concurrent paints from interleaving the save and restore of savedState. When
     * shape is a k0, the caller's rectangle is divided in place.
     */
    public void a(v graphics, m0 shape) {
        synchronized(this.lock) {
            u scaled = (u)graphics;
            this.beginScale(scaled);
            float scale = this.getPageWidth();
            k0 bounds;
            if (shape instanceof k0) {
                bounds = (k0)shape;
            } else {
                bounds = shape.a();
            }

            ParseUtil.scaleRect(bounds, scale);
            super.a(scaled, bounds);
            this.endScale(scaled);
            this.savedState = null;
        }
    }

    /**
     * Example: factor 2 and width 400 give 200 to the controller and to super.
     */
    public void a(float width, float height) {
        float scale = this.getPageWidth();
        this.controller.adjustWidth((int)(width / scale));
        super.a(width / scale, height / scale);
    }

    public void refreshLayout() {
    }
}
