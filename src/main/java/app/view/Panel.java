package app.view;

import java.awt.Font;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;



import app.ui.style.StyledComponent;
import app.util.codec.BitFlags32;

public class Panel extends JTextComponent {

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

}
