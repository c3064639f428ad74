/*
 * Measures one line of text in a face loaded from bundled font files, and draws it on its
 * baseline. The constructor measures the same letters that drawText paints and stores the result
 * in one rectangle, which getBounds, getLineHeight and getBaseline all read.
 */
package app.render.stamp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;


import java.awt.font.LineMetrics;

import app.layout.render.MeasureSource;

public class LabelElement extends MeasureSource
{
	protected Rectangle2D.Float	layoutBox;
	protected Font	font;
	protected String	label;

	float				ascent;
	float				descent;

	/** The font files the PDF writes with, by style: plain, bold, italic, bold italic. */
	public static final String[] FONT_FILES = {"/times.ttf", "/timesbd.ttf", "/timesi.ttf", "/timesbi.ttf"};

	protected static final Font[] fontFiles = new Font[FONT_FILES.length];

	/**
	 * The face in the font file of its style, so that the text is measured in the letters it is
	 * written with.
	 */
	protected static synchronized Font toFileFont(Font face)
	{
		// Bold is 1 and italic is 2, so a bold italic face gives index 3, which is the fourth
		// file.
		int style = face.getStyle() & (Font.BOLD | Font.ITALIC);
		if (fontFiles[style] == null) {
			try (InputStream in = LabelElement.class.getResourceAsStream(FONT_FILES[style])) {
				fontFiles[style] = Font.createFont(Font.TRUETYPE_FONT, in);
			} catch (Exception e) {
				// After a failed load the given face is used and the slot stays empty, so the next
				// call tries again.
				return face;
			}
		}
		return fontFiles[style].deriveFont(face.getStyle(), face.getSize2D());
	}

	public LabelElement(Font face, FontRenderContext style, String text)
	{
		this.ascent = 0;
		this.descent = 0;

		initLayout();

		label = text;
		font = face = toFileFont(face);

		FontRenderContext met = new FontRenderContext(null, true, true);
		LineMetrics metrics = face.getLineMetrics(text, met);

		// The visual height of a capital H becomes the distance from the top of the box to the
		// baseline.
		float cha = (float) -face.createGlyphVector(met, "H").getVisualBounds().getY();

		descent = metrics.getDescent();
		ascent = metrics.getAscent();

		float trw = (float) face.getStringBounds(text, met).getWidth();
		float trh = descent + cha + ascent;

		layoutBox = new Rectangle2D.Float(0, -cha, trw, trh);
		// Example: a cap height of 7, ascent of 9 and descent of 2 give a height of 18, padded by
		// 7 percent to 19.26, with the baseline 7 below the top.
		layoutBox.height *= 1.07f;
	}

	@Override
	public void drawText(Graphics2D g, float x, float y)
	{
		g.setFont(font);
		g.drawString(label, x, y + getBaseline());
	}

	@Override
	public float getDescent()
	{
		return (descent);
	}

	@Override
	public float getLineHeight()
	{
		return (layoutBox.height);
	}

	@Override
	public float getBaseline()
	{
		return (-layoutBox.y);
	}

	@Override
	public int getCharCount()
	{
		return (label.length());
	}

	protected void initLayout()
	{
		createLayoutBox();
	}

	protected void createLayoutBox()
	{
		layoutBox = new Rectangle2D.Float();
	}

	@Override
	public Shape getBounds(int axis, int index)
	{
		// Every axis and index gets this same rectangle, not a copy of it.
		return (layoutBox);
	}

}
