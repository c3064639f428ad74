package app.render.stamp;

import graphics.core.Canvas;
import graphics.core.Canvas2D;
import graphics.core.PaintStyle;
import graphics.core.geom.shape.RectFloat;

import ui.kit.text.Container;
import ui.kit.text.InvalidOffsetException;
import ui.kit.text.StyleResolver;

import app.ui.style.Palette;
import app.office.core.document.editor.text.view.box.Section;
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
	public TextBox(Container elem)
	{
		super(elem);
	}



	/**
	 * Draws only when the style resolver is a view's element factory, that view is ready, and the
	 * parent section exists but is not ready. Otherwise nothing is drawn.
	 */
	@Override
	public void paint(Canvas g, PaintStyle b, int x, int y)
	{
		try
		{
			// Layout runs before any check, even when nothing gets drawn. The canvas must be a
			// Canvas2D.
			ensureLayout((Canvas2D) g);

			StyleResolver res = getStyleResolver();

			if (res instanceof DocumentView.ElementFactory)
			{
				DocumentView.ElementFactory h = (DocumentView.ElementFactory) res;

				if (h.isReady())
				{
					Section section = getParentSection();

					if ((section != null) && (section.isReady() == false))
					{
						// The text starts at the left edge of the paint bounds, with its baseline
						// on their bottom edge.
						RectFloat draw = ParseUtil.toBounds(b);

						g.setColor(Palette.backgroundColor);

						((Canvas2D) g).drawString(text2, draw.x, (float) draw.getMaxY());
					}
				}
			}

		} catch (InvalidOffsetException ex)
		{
			// An invalid offset is printed and ends the paint without rethrowing.
			ex.printStackTrace();
		}

	}

	/**
	 * Always true, so paragraph layout stops trimming at this box once the row fits.
	 */
	@Override
	protected boolean hasTrailingSpace()
	{
		return (true);
	}

}
