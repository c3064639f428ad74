/*
 * Callback that paints a rectangle on behalf of a view.
 */
package h.a.a.a.b.b.a.k.layout;

import javax.swing.text.View;


public interface BoxPainter
{
	public void paintBox(View c, int x, int y, int w, int h);
}
