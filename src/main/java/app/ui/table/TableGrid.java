/*
 * Paints the table box and supplies the percentage helper that TableRow uses to split width among
 * columns; the inherited border drawing runs only through paintInnerTable.
 */
package app.ui.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import javax.swing.text.Element;
import javax.swing.text.View;



import app.render.ColorPalette;
import app.render.RenderFlags;
import app.render.StrokeStyles;
import app.doc.attributes.Attributes2;
import app.layout.render.BoxLayout;
import app.layout.render.PageLayout;

public class TableGrid extends BoxLayout {
  public TableGrid(final Element c, final int placeholder) {
    super(c, placeholder);
  }

  /**
   * Expresses each width as a share of their sum: 100, 100, 200 give 25, 25, 50. An empty array
   * gives an empty result, and all zeros give NaN entries.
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
   * Left empty so the inherited border drawing happens only when paintInnerTable calls the
   * superclass version directly.
   */
  @Override protected void drawBorders(final Graphics canvas,
      final Shape ctx) {
  }

  protected void paintInnerTable(final Graphics canvas, final Shape ctx) {
    super.drawBorders(canvas, ctx);
  }

  @Override protected void initialize() {
    super.initialize();
    // assign default margins
    setInsets((short) 0, (short) 0, (short) 0, (short) 0);
  }

  @Override public void paint(final Graphics canvas, final Shape ctx) {
    super.paint(canvas, ctx);

    final Graphics2D cvs = (Graphics2D) canvas;
    final Rectangle box = ctx.getBounds();

    // The render flag replaces all outlines with a red fill; unlike cells and rows, the border
    // name is read from the element's attributes.
    if (RenderFlags.enabled) {
      cvs.setColor(ColorPalette.RED_TINT);
      cvs.fill(box);
    }

    else {
      final String border = Attributes2.TableAttributes.getBorder(getElement().getAttributes());
      if (border != null && border.equals("borderTable")) {
        // With borderSides at 0 a single thin black rectangle is drawn; otherwise the inherited
        // per-side border drawing is used.
        if (borderSides == 0) {
          cvs.setColor(Color.BLACK);
          final Stroke s = cvs.getStroke();
          cvs.setStroke(StrokeStyles.THIN_STROKE);
          cvs.drawRect(box.x, box.y, box.width, box.height);
          cvs.setStroke(s);
        } else {
          paintInnerTable(canvas, ctx);
        }
      } else if (!RenderFlags.enabled) {
        // Without a table border, a grid inside a paginated PageLayout gets a grey medium outline,
        // and the caller's stroke is restored.
        final View p = getParent();
        if (p instanceof PageLayout) {
          if (((PageLayout) p).isPaginated()) {
            final Stroke s = cvs.getStroke();
            cvs.setStroke(StrokeStyles.MEDIUM);
            cvs.setColor(ColorPalette.GREY_TINT);
            cvs.drawRect(box.x, box.y, box.width, box.height);
            cvs.setStroke(s);
          }
        }
      }
    }
  }

}
