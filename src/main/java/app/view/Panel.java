package app.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.text.View;



import app.ui.style.StyledComponent;
import app.util.codec.BitFlags32;

public class Panel extends JComponent {

	public static final int ROLE_A = BitFlags32.bitOf(2);
	public static final int ROLE_B = BitFlags32.bitOf(3);
	public static final int ROLE_C = BitFlags32.bitOf(4);
	
	protected StyledComponent parent;
	
	/**
	 * The constructor runs onInit, so subclass overrides run before the subclass's own field
	 * initializers.
	 */
	public Panel() {
		init();
	}
	
	protected void init() {
		onInit();
	}
	
	protected void onInit() {
		
	}

	public View getModel() {
		return model;
	}

	@Override
	public Font getFont() {
		return null;
	}

	public View model;

	/** Space kept free around the content. */
	protected Insets margin = new Insets(0, 0, 0, 0);

	public void setBounds(Insets insets) {
		this.margin = insets;
	}

	/**
	 * The margin as an extent: left and right give the width, top and bottom the height.
	 */
	public Dimension getMargin() {
		return new Dimension(margin.left + margin.right, margin.top + margin.bottom);
	}

	public Dimension getPadding() {
		return getMargin();
	}

	public void paintRect(int x, int y, int w, int h) {
		repaint(x, y, w, h);
	}

}
