package app.layout.render;

import java.awt.Graphics2D;
import java.awt.Shape;


/**
 * Text with metrics.
 */
public interface TextMetrics {
    float getLineHeight();


    Shape getBounds(int fontFlags, int style);

    /**
     * Draws text with given graphics context.
     * @param screen where to paint
     */
    void drawText(Graphics2D screen, float left, float top);

    float getDescent();

    float getAdvance();

    float getBaseline();

    int getCharCount();

}
