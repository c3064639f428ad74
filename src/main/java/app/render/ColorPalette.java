/*
 * Holds shared translucent AWT colors in static fields that are set once when the class loads: a
 * cyan bounding-box tint and red, green, blue and grey overlay tints.
 */
package app.render;

import java.awt.BasicStroke;
import java.awt.Color;

import app.ui.style.Palette;


public class ColorPalette
extends Palette {

	/**
	 * Public and non-final, so any code can replace these after loading.
	 */
	public static Color
			BBOX,
			RED_TINT,
			GREEN_TINT,
			BLUE_TINT,
			GREY_TINT;

	static {
		new Color(255, 0, 0);
		new Color(0, 255, 0);
		new Color(0, 128, 0, 15);
		new Color(10, 0, 120, 20);
		new BasicStroke();
		new BasicStroke(2f);
		new Color(255,255,200,100);
		new BasicStroke(1f);
		new BasicStroke(1.5f);
		new Color(142, 107, 178);
		new Color(107, 142, 178);
		new Color(178, 142, 107);
		// Alpha 50 of 255 keeps the box mostly see-through.
		BBOX = new Color(0, 255, 255,50);
		new Color(240, 25, 25,175);
		new Color(128, 0, 128,100);
		RED_TINT = new Color(200,0,0,150);
		GREEN_TINT = new Color(0,200,0,150);
		BLUE_TINT = new Color(0,0,200,150);
		GREY_TINT = new Color(128,128,128,75);
		new Color(220,220,220,50);
		new Color(50,255,50,30);
		Color selectionColor = Color.BLACK;
		new Color(150, 150, 150, 75);
		new Color(50, 50, 50,100);
	}
			
}
