package h.a.a.a.b.b.a.k.layout;

import ui.kit.text.LayoutItem;

/**
 * Receives a layout item plus the x, y, width and height of the box to paint for it.
 */
public interface BoxPainter
{
	public void paintBox(LayoutItem c, int x, int y, int w, int h);
}
