/*
 * Pairs a rectangle with a painter callback: paint hands the current rectangle, which setBounds
 * may replace at any time, to the painter's paintBounds.
 */
package app.layout.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;


public class BoundsHolder {
	Rectangle bounds;
	BoundsHolder.Painter painter;

	public BoundsHolder(Rectangle bounds, BoundsHolder.Painter painter) {
		this.bounds = bounds;
		this.painter = painter;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public void paint(Graphics2D g) {
		this.painter.paintBounds(g, this.bounds);
	}

	public static interface Painter {
		void paintBounds(Graphics2D g, Rectangle bounds);
	}
}
