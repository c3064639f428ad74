package app.layout.render;

/**
 * Marks the object that paints the pages of a layout for its controller.
 */
public interface PaintDelegate {

}
