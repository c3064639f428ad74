/*
 * Wraps a BasicStroke chosen by a border style name and forwards outline building to it, so a
 * styled border can be used anywhere a Stroke is expected.
 */
package app.ui.style;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;


public class BorderStroke implements Stroke {
  BasicStroke stroke;

  public BorderStroke(final String style, final float w) {
    stroke = createStroke(style, w);
  }

  /**
   * Cap 0 and join 2 are BasicStroke.CAP_BUTT and JOIN_BEVEL; dash lengths scale with w, so w = 2
   * gives dashed 8 on and 4 off, and dotted 4 on and 4 off.
   */
  public static BasicStroke createStroke(final String s,
      final float w) {
    if (s == null || s.equals("borderStyle-plain")) {
      return new BasicStroke(w);
    } else {
      if (s.equals("borderStyle-dashed")) {
        return new BasicStroke(w, 0, 2,
            0.0f, new float[]
            { 4f * w, 2f * w }, 0.0f);
      } else if (s.equals("borderStyle-dotted")) {
        return new BasicStroke(w, 0, 2,
            0.0f, new float[]
            { 2f * w, 2f * w }, 0.0f);
      } else if (s.equals("borderStyle-dottedDashed")) {
        return new BasicStroke(w, 0, 2,
            0.0f, new float[]
            { 4f * w, 2f * w, 2f * w, 2f * w }, 0.0f);
      }
    }
    // Any name not matched above also gets a solid stroke, as null and plain do.
    return new BasicStroke(w);
  }

  @Override public Shape createStrokedShape(final Shape ps) {
    return stroke.createStrokedShape(ps);
  }

  @Override public String toString() {
    return "ImmutableStyledStroke[" + stroke + "]";
  }

  public static BorderStroke ofStyle(final String style, final float width) {
    return new BorderStroke(style, width);
  }

  public Stroke getStroke() {
    return stroke;
  }
}
