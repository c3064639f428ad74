package app.layout.render;

import doc.layout.view.LayoutItem;

/**
 * Measures one layout item and returns its size as an integer.
 */
public interface SizeMeasure {

    public int measure(LayoutItem item);
}
