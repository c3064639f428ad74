package app.layout.render;

import e.a.k0;
import e.a.m0;
import e.a.n0;
import e.a.o0;

import app.ui.style.Palette;
import app.document.table.BooleanConstants;

import f.c.d.l0;

/**
 * Draws a dashed line across its bounds with the label "Sayfa Sonu" centred on it. Along its other
 * axis it sizes to the parent's measure(0), minus its own start and end margins.
 */
public class PageBreakLine extends BoxLayout {
	protected static final n0 dashStroke = new e.a.f_2(3.0F, 0, 2, 0.0F, new float[] {4.0F, 2.0F }, 0.0F);
	protected static final e.a.g_2 lineColor  = Palette.backgroundColor;
	protected int labelWidth;
	protected int labelHeight;
	private e.a.r labelFont;
	private e.a.s textMetrics;

	static {
		new e.a.t0.a_2(new e.a.u0.a_2(), BooleanConstants.getFalse(), BooleanConstants.getTrue());
	}

	public PageBreakLine(f.c.d.n element, int axis) {
		super(element, axis);
	}

	protected void measureContent() {
		Renderable renderable = this.getPaintable();
		if (renderable != null && renderable.isEnabled(this.axis)) {
			this.isVisibleAt(this.axis);
		}

		// A result of -1 is stored as 0, so measuredSize and the size info never hold -1.
		int size = this.layoutChild(this, this.axis, 0, 3);
		if (size == -1) {
			size = 0;
		}

		this.measuredSize = size;
		if (this.firstInfo == null) {
			this.firstInfo = new f.c.b_2();
			this.firstInfo.d = 0.0F;
		}

		f.c.b_2 info = this.firstInfo;
		info.c = size;
		info.b = size;
		info.a = size;
		this.firstDone = true;
		this.firstValid = true;
	}

	protected void measureWrapped() {
		int size = this.getAxisSize(this.getOtherAxis());
		this.wrappedSize = size;
		if (this.secondInfo == null) {
			this.secondInfo = new f.c.b_2();
			this.secondInfo.d = 0.5F;
		}

		f.c.b_2 info = this.secondInfo;
		info.b = size;
		info.a = size;
		info.c = size;
		this.secondDone = true;
		this.secondValid = true;
	}

	public void paint(e.a.v g, m0 shape) {
		Renderable renderable = this.getPaintable();
		// Nothing is drawn when there is no paintable, or while the paintable reports isReady().
		if (renderable != null && !renderable.isReady()) {
			e.a.u g2 = (e.a.u) g;
			k0 bounds;
			if (shape instanceof k0) {
				bounds = (k0) shape;
			} else {
				bounds = shape.a();
			}

			// The caller's stroke is saved here and put back after the line, so the dash pattern
			// does not reach later painting.
			n0 oldStroke = g2.i();
			g2.a(dashStroke);
			g2.a(lineColor);
			int lineY = bounds.b + 5;
			int lineX = bounds.a;
			g2.b(lineX, lineY, bounds.c + lineX, lineY);
			g2.a(oldStroke);
			// Centres the label. With bounds.c 200 and labelWidth 60, labelX is bounds.a + 70.
			int labelX = bounds.a + (bounds.c - this.labelWidth) / 2;
			int labelY = bounds.b +
						this.textMetrics.d() -
						this.textMetrics.b();
			g.a(e.a.g_2.c);
			// The height labelHeight + 5 reaches the line drawn at bounds.b + 5, so this rectangle
			// spans the line behind the text.
			g2.d(labelX, bounds.b, this.labelWidth, this.labelHeight + 5);
			g.a(lineColor);
			g.a("Sayfa Sonu", labelX, labelY);
		}
	}

	public void layoutChildren(int offset, int length, l0[] views) {
	}

	protected int getAxisSize(int axis) {
		int size = 0;
		l0 parent = this.getParent();
		if (parent != null) {
			if (parent instanceof Measurable) {
				size = ((Measurable) parent).measure(0) - (this.getStartMargin() + this.getEndMargin());
			} else {
				// A parent that is not Measurable cannot give a size. With no parent the size is
				// 0.
				throw new LayoutError("hata");
			}
		}
		return size;
	}

	protected void resetFields() {
		super.resetFields();
		// paint relies on this having run, because textMetrics and the label size are only set
		// here. Both label dimensions get a small padding (+2 and +1).
		this.labelFont = new e.a.r("Times New Roman", 0, 9);
		e.a.h_2 document = this.getDocument();
		o0 toolkit = document != null ? document.n() : o0.k();
		this.textMetrics = toolkit.a(this.labelFont);
		this.labelWidth = this.textMetrics.a("Sayfa Sonu") + 2;
		this.labelHeight = this.textMetrics.d() + 1;
	}
}
