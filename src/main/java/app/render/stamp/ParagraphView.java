/*
 * Adds two marks to a painted text run: a paragraph sign where the run's text ends in a newline,
 * and a wavy red line under runs that Attributes2.isSpellError flags. The sign appears only when
 * the view factory is a ready DocumentView.ElementFactory and the nearest LayoutNode's Renderable
 * is not ready. If the container is a ScaledItem whose model is a ChangeHandler, the sign is
 * queued there as the decorator holder, which was created with this view as its painter, instead
 * of being drawn directly.
 */
package app.render.stamp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.JComponent;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import app.ui.style.Palette;
import app.doc.attributes.Attributes2;
import app.layout.render.BoundsHolder;
import app.layout.render.ChangeHandler;
import app.layout.render.Renderable;
import h.a.a.a.b.b.a.k.layout.ScaledItem;
import h.a.a.a.b.b.a.k.view.DocumentView;
import app.util.codec.ParseUtil;


public class ParagraphView extends TextBox2 implements BoundsHolder.Painter {
  protected static String paragraphMark;
  protected boolean endsWithNewline;
  /**
   * Assigned by resetState while the TextBox2 constructor runs, which is before this class's field
   * initializers run, so an initializer here would overwrite it. Because createFragment calls
   * resetState, each fragment gets its own holder.
   */
  protected BoundsHolder decorator;
  private Stroke stroke = new BasicStroke(.5f);

  public ParagraphView(Element n) {
    super(n);
  }

  public static boolean enabled = true;

  @Override
  protected void updateMetrics() {
    super.updateMetrics();
    paragraphMark = "\u00b6";
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      this.endsWithNewline = getTextContent().endsWith("\n");
    } catch (BadLocationException ex) {
      ex.printStackTrace();
      this.endsWithNewline = false;
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  @Override
  public void paint(Graphics v1, Shape paintStyle) {
    super.paint(v1, paintStyle);
    ViewFactory l22 = this.getViewFactory();
    if (l22 instanceof DocumentView.ElementFactory) {
      if (((DocumentView.ElementFactory)l22).isReady()) {
        Renderable renderable = getParentSection();
        if (renderable != null) {
          if (!renderable.isReady()) {
            // Draw the paragraph mark.
            Rectangle rect2 = paintStyle instanceof Rectangle ? (Rectangle)paintStyle : paintStyle.getBounds();
            if (endsWithNewline) {
              Shape paintStyle2 = null;
              try {
                // The offset before the run end, biased backward, is the position of the trailing
                // newline. A bad location leaves paintStyle2 null, and then nothing is drawn.
                paintStyle2 = this.modelToView(this.getEndOffset() - 1, paintStyle, Position.Bias.Backward);
              }
              catch (BadLocationException e) {}
              if (paintStyle2 != null) {
                Rectangle2D.Float bVar = ParseUtil.toBounds(paintStyle2);
                // The sign box is 1 pixel wide and as tall as the run area. For example, caret x
                // 50 in an area at y 0 with height 16 draws at (50.5, 12).
                bVar.width = 1.0f;
                bVar.height = rect2.height;
                boolean b = false;
                java.awt.Container acontainer = getContainer();
                if (acontainer instanceof ScaledItem) {
                  View aContainer2 = ((ScaledItem)acontainer).getModel();
                  if (aContainer2 instanceof ChangeHandler) {
                    this.decorator.setBounds(bVar.getBounds());
                    ((ChangeHandler)aContainer2).onChange(this.decorator);
                    b = true;
                  }
                }
                if (!b) {
                  v1.setColor(Palette.backgroundColor);
                  Graphics2D v = (Graphics2D)v1;
                  v.drawString(paragraphMark, (float)bVar.getCenterX(), (float)(bVar.getCenterY() + (double)(bVar.height / 4)));
                }
              }
            }
          }
        }
      }
      // This check sits inside the ElementFactory test but outside the readiness checks. The
      // static enabled flag turns the line off for all views.
      if (Attributes2.isSpellError(getElement().getAttributes()) && isEnabled()) {
        this.paintDashes(v1, paintStyle, Color.red);
      }
    }
  }

  @Override
  public float getPreferredSpan(int axis) {
    float r = super.getPreferredSpan(axis);
    // An empty run keeps 1 pixel of width on the X axis. The Y axis value is passed through
    // unchanged.
    return (r == 0.0F && axis == 0) ? 1.0F : r;
  }

  @Override
  protected void resetState() {
    super.resetState();
    decorator = new BoundsHolder(null, this);
  }

  /**
   * Here bounds.height / 4 is integer division, so a height of 17 shifts by 4 rather than the 4.25
   * used in the direct path.
   */
  @Override
  public void paintBounds(Graphics2D v, Rectangle bounds) {
    v.setColor(Palette.backgroundColor);
    v.drawString(paragraphMark, (float)bounds.getCenterX(), (float)(bounds.getCenterY() + (double)(bounds.height / 4)));
  }

  /** Draws a wavy line under the bounds, built from alternating half arcs. */
  public void paintDashes(Graphics v1, Shape paintStyle, Color color) {
    int bottom = (int)(paintStyle.getBounds().getY() + paintStyle.getBounds().getHeight());
    int left0 = (int)(paintStyle.getBounds().getX());
    int right = (int)(paintStyle.getBounds().getX() + paintStyle.getBounds().getWidth());
    Color oldColor = v1.getColor();
    v1.setColor(color);
    int left = left0;
    Graphics2D v = (Graphics2D)v1;
    Stroke oldStroke = v.getStroke();
    v.setStroke(this.stroke);
    // Each pass covers 4 pixels: an upper half arc at left, and a lower one at left + 2 if it
    // fits. With left 0 and right 9, passes run at 0 and 4 only.
    while (left <= right - 2) {
      v.drawArc(left + 0, bottom - 1, 2, 1, 0, 180);
      if (left + 2 <= right - 2)
        v.drawArc(left + 2, bottom - 1, 2, 1, 180, 181);
      left += 4;
    }
    // The caller's colour and stroke are restored.
    v1.setColor(oldColor);
    v.setStroke(oldStroke);
  }
}
