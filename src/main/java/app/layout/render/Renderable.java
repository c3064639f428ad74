package app.layout.render;

import java.awt.Graphics;
import java.awt.Shape;


import app.util.codec.BitFlags32;

/**
 * Element that can be rendered.
 */
public interface Renderable {

    /**
     * Default flags.
     */
    int DEFAULT_FLAGS = initDefaultFlags();

    /**
     * Computes the default flags.
     * @return default flags
     */
    static int initDefaultFlags() {
        return BitFlags32.bitOf(2) | BitFlags32.bitOf(4) | BitFlags32.bitOf(5);
    }

    int getOffset(int deimension,
        int x, int y);

    int getExtent(int deimension,
        int previous,
        int extent,
         int trgPos);

    /**
     * Paints the element.
     * @param canvas canvas
     * @param documentArea area to paint
     */
    void paint(Graphics canvas,
        Shape documentArea);

    /**
     * Checks this state of element.
     * @return true if ready
     */
    boolean isReady();

    /**
     * Whether page numbers are kept off the pages; by default they are not.
     */
    default boolean isSuppressed() {
        return false;
    }

    boolean isEnabled(int level);
}
