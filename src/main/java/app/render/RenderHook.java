/*
 * Empty interface that declares no methods for implementers.
 */
package app.render;

public interface RenderHook {
	
} // interface
