package h.a.a.a.b.b.a.k.layout;

import graphics.core.BoxInsets;
import graphics.core.Extent;
import graphics.core.font.FontContext;
import graphics.core.geom.Transform2D;

import ui.kit.text.LayoutItem;
import ui.kit.text.Model;

import app.office.core.document.editor.common.support.render.RenderSettings;
import h.a.a.a.b.b.a.k.view.DocumentView;
import app.view.Panel;

public abstract class ScaledItem extends Panel implements BoxPainter
{
	protected FontContext		textStyle;

	@Override
	protected void init()
	{
		super.init();
		// Runs after super.init, so these zero insets replace any bounds the superclass set.
		setBounds(new BoxInsets(0, 0, 0, 0));
	}

	@Override
	protected void onInit()
	{
		super.onInit();

		textStyle = new FontContext(new Transform2D(), RenderSettings.isAntiAliased(), RenderSettings.usesFractionalMetrics());
	}

	protected Model createModel()
	{
		return new DocumentView();
	}

	public Model getModel2()
	{
		// The model is created on first access and cached in parent. An override of createModel
		// must return a DocumentView, or this cast throws.
		if (parent == null)
		{
			parent = (DocumentView) createModel();
		}

		return parent;
	}

	public FontContext getTextStyle()
	{
		return (textStyle);
	}

	public boolean isModelReady()
	{
		// Calling getModel2 here creates the model if none exists yet.
		Model mod = getModel2();
		boolean rv = false;

		if (mod instanceof DocumentView)
		{
			rv = ((DocumentView) mod).getReady();
		}

		return (rv);
	}

	@Override
	public void paintBox(LayoutItem c, int x, int y, int w, int h)
	{
		paintRect(x, y, w, h);
	}

	@Override
	public Extent getPadding()
	{
		// Padding is always the same extent as the margin.
		return (getMargin());
	}

	@Override
	public Extent getMargin()
	{
		Extent size = super.getMargin();
		LayoutItem c = getModel();

		// When a model item exists, its sizes on axis 0 and 1 overwrite width and height,
		// truncated to int.
		if (c != null)
		{
			size.width = (int) c.getSize(0);
			size.height = (int) c.getSize(1);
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
