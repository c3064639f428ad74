package app.render.stamp;

import app.ui.style.Palette;
import app.doc.attributes.Attributes2;
import app.layout.render.BoundsHolder;
import app.layout.render.ChangeHandler;
import app.layout.render.Renderable;
import h.a.a.a.b.b.a.k.layout.ScaledItem;
import app.core.main.docs.editor.text.view.render.factory.ViewKit;
import app.util.codec.ParseUtil;
import e.a.f_2;
import e.a.g_2;
import e.a.k0;
import e.a.m0;
import e.a.n0;
import e.a.v;
import e.a.u0.l.b_2;

import f.c.d.d_2;
import f.c.d.l0;
import f.c.d.u;

/**
 * Adds a paragraph mark after text that ends in a newline, and a wavy underline for spell errors,
 * on top of what TextBox2 paints.
 */
public class ParagraphView extends TextBox2 implements BoundsHolder.Painter {
  protected static String paragraphMark;
  /**
   * Both fields are set from the superclass constructor through updateMetrics and resetState, so
   * neither may get an initializer, which would overwrite them afterwards.
   */
  protected boolean endsWithNewline;
  protected BoundsHolder decorator;
  private n0 stroke = new f_2(.5f);

  public ParagraphView(f.c.d.n n) {
    super(n);
  }

  public static boolean enabled = true;

  @Override
  protected void updateMetrics() {
    super.updateMetrics();
    // The mark is static, so this assignment is shared by every instance.
    paragraphMark = "\u00b6";
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      this.endsWithNewline = getTextContent().endsWith("\n");
    } catch (d_2 ex) {
      ex.printStackTrace();
      this.endsWithNewline = false;
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  @Override
  public void a(v v1, m0 paintStyle) {
    super.a(v1, paintStyle);
    f.c.d.m0 l22 = this.j();
    if (l22 instanceof ViewKit.ElementFactory) {
      if (((ViewKit.ElementFactory)l22).isReady()) {
        Renderable renderable = getParentSection();
        if (renderable != null) {
          if (!renderable.isReady()) {
            // Draw the paragraph mark.
            k0 rect2 = paintStyle instanceof k0 ? (k0)paintStyle : paintStyle.a();
            if (endsWithNewline) {
              m0 paintStyle2 = null;
              try {
                // The mark sits at the last character, the newline; if its bounds cannot be found,
                // nothing is drawn.
                paintStyle2 = this.boundsAt(this.f() - 1, paintStyle, u.a_2.b);
              }
              catch (d_2 e) {}
              if (paintStyle2 != null) {
                b_2 bVar = ParseUtil.toBounds(paintStyle2);
                // The mark box is one unit wide and as tall as the whole allocation.
                bVar.c = 1.0f;
                bVar.d = rect2.d;
                boolean b = false;
                f.c.d.h_2 acontainer = c();
                // When the enclosing view collects holders, the mark is queued and drawn later by
                // paintBounds; otherwise it is drawn here at once.
                if (acontainer instanceof ScaledItem) {
                  l0 aContainer2 = ((ScaledItem)acontainer).getView();
                  if (aContainer2 instanceof ChangeHandler) {
                    this.decorator.setBounds(bVar.a());
                    ((ChangeHandler)aContainer2).onChange(this.decorator);
                    b = true;
                  }
                }
                if (!b) {
                  v1.a(Palette.backgroundColor);
                  e.a.u v = (e.a.u)v1;
                  // The text sits a quarter of the height below the box top, e.g. y 40 and height
                  // 16 give 44.
                  v.a(paragraphMark, (float)bVar.c(), (float)(bVar.d() + (double)(bVar.d / 4)));
                }
              }
            }
          }
        }
      }
      if (Attributes2.isSpellError(e().getAttributes()) && isEnabled()) {
        this.paintDashes(v1, paintStyle, g_2.k);
      }
    }
  }

  @Override
  public float l(int axis) {
    float r = super.l(axis);
    // A zero width on axis 0 is reported as 1, so an empty view still has extent.
    return (r == 0.0F && axis == 0) ? 1.0F : r;
  }

  @Override
  protected void resetState() {
    super.resetState();
    decorator = new BoundsHolder(null, this);
  }

  @Override
  public void paintBounds(e.a.u v, k0 bounds) {
    v.a(Palette.backgroundColor);
    v.a(paragraphMark, (float)bounds.c(), (float)(bounds.d() + (double)(bounds.d / 4)));
  }

  /** Draws a wavy line under the bounds, built from alternating half arcs. */
  public void paintDashes(v v1, m0 paintStyle, g_2 color) {
    int bottom = (int)(paintStyle.a().getY() + paintStyle.a().e());
    int left0 = (int)(paintStyle.a().getX());
    int right = (int)(paintStyle.a().getX() + paintStyle.a().j());
    g_2 oldColor = v1.d();
    v1.a(color);
    int left = left0;
    e.a.u v = (e.a.u)v1;
    v.a(this.stroke);
    // Each 4-unit step draws an upper half arc and, if room remains, a lower one 2 units later;
    // left 10 and right 20 give arcs at 10, 12, 14, 16 and 18.
    while (left <= right - 2) {
      v.a(left + 0, bottom - 1, 2, 1, 0, 180);
      if (left + 2 <= right - 2)
        v.a(left + 2, bottom - 1, 2, 1, 180, 181);
      left += 4;
    }
    // The caller's colour is restored.
    v1.a(oldColor);
  }
}
