package app.render;

import app.ui.style.Palette;

import e.a.f_2;
import e.a.g_2;

public class ColorPalette
extends Palette {

	/**
	 * Assigned once in the static block below; they are public and not final, so any code may
	 * replace them.
	 */
	public static g_2
			BBOX,
			RED_TINT,
			GREEN_TINT,
			BLUE_TINT,
			GREY_TINT;

	static {
		new g_2(255, 0, 0);
		new g_2(0, 255, 0);
		new g_2(0, 128, 0, 15);
		new g_2(10, 0, 120, 20);
		new f_2();
		new f_2(2f);
		new g_2(255,255,200,100);
		new f_2(1f);
		new f_2(1.5f);
		new g_2(142, 107, 178);
		new g_2(107, 142, 178);
		new g_2(178, 142, 107);
		BBOX = new g_2(0, 255, 255,50);
		new g_2(240, 25, 25,175);
		new g_2(128, 0, 128,100);
		// The three primary tints share the fourth argument 150; GREY_TINT uses 75.
		RED_TINT = new g_2(200,0,0,150);
		GREEN_TINT = new g_2(0,200,0,150);
		BLUE_TINT = new g_2(0,0,200,150);
		GREY_TINT = new g_2(128,128,128,75);
		new g_2(220,220,220,50);
		new g_2(50,255,50,30);
		g_2 selectionColor = g_2.j;
		new g_2(150, 150, 150, 75);
		new g_2(50, 50, 50,100);
	}
			
}
