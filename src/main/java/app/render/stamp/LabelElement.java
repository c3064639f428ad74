package app.render.stamp;

import graphics.core.Canvas2D;
import graphics.core.PaintStyle;
import graphics.core.TypeFace;
import graphics.core.font.FontContext;
import graphics.core.geom.shape.RectFloat;

import lib.fonts.core.metrics.FontInfo;
import lib.fonts.core.metrics.FontMetricsCache;

import app.layout.render.MeasureSource;

public class LabelElement extends MeasureSource
{
	protected RectFloat	layoutBox;
	protected TypeFace	font;
	protected String	label;

	float				ascent;
	float				descent;

	public LabelElement(TypeFace face, FontContext style, String text)
	{
		this.ascent = 0;
		this.descent = 0;

		// Runs before label and font are set, so overrides see them still null. The box made here
		// is replaced below.
		initLayout();

		label = text;
		font = face;

		FontInfo met = FontMetricsCache.getInstance().getMetrics(face);
		FontMetricsCache.LineMetrics metrics = new FontMetricsCache.LineMetrics(face, met);

		float cha = metrics.getCapHeight();

		descent = metrics.getDescent();
		ascent = metrics.getAscent();

		float trw = metrics.stringWidth(text);
		// Height is descent plus cap height plus ascent, then grown by 7%. For example, 3 + 7 + 9
		// = 19 becomes 20.33.
		float trh = descent + cha + ascent;

		// The box starts at y = -capHeight, so getBaseline returns the cap height and text is
		// drawn that far below y.
		layoutBox = new RectFloat(0, -cha, trw, trh);
		layoutBox.height *= 1.07f;
	}

	@Override
	public void drawText(Canvas2D g, float x, float y)
	{
		g.setTypeFace(font);
		g.drawString(label, x, y + getBaseline());
	}

	@Override
	public float getWidth()
	{
		return (descent);
	}

	@Override
	public float getAscent()
	{
		return (layoutBox.height);
	}

	@Override
	public float getBaseline()
	{
		return (-layoutBox.y);
	}

	@Override
	public int getLineCount()
	{
		return (label.length());
	}

	protected void initLayout()
	{
		createLayoutBox();
	}

	protected void createLayoutBox()
	{
		layoutBox = new RectFloat();
	}

	@Override
	public PaintStyle getBounds(int axis, int index)
	{
		return (layoutBox);
	}

}
