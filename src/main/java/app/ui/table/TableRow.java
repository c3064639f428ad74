/*
 * Row view that turns column widths into percentages and hands each TableCell its pixel width
 * through getCellWidth, which TableCell.measure calls. Widths come from TableLayout for the row
 * element, or equal weights when missing, and are recomputed on attribute changes, on child
 * replacement and on the first width request. Sizes along the row's axis are floored at
 * minCrossSize, and paint adds a tint or outline after the children.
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
import app.doc.attributes.TableLayout;
import app.layout.render.BoxLayout;
import app.layout.render.WeightedLayout;
import app.layout.render.Measurable;
import app.layout.render.PageLayout;
import app.render.stamp.DrawError;

public class TableRow extends BoxLayout {
  static {
    Color color = Color.GRAY;
  }

  /**
   * Percentage per column from computeColumnWidths; null until first computed.
   */
  protected double[] columnPercents = null;

  /** Least size across the row; -1 or below disables it. */
  protected int minCrossSize = -1;

  public TableRow(final Element c, final int placeholder) {
    super(c, placeholder);
  }

  @Override protected void applyAttributes() {
    super.applyAttributes();
    refreshStyle();
  }

  @Override public void refresh() {
    super.refresh();
  }

  /**
   * Falls back to a weight of 100 per column when the layout gives no widths or a count different
   * from the element's children, so 4 columns get 25% each.
   */
  protected void computeColumnWidths() {
    int[] widths = TableLayout.columnWidths(getElement());
    final int collen = getElement().getElementCount();
    if (widths == null || widths.length != collen) {
      widths = new int[collen];
      for (int i = 0; i < widths.length; i++) {
        widths[i] = 100;
      }
    }

    columnPercents = TableGrid.computePercents(widths);
  }

  protected String styleName = null;

  /**
   * Runs from applyAttributes, so the percentages and the cached row type follow attribute
   * changes.
   */
  protected void refreshStyle() {
    computeColumnWidths();

    styleName = Attributes2.TableAttributes.RowAttributes.getEffectiveRowType(getAttributes());
    if (styleName != null) {
      if (styleName.equals("headerRow")) {

      } else if (styleName.equals("dataRow")) {

      }
    }
  }

  /**
   * Width of the given cell: its share of the nearest measurable parent's
   * width, taken from the column percentages.
   */
  public int getCellWidth(final TableCell cell) {
    final int cellIdx = indexOf(cell);

    View p = getParent();
    while (p != null && !(p instanceof Measurable)) {
      p = p.getParent();
    }
    // Reaching the root without a Measurable view raises DrawError.
    if (p == null) {
      throw new DrawError("hata");
    }
    final Measurable measurable = (Measurable) p;
    if (columnPercents == null) {
      computeColumnWidths();
    }
    final int i = getViewCount();
    final int w = measurable.measure(0);
    if (columnPercents == null) {
      return w / i;
    } else {
      // A cell past the known columns gets an equal split: width 300 over 3 views gives 100.
      if (cellIdx >= columnPercents.length) {
        return w / i;
      }
      // With more columns than cells, a cell takes all width not used by the columns before it:
      // percents 25, 25, 50 and width 300 give cell 1 a width of 225.
      if (columnPercents.length > i) {
        double prev = 0;
        for (int q = 0; q < cellIdx; q++) {
          prev += columnPercents[q];
        }

        return (int) ((w) * ((100 - prev) / 100));
      } else {
        // Walks columns 0 to cellIdx so the carried rounding error matches earlier cells, but
        // returns only the last; width 100 at three equal thirds gives 33, 34, 33, which sums to
        // 100.
        int iwidth = measurable.measure(0);
        double d = 0;
        int distributed = 0;
        for (int q = 0; q <= cellIdx; q++) {
          // round each column down and carry the rounding error to the next one
          final double exact = iwidth * (columnPercents[q] / 100d);
          distributed = (int) Math.floor(exact);
          d += exact - distributed;
          if (d >= 0.5) {
            d--;
            distributed++;
          }
        }
        return distributed;
      }
    }
  }

  @Override public boolean isVisibleAt(final int index) {
    // The row reports itself invisible along its own axis; other indices defer to the superclass.
    if (index == getAxis()) {
      return false;
    }
    return super.isVisibleAt(index);
  }

  @Override protected int getAxisSize(final int id) {
    final int size = super.getAxisSize(id);
    if (id == getAxis()) {
      // Example: with minCrossSize 20, a computed size of 15 on the row's axis returns 20; other
      // axes are untouched.
      if (minCrossSize > -1 && size < minCrossSize) {
        return minCrossSize;
      }
    }
    return size;
  }

  @Override public String toString() {
    return "Row=[" + Attributes2.TableAttributes.RowAttributes.getRowName(getAttributes()) + ","
        + getViewCount() + "]";
  }

  @Override protected void initialize() {
    super.initialize();
    // assign default margins for row
    setInsets((short) 0, (short) 0, (short) 0, (short) 0);
  }

  @Override protected void resetFields() {
    super.resetFields();
  }

  @Override public void paint(final Graphics canvas, final Shape ctx) {
    final Graphics2D cvs = (Graphics2D) canvas;
    final Rectangle box = ctx.getBounds();

    super.paint(canvas, ctx);

    // Same order as cells: the render flag fills green, a borderRow attribute gives a thin black
    // box, and otherwise a paginated PageLayout parent gives a grey medium outline.
    if (RenderFlags.enabled) {
      cvs.setColor(ColorPalette.GREEN_TINT);
      cvs.fill(box);
    }

    else {

      final String border = Attributes2.TableAttributes.getBorder(getAttributes());
      if (border != null && border.equals("borderRow")) {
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

  @Override public void replace(final int h, final int v,
      final View[] params) {
    // After children change, the percentages are recomputed and the parent's layout is marked
    // invalid so sizes are redone; the parent must be a WeightedLayout or the cast throws
    // ClassCastException.
    super.replace(h, v, params);
    computeColumnWidths();
    ((WeightedLayout) getParent()).setLayoutValid(false);

  }

}
