/*
 * Holds one global mutable switch, which stays false until code sets it.
 */
package app.render;

public class RenderFlags {
	
	public static boolean enabled;
	
} // class
