package app.ui.style;

import e.a.m0;
import e.a.n0;

public class BorderStroke implements n0 {
  e.a.f_2 stroke;

  public BorderStroke(final String style, final float w) {
    stroke = createStroke(style, w);
  }

  /**
   * A null, plain or unknown style gives a solid stroke. Pattern lengths scale with width, so
   * dashed at width 2 uses {8, 4}.
   */
  public static e.a.f_2 createStroke(final String s,
      final float w) {
    if (s == null || s.equals("borderStyle-plain")) {
      return new e.a.f_2(w);
    } else {
      if (s.equals("borderStyle-dashed")) {
        return new e.a.f_2(w, 0, 2,
            0.0f, new float[]
            { 4f * w, 2f * w }, 0.0f);
      } else if (s.equals("borderStyle-dotted")) {
        return new e.a.f_2(w, 0, 2,
            0.0f, new float[]
            { 2f * w, 2f * w }, 0.0f);
      } else if (s.equals("borderStyle-dottedDashed")) {
        return new e.a.f_2(w, 0, 2,
            0.0f, new float[]
            { 4f * w, 2f * w, 2f * w, 2f * w }, 0.0f);
      }
    }
    return new e.a.f_2(w);
  }

  @Override public m0 a(final m0 ps) {
    return stroke.a(ps);
  }

  @Override public String toString() {
    return "ImmutableStyledStroke[" + stroke + "]";
  }

  public static BorderStroke ofStyle(final String style, final float width) {
    return new BorderStroke(style, width);
  }

  public n0 getStroke() {
    return stroke;
  }
}
