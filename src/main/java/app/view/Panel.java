package app.view;

import e.a.r;

import f.c.d.h_2;
import f.c.d.l0;

import app.ui.style.StyledComponent;
import app.util.codec.BitFlags32;

public class Panel extends h_2 {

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

	public l0 getModel() {
		return model;
	}

	@Override
	public r a() {
		return null;
	}

	public l0 model;

}
