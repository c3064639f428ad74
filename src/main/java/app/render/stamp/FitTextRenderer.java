package app.render.stamp;

import app.doc.attributes.Attributes2;

import e.a.r;
import e.a.u;

import f.c.d.w;
import f.c.d.z;

/**
 * Renders the text stamp into an image of the requested size, drawing the glyph once in each
 * non-zero grid cell, rotated by the tilt angle.
 */
public class FitTextRenderer implements ImageSource {

	protected int mode = 0;
	f.c.d.c_2 document = null;

	/**
	 * First estimate is width / length / 0.8, then scaled by width over the measured width.
	 * Example: width 200 and 10 chars give 25; a measured 160 gives 31.25.
	 */
	protected static double computeFontSize(String text, int width, f.c.d.c_2 item,
			boolean angled) {
		if (angled) {
			double reduce = (int) (1.0d - 1.0d / (text.length() * 1.0d));
			if (reduce > 0.1d && reduce <= 1.0d)
				width = (int) (width * reduce);
		}
		double fontSize = (double) width * 1.0d / text.length() / 0.8d;
		int type = Attributes2.ContentAttributes.getImageType(item);
		if (type <= 0)
			type = 2;
		w style = new w(item.b());
		z.b(style, (int) fontSize);
		r font = TextBox2.buildFont(style);
		myjava.awt.image.c_2 image = new myjava.awt.image.c_2(width, (int) fontSize,
				type);
		u graphics = (u) image.f();
		double acc = width / TextBox2.measureText(Attributes2.ContentAttributes.getText(style),
				font, graphics).c();
		fontSize *= acc;
		return fontSize;
	}

	protected void initMode() {
		this.mode = Attributes2.ContentAttributes.getPaintStrategy(document);
		// If bit 1 is clear, the mode becomes exactly 2.
		if ((this.mode & 1) == 0)
			this.mode = 2;
	}

	@Override
	public myjava.awt.image.c_2 load(e.a.x0.a_2 rect) {
		if (document == null)
		    throw new RuntimeException("hata");

		double width;
		double height;
		// Bit 2 selects the c() and b() dimensions of rect, otherwise h() and a().
		if ((mode & 2) != 0) {
			width = rect.c();
			height = rect.b();
		} else {
			width = rect.h();
			height = rect.a();
		}
		f.c.d.c_2 blockStyle = document.b();
		int[][] gridSize = { { 1 } };
		Object template = Attributes2.ContentAttributes.getSplitGrid(document);
		double cellWidth;
		double cellHeight;
		if (template != null) {
			gridSize = (int[][]) template;
			// Example: a 300x200 area with 2 rows of 3 gives 100x100 cells.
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
		// A width of 0 or less means auto-fit. If the style already holds z.g, fitting is skipped
		// and layout width is unbounded.
		if (glyphWidth <= 0) {
			int fontSize = Integer.MAX_VALUE;
			boolean keepSpacing = true;
			if (document.c(z.g) == null) {
				if (!Attributes2.ContentAttributes.isTiltCrossPage(document)) {
					throw new RuntimeException("hata");
				}
				// A zero tilt fits the cell width. A tilt within π/16 of ±π/2 snaps to vertical
				// and fits the height. Any other tilt fits the cell diagonal at atan(h/w), keeping
				// the sign.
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

				// Two trial layouts at ±20% of the estimate give a linear model of aspect ratio
				// against height, used by the quadratic below.
				int minFont = (int) (baseSize * 0.8);
				int maxFont = (int) (baseSize * 1.2);
				int genRule = fontSize;



				w newStyle = new w(document.b());
				z.b(newStyle, minFont);

				myjava.awt.image.c_2 front = TextBox2.layoutParagraph(glyphText,
						newStyle, Integer.MAX_VALUE , imageKind) ;
				z.b(newStyle, maxFont);
				myjava.awt.image.c_2 back = TextBox2.layoutParagraph(glyphText,
						newStyle,  Integer.MAX_VALUE, imageKind);
				double r0 = 1.0d * front.j() / front.g();
				double r1 = 1.0d * back.j() / back.g();
				double dr = 1.0d * (r1 - r0)
						/ (back.g() - front.g());
				double ravg = (1.0d * back.g() / maxFont + 1.0d
						* front.g() / minFont) / 2;

				double s2 = -genRule;
				double ROI = r0 - dr * minFont;
				if (keepSpacing) {
					double realWidth = Math.abs(tiltAngle) <= Math.PI / 4 ? cellWidth
							/ cellHeight
							: cellHeight / cellWidth;
					double maxLen = Math.sqrt(cellHeight * cellHeight + cellWidth * cellWidth);
					s2 = -maxLen;
					ROI = realWidth + (r0 - dr * front.g());
				}
				// Solve the quadratic for the font size that fills the target length
				double a = dr;
				double b = ROI;
				double delta = ROI * ROI - 4 * a * s2;
				double r2 = -b + Math.sqrt(delta);
				double r3 = -b - Math.sqrt(delta);
				double s0, s1;
				a *= 2;
				s0 = r2 / a;
				s1 = r3 / a;
				// Solves dr·x² + ROI·x + s2 = 0. Since s2 is negative, a negative root is replaced
				// by the other one, and two non-positive roots throw.
				if (s0 <= 0 && s1 <= 0) {
					throw new RuntimeException("hata");
				}
				if (s0 <= 0) {
					s0 = s1;
				} else if (s1 <= 0) {
					s1 = s0;
				}
				double fitSize;
				if (keepSpacing) {
					double optimalWidth = baseSize * ravg;
					fitSize = Math.abs(optimalWidth - s0) < Math
							.abs(optimalWidth - s1) ? s0 / ravg
							: s1 / ravg;
				} else {
					double ratioMin = 1.0d * front.j() / fontSize;
					double ratioMax = 1.0d * back.j() / fontSize;
					double opt0 = s0 / ravg;
					double opt1 = s1 / ravg;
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
				z.b(newStyle, (int) Math.floor(fitSize));
				// The fitted style replaces document only for this call. It is restored to
				// blockStyle before returning.
				document = newStyle;
			}
			glyphWidth = Integer.MAX_VALUE;
		}

		myjava.awt.image.c_2 glyphImage = TextBox2.layoutParagraph(glyphText, document,
				glyphWidth, imageKind);
		myjava.awt.image.c_2 pageImage = new myjava.awt.image.c_2((int) width,
				(int) height, imageKind);
		u graphics = (u) pageImage.f();

		// The glyph is centred in each cell and rotated about its own centre. Each transform is
		// undone right after drawing, so cells do not accumulate offsets. Example: cell width 100
		// and glyph width 60 give mx 20 in column 0.
		int hw = glyphImage.j() >> 1;
		int hh = glyphImage.g() >> 1;

		for (int index = 0; index < gridSize.length; index++) {
			int[] row = gridSize[index];
			double my = (index + .5d) * cellHeight - hh;
			for (int jndex = 0; jndex < row.length; jndex++) {
				double mx = (jndex + .5d) * cellWidth - hw;
				if (gridSize[index][jndex] != 0) {
					graphics.b(mx, my);
					graphics.a(-tiltAngle, hw, hh);
					graphics.a(glyphImage, null, 0, 0);
					graphics.a(tiltAngle, hw, hh);
					graphics.b(-mx, -my);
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
	public void scale(f.c.d.c_2 item) {
		// The stored style and mode both change here. load() throws while no style is set.
		document = item.b();
		initMode();
	}

}
