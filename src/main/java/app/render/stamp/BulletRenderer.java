/*
 * Text box whose state reset sets text2 to a middle-dot bullet character.
 */
package app.render.stamp;

import javax.swing.text.Element;


public class BulletRenderer extends TextBox {

	public BulletRenderer(Element parent) {
		super(parent);
	}

	@Override
	protected void resetState() {
		super.resetState();
		this.text2 = "\u00B7";
	}
}
