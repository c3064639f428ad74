/*
 * Renders content scaled by the factor from getPageWidth, which is the container's ScaledItem line
 * height or 1. Layout runs in unscaled units: setSize divides the given size by the factor and
 * getPreferredSpan multiplies it back. paint scales the Graphics and divides the bounds, so
 * children draw in layout units. Painting is serialized on a lock object that resetFields creates,
 * and the shared spacingUnit sets how far row insets grow.
 */
package app.render.stamp;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import javax.swing.text.Element;
import javax.swing.JComponent;

import app.layout.render.PageController;
import h.a.a.a.b.b.a.k.layout.ScaledItem;
import app.util.codec.ParseUtil;

public class ScaledRenderer extends ContainerBox {
    protected boolean useBuffer;
    protected Object lock;
    protected AffineTransform savedState;
    protected boolean paginated;
    protected Rectangle clipRect;

    /** Points per unit of line spacing; 0 or less leaves rows unspaced. */
    public static int spacingUnit;

    public ScaledRenderer(Element element, int axis) {
        super(element, axis);
    }

    protected PageController createController() {
        return new SignedPageView();
    }

    public float getPageWidth() {
        java.awt.Container document = this.getContainer();
        return document instanceof ScaledItem ? ((ScaledItem)document).getLineHeight() : 1.0F;
    }

    /**
     * Marks the pages for a new layout.
     */
    public void layoutPane() {
        this.setLayoutValid(false);
    }

    public boolean isPaginated() {
        return this.paginated;
    }

    /**
     * Antialiasing hints are applied and the transform saved only when useBuffer is set, as
     * resetFields leaves it; endScale restores the transform only in that same case.
     */
    protected void beginScale(Graphics2D graphics) {
        if (this.useBuffer) {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            float scale = this.getPageWidth();
            this.savedState = graphics.getTransform();
            double factor = (double)scale;
            graphics.scale(factor, factor);
        }

    }

    protected void endScale(Graphics2D graphics) {
        if (this.useBuffer) {
            graphics.setTransform(this.savedState);
        }

    }

    protected void paintContent(Graphics graphics, Shape shape) {
        if (this.clipRect != null) {
            graphics.setClip(this.clipRect);
        }

        super.paintDecoration(graphics, shape);
    }

    public float getPreferredSpan(int axis) {
        return super.getPreferredSpan(axis) * this.getPageWidth();
    }

    protected void resetFields() {
        super.resetFields();
        this.savedState = null;
        this.useBuffer = true;
        this.clipRect = null;
        this.lock = new Object();
        this.paginated = false;
    }

    /**
     * With factor 2, bounds 200 wide become 100 while the graphics doubles everything, so the
     * drawn size stays 200. A Rectangle passed in is changed in place by scaleRect, and savedState
     * is cleared after the restore.
     */
    public void paint(Graphics graphics, Shape shape) {
        synchronized(this.lock) {
            Graphics2D scaled = (Graphics2D)graphics;
            this.beginScale(scaled);
            float scale = this.getPageWidth();
            Rectangle bounds;
            if (shape instanceof Rectangle) {
                bounds = (Rectangle)shape;
            } else {
                bounds = shape.getBounds();
            }

            ParseUtil.scaleRect(bounds, scale);
            super.paint(scaled, bounds);
            this.endScale(scaled);
            this.savedState = null;
        }
    }

    /**
     * The controller receives the width in unscaled units, so 400 at factor 2 becomes 200, the
     * same value super.setSize receives.
     */
    public void setSize(float width, float height) {
        float scale = this.getPageWidth();
        this.controller.adjustWidth((int)(width / scale));
        super.setSize(width / scale, height / scale);
    }

    public void refreshLayout() {
    }
}
