/*
 * A paragraph view on ParagraphBox. It paints normally, then adds an optional debug outline. When
 * leadingBreak is set, it draws a small square to the left of the first line. When trailingBreak
 * is set and the parent is a SizeMeasure with a positive measure, it draws a "n- " number there
 * instead. The marker size comes from the font size of the first nested run, or from the
 * paragraph's own attributes when there is no run.
 */
package app.document.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

import app.document.CmsKeys;
import app.document.RenderDebug;
import app.layout.render.BoxGroup;
import app.layout.render.SizeMeasure;
import app.render.stamp.ParagraphBox;
import app.render.stamp.TextBox2;



public class ParagraphElement extends ParagraphBox
{
  public ParagraphElement(final Element element) {
    super(element);
  }
  
  @Override
  protected GroupLayout createLayoutHelper() {
    return new ParagraphState();
  }
  
  /**
   * Returns the first child of the first child, or null when either level yields null.
   */
  protected View getNestedChild() {
    final View child = this.getView(0);
    if (child != null) {
      final View grandChild = child.getView(0);
      if (grandChild != null) {
        return grandChild;
      }
    }
    return null;
  }
  
  @Override
  public void paint(final Graphics graphics, final Shape allocation) {
    super.paint(graphics, allocation);
    // The cast requires a Graphics2D; any other Graphics type throws ClassCastException.
    final Graphics2D graphics2d = (Graphics2D)graphics;
    Rectangle bounds;
    if (allocation instanceof Rectangle) {
      bounds = (Rectangle)allocation;
    }
    else {
      bounds = allocation.getBounds();
    }
    // debug outline of the paragraph bounds
    if (RenderDebug.enabled) {
      final Color previousColor = graphics.getColor();
      graphics2d.setColor(CmsKeys.debugColor);
      final Rectangle rect = bounds.getBounds();
      graphics2d.drawRect(rect.x, rect.y, rect.width, rect.height);
      // Restores the caller's colour so the outline does not tint later painting.
      graphics.setColor(previousColor);
    }
    final AttributeSet attributes = this.getElement().getAttributes();
    // The square's side is half the font size, and the square is vertically centred on the first
    // line. For example, a 12-point font gives size 6; with top inset 2, first offset 0 and span
    // 16, y = 2+0+8−3 = 7. The square starts 15 pixels left of the text.
    if (super.leadingBreak) {
      final View nestedChild = this.getNestedChild();
      final AttributeSet childAttributes = (nestedChild == null) ? null : nestedChild.getAttributes();
      final int size = StyleConstants.getFontSize((childAttributes == null) ? attributes : childAttributes) / 2;
      final float y = this.getTopInset() + super.firstOffsets[0] + super.firstSpans[0] / 2 - size / 2;
      final float x = this.getLeftInset() + super.secondOffsets[0];
      final Rectangle2D.Double marker = new Rectangle2D.Double(bounds.x + x - 15.0f, bounds.y + y, (double)size, (double)size);
      graphics2d.setColor(Color.black);
      graphics2d.draw(marker);
    }
    else if (super.trailingBreak && this.getParent() instanceof SizeMeasure) {
      final int number = ((SizeMeasure)this.getParent()).measure(this);
      if (number > 0) {
        final View nestedChild = this.getNestedChild();
        AttributeSet childAttributes;
        if (nestedChild != null) {
          childAttributes = nestedChild.getAttributes();
        }
        else {
          childAttributes = null;
        }
        final int size = StyleConstants.getFontSize((childAttributes != null) ? childAttributes : attributes) / 2;
        final float y = this.getTopInset() + super.firstOffsets[0] + super.firstSpans[0] / 2 - size / 2;
        graphics.setColor(Color.black);
        if (nestedChild != null && nestedChild instanceof TextBox2) {
          // Uses the run's font so the number matches the text next to it.
          graphics.setFont(((TextBox2)nestedChild).getStyleRun());
        }
        final float x = this.getLeftInset() + super.secondOffsets[0];
        // The baseline sits at y + size and the text starts 25 pixels left of the line start. For
        // example, a measure of 3 draws "3- ".
        graphics2d.drawString(number + "- ", bounds.x + x - 25.0f, bounds.y + y + size);
      }
    }
  }
  
  public class ParagraphState extends ParagraphBox.ParagraphLayout
  {
    public ParagraphState() {
      super();
    }
  }
}
