package app.render.stamp;

import f.c.d.n;

public class BulletRenderer extends TextBox {

	public BulletRenderer(n parent) {
		super(parent);
	}

	@Override
	protected void w() {
		super.w();
		this.text2 = "\u00B7";
	}
}
