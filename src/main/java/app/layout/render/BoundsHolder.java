package app.layout.render;

import e.a.k0;

/**
 * Pairs a bounds value with the painter that draws it. setBounds lets one painter draw new bounds.
 */
public class BoundsHolder {
	k0 bounds;
	BoundsHolder.Painter painter;

	public BoundsHolder(k0 bounds, BoundsHolder.Painter painter) {
		this.bounds = bounds;
		this.painter = painter;
	}

	public void setBounds(k0 bounds) {
		this.bounds = bounds;
	}

	public void paint(e.a.u g) {
		this.painter.paintBounds(g, this.bounds);
	}

	public static interface Painter {
		void paintBounds(e.a.u g, k0 bounds);
	}
}
