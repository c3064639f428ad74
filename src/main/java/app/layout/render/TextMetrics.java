package app.layout.render;

import e.a.m0;
import e.a.u;

/**
 * Text with metrics.
 */
public interface TextMetrics {
    float getAscent();


    m0 getBounds(int fontFlags, int style);

    /**
     * Draws text with given graphics context.
     * @param screen where to paint
     */
    void drawText(u screen, float left, float top);

    float getWidth();

    float getHeight();

    float getBaseline();

    int getLineCount();

}
