/*
 * Styled view whose ready flag is exposed both directly and through its ElementFactory, which maps
 * element names to layout items.
 */
package h.a.a.a.b.b.a.k.view;

import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.View;


import app.ui.style.StyledComponent;
import app.layout.render.DefaultBlockBox;
import app.layout.render.LayoutWrapper;
import app.layout.render.NestedLayout;
import app.layout.render.PageBreakLine;
import app.render.stamp.BulletRenderer;
import app.render.stamp.FloatItem;
import app.render.stamp.ParagraphBox;
import app.render.stamp.ParagraphView;
import app.render.stamp.ScaledRenderer;

public class DocumentView extends StyledComponent
{
	/**
	 * TextBox paints its text only while this is true and its section is not ready.
	 */
	protected boolean	ready;

	public boolean getReady()
	{
		return (ready);
	}

	public class ElementFactory extends StyledComponent.Handler2
	{
		public ElementFactory()
		{
			super();
		}

		/**
		 * Creates the layout item for an element according to its name.
		 * Unnamed and unknown elements get a plain wrapper.
		 *
		 * @param elem
		 *            the element to create a layout item for
		 */
		@Override
		public View create(Element elem)
		{
			// Names are compared exactly and case-sensitively. "section" and "main" both give a
			// ScaledRenderer, "paragraph" gives a ParagraphBox and "content" gives a
			// ParagraphView.
			String kind = elem.getName();
			View v = null;

			// A null name gets the same plain wrapper as an unknown one, so create never returns
			// null.
			if (kind == null)
			{
				v = new LayoutWrapper(elem);
			}

			else if ("content".equals(kind))
			{
				v = new ParagraphView(elem);
			}

			else if ("space".equals(kind))
			{
				v = new BulletRenderer(elem);
			}

			else if ("tab".equals(kind))
			{
				v = new FloatItem(elem);
			}

			else if ("paragraph".equals(kind))
			{
				v = new ParagraphBox(elem);
			}

			else if ("icon".equals(kind))
			{
				v = new IconView(elem);
			}

			else if ("section".equals(kind))
			{
				v = new ScaledRenderer(elem, 1);
			}

			else if ("main".equals(kind))
			{
				v = new ScaledRenderer(elem, 1);
			}

			else if ("header".equals(kind))
			{
				v = new DefaultBlockBox(elem, 1);
			}

			else if ("footer".equals(kind))
			{
				v = new NestedLayout(elem, 1);
			}

			else if ("page-break".equals(kind))
			{
				v = new PageBreakLine(elem, 1);
			}

			else
			{
				v = new LayoutWrapper(elem);
			}

			return (v);
		}

		public boolean isReady()
		{
			// Reads the flag of the enclosing view, so each factory reports the readiness of the
			// view it belongs to.
			return DocumentView.this.getReady();
		}

	}

}
