/*
 * Panel base that creates a DocumentView as its model on first use. It builds a font render
 * context from the render settings and reports the preferred spans of its model as both margin and
 * padding.
 */
package h.a.a.a.b.b.a.k.layout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import app.ui.style.StyledComponent;
import javax.swing.text.View;



import app.render.RenderSettings;
import h.a.a.a.b.b.a.k.view.DocumentView;
import app.view.Panel;

public abstract class ScaledItem extends Panel implements BoxPainter
{
	protected FontRenderContext		textStyle;

	@Override
	protected void init()
	{
		super.init();
		// Starts with zero insets on every side.
		setBounds(new Insets(0, 0, 0, 0));
	}

	@Override
	protected void onInit()
	{
		super.onInit();

		// Uses an identity transform, so text is measured in unscaled units.
		textStyle = new FontRenderContext(new AffineTransform(), RenderSettings.isAntiAliased(), RenderSettings.usesFractionalMetrics());
	}

	protected StyledComponent createModel()
	{
		return new DocumentView();
	}

	public StyledComponent getModel2()
	{
		// The model is created on the first call and kept in parent, so later calls return the
		// same object.
		if (parent == null)
		{
			parent = (DocumentView) createModel();
		}

		return parent;
	}

	public FontRenderContext getTextStyle()
	{
		return (textStyle);
	}

	public boolean isModelReady()
	{
		StyledComponent mod = getModel2();
		boolean rv = false;

		// Returns false for any model that is not a DocumentView.
		if (mod instanceof DocumentView)
		{
			rv = ((DocumentView) mod).getReady();
		}

		return (rv);
	}

	@Override
	public void paintBox(View c, int x, int y, int w, int h)
	{
		// The view is ignored, and only the rectangle reaches paintRect.
		paintRect(x, y, w, h);
	}

	@Override
	public Dimension getPadding()
	{
		return (getMargin());
	}

	@Override
	public Dimension getMargin()
	{
		Dimension size = super.getMargin();
		View c = getModel();

		// Without a model from getModel, the inherited margin is returned unchanged; preferred
		// spans are cut to whole ints.
		if (c != null)
		{
			size.width = (int) c.getPreferredSpan(0);
			size.height = (int) c.getPreferredSpan(1);
		}

		return (size);
	}

	@Override
	public void paintRect(int x, int y, int w, int h)
	{
		super.paintRect(x, y, w, h);
	}

	public abstract float getLineHeight();

}
