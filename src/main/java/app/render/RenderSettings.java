package app.render;

/**
 * How text is rendered into page images: anti-aliased, with fractional glyph metrics.
 */
public class RenderSettings {

	public static boolean isAntiAliased() {
		return true;
	}

	public static boolean usesFractionalMetrics() {
		return true;
	}
}
