package app.render;

import e.a.f_2;
import e.a.n0;

public class StrokeStyles {

	/**
	 * Both exposed strokes are final and built once below, with arguments 0.5f and 1.5f.
	 */
	public static final n0
		THIN_STROKE;

	public static final n0
		MEDIUM;

	static {
		new f_2();
		new f_2(2f);
		new f_2(1f);
		new f_2(1.5f);
		THIN_STROKE = new f_2(0.5f);
		new f_2(2.0f, 0, 2, 0.0f, new float[]{2.0f, 4.0f}, 0.0f);
		MEDIUM = new f_2(1.5f);
	}

	
} // class
