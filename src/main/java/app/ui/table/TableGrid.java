package app.ui.table;

import e.a.k0;
import e.a.m0;
import e.a.n0;
import e.a.u;
import e.a.v;

import f.c.d.l0;
import f.c.d.n;

import app.render.ColorPalette;
import app.render.RenderFlags;
import app.render.StrokeStyles;
import app.doc.attributes.Attributes2;
import app.layout.render.BoxLayout;
import app.layout.render.PageLayout;

public class TableGrid extends BoxLayout {
  public TableGrid(final n c, final int placeholder) {
    super(c, placeholder);
  }

  /**
   * Converts widths to percentages of their total. For example, {100, 300} gives {25.0, 75.0}, and
   * an empty array gives an empty result.
   */
  protected static double[] computePercents(final int[] widths) {
    double[] percents = new double[widths.length];
    double sum = 0;
    for (int i = 0; i < widths.length; i++) {
      sum += widths[i];
    }
    for (int i = 0; i < widths.length; i++) {
      percents[i] = 1d * widths[i] * 100d / sum;
      double pi = percents[i];
    }
    return percents;
  }

  /**
   * Inherited borders are suppressed here; they are drawn only through paintInnerTable.
   */
  @Override protected void drawBorders(final v canvas,
      final m0 ctx) {
  }

  protected void paintInnerTable(final v canvas, final m0 ctx) {
    super.drawBorders(canvas, ctx);
  }

  @Override protected void initialize() {
    super.initialize();
    // assign default margins
    a((short) 0, (short) 0, (short) 0, (short) 0);
  }

  @Override public void paint(final v canvas, final m0 ctx) {
    super.paint(canvas, ctx);

    final u cvs = (u) canvas;
    final k0 box = ctx.a();

    if (RenderFlags.enabled) {
      cvs.a(ColorPalette.RED_TINT);
      cvs.b(box);
    }

    else {
      final String border = Attributes2.TableAttributes.getBorder(e().getAttributes());
      if (border != null && border.equals("borderTable")) {
        // With no border sides set, one thin outline goes around the whole table; otherwise the
        // inherited per-side borders are drawn.
        if (borderSides == 0) {
          cvs.a(e.a.g_2.j);
          final n0 s = cvs.i();
          cvs.a(StrokeStyles.THIN_STROKE);
          cvs.c(box.a, box.b, box.c, box.d);
          cvs.a(s);
        } else {
          paintInnerTable(canvas, ctx);
        }
      } else if (!RenderFlags.enabled) {
        final l0 p = getHostView();
        if (p instanceof PageLayout) {
          if (((PageLayout) p).isPaginated()) {
            cvs.a(StrokeStyles.MEDIUM_STROKE);
            cvs.a(ColorPalette.GREY_TINT);
            cvs.c(box.a, box.b, box.c, box.d);
          }
        }
      }
    }
  }

}
