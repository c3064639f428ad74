/*
 * Provides two shared strokes built once at class load: a 0.5-unit thin line and a 1.5-unit medium
 * line.
 */
package app.render;

import java.awt.BasicStroke;
import java.awt.Stroke;


public class StrokeStyles {

	public static final Stroke
		THIN_STROKE;

	public static final Stroke
		MEDIUM;

	static {
		new BasicStroke();
		new BasicStroke(2f);
		new BasicStroke(1f);
		new BasicStroke(1.5f);
		THIN_STROKE = new BasicStroke(0.5f);
		new BasicStroke(2.0f, 0, 2, 0.0f, new float[]{2.0f, 4.0f}, 0.0f);
		MEDIUM = new BasicStroke(1.5f);
	}

	
} // class
