/*
 * Draws a page-break marker inside a text view: a dashed horizontal line across the given bounds,
 * with a small label box centred over it. resetFields must run before paint, since it builds the
 * label font, its metrics and the cached label size that paint uses. Along the layout axis the
 * size comes from layoutChild; across it, the size is the parent's measured width less this view's
 * left and right insets.
 */
package app.layout.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import javax.swing.text.Element;
import javax.swing.text.View;


import app.ui.style.Palette;
import app.document.table.BooleanConstants;


public class PageBreakLine extends BoxLayout {
	/**
	 * Three-pixel-wide dashes with butt caps and bevel joins, 4 on and 2 off.
	 */
	protected static final Stroke dashStroke = new BasicStroke(3.0F, 0, 2, 0.0F, new float[] {4.0F, 2.0F }, 0.0F);
	protected static final Color lineColor  = Palette.backgroundColor;
	protected int labelWidth;
	protected int labelHeight;
	private Font labelFont;
	private FontMetrics textMetrics;

	static {
		new FontRenderContext(new AffineTransform(), BooleanConstants.getFalse().booleanValue(), BooleanConstants.getTrue().booleanValue());
	}

	public PageBreakLine(Element element, int axis) {
		super(element, axis);
	}

	protected void measureContent() {
		Renderable renderable = this.getPaintable();
		if (renderable != null && renderable.isEnabled(this.axis)) {
			this.isVisibleAt(this.axis);
		}

		int size = this.layoutChild(this, this.axis, 0, 3);
		// A -1 from layoutChild is stored as a zero size.
		if (size == -1) {
			size = 0;
		}

		this.setFirstSize(size);
	}

	protected void measureWrapped() {
		this.setSecondSize(this.getAxisSize(this.getOtherAxis()));
	}

	public void paint(Graphics g, Shape shape) {
		Renderable renderable = this.getPaintable();
		// Drawn only when a renderable exists and reports not ready.
		if (renderable != null && !renderable.isReady()) {
			Graphics2D g2 = (Graphics2D) g;
			Rectangle bounds;
			if (shape instanceof Rectangle) {
				bounds = (Rectangle) shape;
			} else {
				bounds = shape.getBounds();
			}

			Stroke oldStroke = g2.getStroke();
			g2.setStroke(dashStroke);
			g2.setColor(lineColor);
			// The line sits 5 pixels below the top; the label background spans labelHeight plus 5
			// from the top, so it covers the line where the label sits.
			int lineY = bounds.y + 5;
			int lineX = bounds.x;
			g2.drawLine(lineX, lineY, bounds.width + lineX, lineY);
			g2.setStroke(oldStroke);
			// Centres the label: a bounds width of 100 and a labelWidth of 40 start it 30 pixels
			// in; the baseline is the top plus the font height less its descent.
			int labelX = bounds.x + (bounds.width - this.labelWidth) / 2;
			int labelY = bounds.y +
						this.textMetrics.getHeight() -
						this.textMetrics.getDescent();
			g.setColor(Color.lightGray);
			g2.fillRect(labelX, bounds.y, this.labelWidth, this.labelHeight + 5);
			g.setColor(lineColor);
			Font oldFont = g.getFont();
			g.setFont(this.labelFont);
			g.drawString("Sayfa Sonu", labelX, labelY);
			g.setFont(oldFont);
		}
	}

	public void layoutChildren(int offset, int length, View[] views) {
	}

	protected int getAxisSize(int axis) {
		int size = 0;
		View parent = this.getParent();
		if (parent != null) {
			// The axis argument is not used: the parent is measured with 0. A parent that is not
			// Measurable raises LayoutError, and a missing parent gives 0.
			if (parent instanceof Measurable) {
				size = ((Measurable) parent).measure(0) - (this.getLeftInset() + this.getRightInset());
			} else {
				throw new LayoutError("hata");
			}
		}
		return size;
	}

	protected void resetFields() {
		super.resetFields();
		this.labelFont = new Font("Times New Roman", 0, 9);
		Component document = this.getContainer();
		Toolkit toolkit = document != null ? document.getToolkit() : Toolkit.getDefaultToolkit();
		this.textMetrics = toolkit.getFontMetrics(this.labelFont);
		this.labelWidth = this.textMetrics.stringWidth("Sayfa Sonu") + 2;
		this.labelHeight = this.textMetrics.getHeight() + 1;
	}
}
