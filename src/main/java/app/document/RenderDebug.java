package app.document;

/**
 * Switches on debug outlines while pages are painted.
 */
public class RenderDebug {

	public static boolean enabled = false;

}
