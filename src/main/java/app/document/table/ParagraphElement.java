package app.document.table;

import app.document.CmsKeys;
import app.document.RenderDebug;
import app.layout.render.FlowBox;
import app.layout.render.SizeMeasure;
import app.render.stamp.ParagraphBox;
import app.render.stamp.StyledTextRun;

import e.a.g_2;
import e.a.k0;
import e.a.m0;
import e.a.u;
import e.a.v;

import f.c.d.c_2;
import f.c.d.l0;
import f.c.d.n;
import f.c.d.z;

public class ParagraphElement extends ParagraphBox
{
  public ParagraphElement(final n element) {
    super(element);
  }
  
  @Override
  protected FlowBox.Strategy createLayoutHelper() {
    return new ParagraphState();
  }
  
  /**
   * Returns the first child's first child, or null when either level has no child.
   */
  protected l0 getNestedChild() {
    final l0 child = this.n(0);
    if (child != null) {
      final l0 grandChild = child.n(0);
      if (grandChild != null) {
        return grandChild;
      }
    }
    return null;
  }
  
  @Override
  public void a(final v graphics, final m0 allocation) {
    super.a(graphics, allocation);
    final u graphics2d = (u)graphics;
    k0 bounds;
    if (allocation instanceof k0) {
      bounds = (k0)allocation;
    }
    else {
      bounds = allocation.a();
    }
    // debug outline of the paragraph bounds
    if (RenderDebug.enabled) {
      final g_2 previousColor = graphics.d();
      graphics2d.a(CmsKeys.debugColor);
      final k0 rect = bounds.a();
      graphics2d.c(rect.a, rect.b, rect.c, rect.d);
      // Restores the saved colour so the outline does not tint later drawing.
      graphics.a(previousColor);
    }
    final c_2 attributes = this.e().getAttributes();
    if (super.leadingBreak) {
      final c_2 childAttributes = this.getNestedChild().b();
      // Marker size is half of z.f for the child's attributes, else the paragraph's. With integer
      // division, 13 gives 6.
      final int size = z.f((childAttributes == null) ? attributes : childAttributes) / 2;
      // Centres the marker on the first line: top + offset + half the span − half the size.
      final float y = this.o() + super.majorOffsets[0] + super.majorSpans[0] / 2 - size / 2;
      final float x = this.m() + super.minorOffsets[0];
      // The square sits 15 units left of where content starts.
      final e.a.u0.e_2.a_2 marker = new e.a.u0.e_2.a_2(bounds.a + x - 15.0f, bounds.b + y, (double)size, (double)size);
      graphics2d.a(g_2.i);
      graphics2d.c(marker);
    }
    else if (super.trailingBreak && this.getParent() instanceof SizeMeasure) {
      final int number = ((SizeMeasure)this.getParent()).measure(this);
      // The number comes from the parent's measure; 0 or below prints nothing.
      if (number > 0) {
        final l0 nestedChild = this.getNestedChild();
        c_2 childAttributes;
        if (nestedChild != null) {
          childAttributes = nestedChild.b();
        }
        else {
          childAttributes = null;
        }
        final int size = z.f((childAttributes != null) ? childAttributes : attributes) / 2;
        final float y = this.o() + super.majorOffsets[0] + super.majorSpans[0] / 2 - size / 2;
        graphics.a(g_2.i);
        if (nestedChild != null && nestedChild instanceof StyledTextRun) {
          graphics.b(((StyledTextRun)nestedChild).getFont());
        }
        final float x = this.m() + super.minorOffsets[0];
        // Text baseline is y + size, 25 units left of content, e.g. "3- ".
        graphics2d.a(number + "- ", bounds.a + x - 25.0f, bounds.b + y + size);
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
