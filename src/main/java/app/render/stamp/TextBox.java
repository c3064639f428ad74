package app.render.stamp;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ViewFactory;



import app.ui.style.Palette;
import app.layout.render.Renderable;
import h.a.a.a.b.b.a.k.view.DocumentView;
import app.util.codec.ParseUtil;

/**
 * Text item that draws its text while the document is ready and its section
 * is not.
 */
public class TextBox extends TextBox2
{
	protected String	text2;

	/**
	 * Constructs a TextBox for the given element.
	 * 
	 * @param elem
	 *            the element to create a TextBox for
	 */
	public TextBox(Element elem)
	{
		super(elem);
	}



	/**
	 * Draws only when the style resolver is a view's element factory, that view is ready, and the
	 * parent section exists but is not ready. Otherwise nothing is drawn.
	 */
	@Override
	public void paintLayout(Graphics g, Shape b, int x, int y)
	{
		try
		{
			// Layout runs before any check, even when nothing gets drawn. The canvas must be a
			// Canvas2D.
			ensureLayout((Graphics2D) g);

			ViewFactory res = getViewFactory();

			if (res instanceof DocumentView.ElementFactory)
			{
				DocumentView.ElementFactory h = (DocumentView.ElementFactory) res;

				if (h.isReady())
				{
					Renderable section = getParentSection();

					if ((section != null) && (section.isReady() == false))
					{
						// The text starts at the left edge of the paint bounds, with its baseline
						// on their bottom edge.
						Rectangle2D.Float draw = ParseUtil.toBounds(b);

						g.setColor(Palette.backgroundColor);

						((Graphics2D) g).drawString(text2, draw.x, (float) draw.getMaxY());
					}
				}
			}

		} catch (IndexOutOfBoundsException ex)
		{
			// An invalid offset is printed and ends the paint without rethrowing.
			ex.printStackTrace();
		}

	}

	/**
	 * Always true, so paragraph layout stops trimming at this box once the row fits.
	 */
	@Override
	public boolean hasTrailingSpace()
	{
		return (true);
	}

}
