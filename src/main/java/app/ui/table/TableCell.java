/*
 * Table cell view that takes its width from the enclosing TableRow's column share, or from the
 * nearest Measurable ancestor, minus its own insets. measure(View) uses countSpanCells to report
 * how many numbered views run into a child, and paint rebuilds runLengths with the same idea of
 * numbered runs before drawing a tint or outline. onPositionChanged adjusts the stored size along
 * the layout axis from baseSize and trims the inherited firstSpans when space runs short.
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
import app.layout.render.PageLayout;
import app.layout.render.SizeMeasure;
import app.layout.render.BoxLayout;
import app.layout.render.Measurable;
import app.layout.render.PositionListener;
import app.render.stamp.DrawError;

public class TableCell extends BoxLayout implements SizeMeasure, Measurable,
    PositionListener {

  protected int[] runLengths = null;

  public TableCell(final Element c, final int placeholder) {
    super(c, placeholder);
  }

  /**
   * Used as a scale factor by onPositionChanged; a negative attribute value falls back to 1.
   */
  protected float getBorderThickness() {
    final float t = Attributes2.TableAttributes.getFillMajorSpace(getAttributes());
    return t < 0 ? 1 : t;
  }

  @Override public void paint(final Graphics canvas, final Shape ctx) {
    super.paint(canvas, ctx);

    final Graphics2D cvs = (Graphics2D) canvas;
    final Rectangle box = ctx.getBounds();

    // number of consecutive numbered children ending at each index
    if (runLengths == null || runLengths.length != getViewCount()) {
      runLengths = new int[getViewCount()];
    }
    // Example: numbered flags yes, yes, no, yes give 1, 2, 0, 1; the array is reallocated only
    // when the child count changes.
    for (int i = 0, run = 0; i < getViewCount(); i++) {
      if (Attributes2.isNumbered(getView(i).getElement().getAttributes())) {
        run++;
      } else {
        run = 0;
      }
      runLengths[i] = run;
    }

    // A set render flag replaces all outlines with a blue fill; otherwise a borderCell attribute
    // gives a thin black box, and a cell in a paginated PageLayout gets a grey medium outline. The
    // caller's stroke is restored after each outline.
    if (RenderFlags.enabled) {
      cvs.setColor(ColorPalette.BLUE_TINT);
      cvs.fill(box);
    } else {
      final String border = Attributes2.TableAttributes.getBorder(getAttributes());
      if (border != null && border.equals("borderCell")) {
        cvs.setColor(Color.BLACK);
        final Stroke s = cvs.getStroke();
        cvs.setStroke(StrokeStyles.THIN_STROKE);
        cvs.drawRect(box.x, box.y, box.width, box.height);
        cvs.setStroke(s);
      } else if (!RenderFlags.enabled) {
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

  @Override public int measure(final int axis) {
    final View p = getParent();
    // the width comes from the row, or else from the nearest measurable parent
    int w;
    if (p instanceof TableRow) {
      w = ((TableRow) p).getCellWidth(this);

    } else {
      View pp = p;
      while (pp != null && !(pp instanceof Measurable)) {
        pp = pp.getParent();
      }
      // Reaching the root without a Measurable view raises DrawError.
      if (pp != null) {
        w = ((Measurable) pp).measure(0);
      } else {
        throw new DrawError("hata");
      }
    }

    // A width: the left and right margins come off; the axis argument is never read.
    short ml = getLeftInset(), mr = getRightInset();

    // Example: a width of 200 with insets 5 and 5 gives 190; initialize zeroes the insets, so by
    // default the width passes through unchanged.
    return w - (ml + mr);
  }

  @Override protected void initialize() {
    super.initialize();
    // Replaces the insets chosen by super.initialize with zero on all sides.
    setInsets((short) 0, (short) 0, (short) 0, (short) 0);
  }

  /**
   * Returns 1 plus the number of numbered views directly before thisIdx, which must be at least 1.
   * Example: flags no, yes, yes at indices 0 to 2 give 3 for index 3.
   */
  public int countSpanCells(final int thisIdx) {
    int i = thisIdx - 1;
    View m = getView(i);
    // walk back over the preceding numbered cells
    while (i > 0) {
      if (Attributes2.isNumbered(m.getAttributes())) {
        i--;
        m = getView(i);
        continue;
      }
      break;
    }

    // the first cell reached counts too when it is numbered
    if (Attributes2.isNumbered(m.getAttributes())) {
      i--;
    }

    return thisIdx - i;

  }

  @Override public int measure(final View child) {
    final int idx = indexOf(child);
    // Index 0, which has no predecessor, counts as a single cell.
    if (idx > 0) {
      final int thisIdx = idx;
      return countSpanCells(thisIdx);
    }
    return 1;
  }

  /** The size the cell starts from before its width is adjusted. */
  protected int baseSize;

  /** cell layout has to adjust its width dinamically */
  @Override public void onPositionChanged(final int dim, final int pos) {
    if (dim == axis) {
      final int maxSize = pos - baseSize;
      short ml;
      short mr;
      if (axis == 0) {
        ml = getLeftInset();
        mr = getRightInset();
      } else {
        ml = getTopInset();
        mr = getBottomInset();
      }
      float d = maxSize - (ml + mr);
      // Example: spans 10, 20, 30 with d = -40 become 10, 10, 0, and the full pos is then stored
      // as the size.
      if (d < 0) {
        // take the missing space from the last spans first
        for (int i = firstSpans.length - 1; i >= 0; i--) {
          d += firstSpans[i];
          if (d < 0) {
            firstSpans[i] = 0;
          } else {
            firstSpans[i] = (int) d;
            break;
          }
        }

        storeSize(dim, pos);
        return;
      }
      // Extra space is scaled by the border thickness: baseSize 100, pos 150, zero insets and
      // thickness 0.5 store 125; a d of exactly 0 stores nothing.
      if (d > 0) {
        final float f = getBorderThickness();
        if (f < 0) {
          return;
        }
        final float leftover = d * (f);
        storeSize(dim, (int) (baseSize + leftover));
      }
    }
  }

}
