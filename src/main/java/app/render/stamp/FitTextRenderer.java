/*
 * Renders a text stamp into a page-sized image. load keeps the resolve parent of the given
 * attributes as the style and sets the mode. scale reads text, width, tilt, image type and an
 * optional cell grid from that style, lays the text out once and draws it rotated about the center
 * of each nonzero cell. When there is no text width and no font size, scale first fits a font size
 * to the cell and uses that style only for the one call.
 */
package app.render.stamp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import app.doc.attributes.Attributes2;



public class FitTextRenderer implements ImageSource {

	protected int mode = 0;
	AttributeSet document = null;

	/**
	 * Estimates the size at which text spans width: it starts at width / length / 0.8, then scales
	 * by width over the advance measured at that size. When angled, width first shrinks by 1 -
	 * 1/length. For "ABCD" at 400, angled: width becomes 300 and the start size 93.75, and an
	 * advance of 250 gives 112.5. Text must be non-empty.
	 */
	protected static double computeFontSize(String text, int width, AttributeSet item,
			boolean angled) {
		if (angled) {
			double reduce = 1.0d - 1.0d / (text.length() * 1.0d);
			if (reduce > 0.1d && reduce <= 1.0d)
				width = (int) (width * reduce);
		}
		double fontSize = (double) width * 1.0d / text.length() / 0.8d;
		int type = Attributes2.ContentAttributes.getImageType(item);
		// A non-positive type falls back to 2, TYPE_INT_ARGB, as it does in scale.
		if (type <= 0)
			type = 2;
		SimpleAttributeSet style = new SimpleAttributeSet(item.getResolveParent());
		StyleConstants.setFontSize(style, (int) fontSize);
		Font font = TextBox2.buildFont(style);
		BufferedImage image = new BufferedImage(width, (int) fontSize,
				type);
		Graphics2D graphics = (Graphics2D) image.getGraphics();
		double acc = width / TextBox2.createLayout(text,
				font, graphics).getAdvance();
		fontSize *= acc;
		return fontSize;
	}

	/**
	 * Any strategy lacking bit 1 becomes 2. Bit 2 makes scale use the imageable area, and getType
	 * reports the mode.
	 */
	protected void initMode() {
		this.mode = Attributes2.ContentAttributes.getPaintStrategy(document);
		if ((this.mode & 1) == 0)
			this.mode = 2;
	}

	@Override
	public BufferedImage scale(PageFormat rect) {
		// load must run before scale.
		if (document == null)
		    throw new RuntimeException("hata");

		double width;
		double height;
		if ((mode & 2) != 0) {
			width = rect.getImageableWidth();
			height = rect.getImageableHeight();
		} else {
			width = rect.getWidth();
			height = rect.getHeight();
		}
		AttributeSet blockStyle = document;
		int[][] gridSize = { { 1 } };
		Object template = Attributes2.ContentAttributes.getSplitGrid(document);
		double cellWidth;
		double cellHeight;
		// Rows split the height and the first row's length splits the width: a 2x3 grid on 600x400
		// gives 200x200 cells.
		if (template != null) {
			gridSize = (int[][]) template;
			cellHeight = height / gridSize.length;
			cellWidth = width / gridSize[0].length;
		} else {
			cellWidth = width;
			cellHeight = height;
		}
		String glyphText = Attributes2.ContentAttributes.getText(document);
		int glyphWidth = Attributes2.ContentAttributes.getTextWidth(document);
		double tiltAngle = Attributes2.ContentAttributes.getTiltAngle(document);
		int imageKind = Attributes2.ContentAttributes.getImageType(document);

		if (imageKind <= 0)
			imageKind = 2;
		if (glyphWidth <= 0) {
			int fontSize = Integer.MAX_VALUE;
			boolean keepSpacing = true;
			if (document.getAttribute(StyleConstants.FontSize) == null) {
				if (!Attributes2.ContentAttributes.isTiltCrossPage(document)) {
					throw new RuntimeException("hata");
				}
				// Horizontal text fits the cell width. Text within pi/16 of vertical fits the
				// height, snapped to +-pi/2. Otherwise the text follows the diagonal, so a 300x400
				// cell gives 500 at atan(4/3), about 0.93 rad, with the sign kept.
				if (tiltAngle == 0) {
					fontSize = (int) cellWidth;
					tiltAngle = 0.0;
					keepSpacing = false;
				} else if (Math.abs(Math.abs(tiltAngle) - Math.PI / 2) <= Math.PI / 16) {
					fontSize = (int) cellHeight;
					tiltAngle = (tiltAngle < 0 ? -1 : 1) * (Math.PI / 2);
					keepSpacing = false;
				} else {
					fontSize = (int) Math.sqrt(cellWidth * cellWidth + cellHeight * cellHeight);
					tiltAngle = (tiltAngle < 0 ? -1 : 1)
							* Math.atan(cellHeight / cellWidth);
				}
				double baseSize = computeFontSize(glyphText, fontSize,
						document, keepSpacing);

				// Layouts at 80% and 120% of the estimate give width/height ratios r0 and r1. dr
				// is their change per pixel of height, and ravg is the mean height per point.
				int minFont = (int) (baseSize * 0.8);
				int maxFont = (int) (baseSize * 1.2);
				int genRule = fontSize;



				SimpleAttributeSet newStyle = new SimpleAttributeSet(document.getResolveParent());
				StyleConstants.setFontSize(newStyle, minFont);

				BufferedImage front = TextBox2.layoutParagraph(glyphText,
						newStyle, Integer.MAX_VALUE , imageKind) ;
				StyleConstants.setFontSize(newStyle, maxFont);
				BufferedImage back = TextBox2.layoutParagraph(glyphText,
						newStyle,  Integer.MAX_VALUE, imageKind);
				double r0 = 1.0d * front.getWidth() / front.getHeight();
				double r1 = 1.0d * back.getWidth() / back.getHeight();
				double dr = 1.0d * (r1 - r0)
						/ (back.getHeight() - front.getHeight());
				double ravg = (1.0d * back.getHeight() / maxFont + 1.0d
						* front.getHeight() / minFont) / 2;

				double s2 = -genRule;
				double ROI = r0 - dr * minFont;
				if (keepSpacing) {
					double realWidth = Math.abs(tiltAngle) <= Math.PI / 4 ? cellWidth
							/ cellHeight
							: cellHeight / cellWidth;
					double maxLen = Math.sqrt(cellHeight * cellHeight + cellWidth * cellWidth);
					s2 = -maxLen;
					ROI = realWidth + (r0 - dr * front.getHeight());
				}
				// Solve the quadratic for the font size that fills the target length
				double a = dr;
				double b = ROI;
				// These are the roots of dr*s^2 + ROI*s + s2 = 0, with s2 the negated target
				// length. A non-positive root takes the other's value, and two non-positive roots
				// fail.
				double delta = ROI * ROI - 4 * a * s2;
				double r2 = -b + Math.sqrt(delta);
				double r3 = -b - Math.sqrt(delta);
				double s0, s1;
				a *= 2;
				s0 = r2 / a;
				s1 = r3 / a;
				if (s0 <= 0 && s1 <= 0) {
					throw new RuntimeException("hata");
				}
				if (s0 <= 0) {
					s0 = s1;
				} else if (s1 <= 0) {
					s1 = s0;
				}
				double fitSize;
				// Roots are heights, so dividing by ravg turns them into font sizes. With spacing
				// kept, the root nearer baseSize*ravg wins.
				if (keepSpacing) {
					double optimalWidth = baseSize * ravg;
					fitSize = Math.abs(optimalWidth - s0) < Math
							.abs(optimalWidth - s1) ? s0 / ravg
							: s1 / ravg;
				} else {
					double ratioMin = 1.0d * front.getWidth() / fontSize;
					double ratioMax = 1.0d * back.getWidth() / fontSize;
					double opt0 = s0 / ravg;
					double opt1 = s1 / ravg;
					// If both layouts are within the target, the larger size is taken; if both are
					// beyond it, the smaller. Otherwise a root within minFont..maxFont is needed.
					if (ratioMin > 1.0d && ratioMax < 1.0d) {
					    throw new RuntimeException("hata");
					} else if (ratioMin <= 1.0d && ratioMax <= 1.0d) {
						fitSize = Math.max(opt0, opt1);
					} else if (ratioMin >= 1.0d && ratioMax >= 1.0d) {
						fitSize = Math.min(opt0, opt1);
					} else if (opt0 >= minFont && opt0 <= maxFont) {
						fitSize = opt0;
					} else if (opt1 >= minFont && opt1 <= maxFont) {
						fitSize = opt1;
					} else {
			            throw new RuntimeException("hata");

					}
				}
				StyleConstants.setFontSize(newStyle, (int) Math.floor(fitSize));
				// blockStyle restores the loaded style before scale returns.
				document = newStyle;
			}
			glyphWidth = Integer.MAX_VALUE;
		}

		BufferedImage glyphImage = TextBox2.layoutParagraph(glyphText, document,
				glyphWidth, imageKind);
		BufferedImage pageImage = new BufferedImage((int) width,
				(int) height, imageKind);
		Graphics2D graphics = (Graphics2D) pageImage.getGraphics();

		// Half sizes center each copy in its cell and serve as the rotation pivot.
		int hw = glyphImage.getWidth() >> 1;
		int hh = glyphImage.getHeight() >> 1;

		for (int index = 0; index < gridSize.length; index++) {
			int[] row = gridSize[index];
			double my = (index + .5d) * cellHeight - hh;
			for (int jndex = 0; jndex < row.length; jndex++) {
				double mx = (jndex + .5d) * cellWidth - hw;
				if (gridSize[index][jndex] != 0) {
					graphics.translate(mx, my);
					graphics.rotate(-tiltAngle, hw, hh);
					graphics.drawImage(glyphImage, null, 0, 0);
					// Undoing the rotation, then the translation, returns the graphics to its
					// prior transform for the next cell.
					graphics.rotate(tiltAngle, hw, hh);
					graphics.translate(-mx, -my);
				}
			}
		}
		document = blockStyle;
		return pageImage;
	}

	@Override
	public int getType() {
		return mode;
	}

	@Override
	public void load(AttributeSet item) {
		// The resolve parent, not item itself, becomes the style.
		document = item.getResolveParent();
		initMode();
	}

}
