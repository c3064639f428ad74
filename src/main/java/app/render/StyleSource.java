/*
 * Empty interface with no methods; EditorConfig implements it.
 */
package app.render;

public interface StyleSource {
	
} // interface
