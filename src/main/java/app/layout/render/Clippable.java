package app.layout.render;

/**
 * Marker interface.
 */
public interface Clippable {
}
