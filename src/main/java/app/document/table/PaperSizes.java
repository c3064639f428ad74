package app.document.table;

import f.b.a.f_2;
import f.b.a.g.b_2;
import f.b.a.g.c_2;

/**
 * Ten fixed sizes; indices 0 to 9 identify a size elsewhere, so keep their order.
 */
public class PaperSizes
{
  public static c_2 defaultSize;
  private c_2[] sizes;
  
  public PaperSizes() {
    this.sizes = new c_2[10];
    this.sizes[0] = c_2.N0;
    this.sizes[1] = c_2.f;
    this.sizes[2] = c_2.g;
    this.sizes[3] = c_2.P;
    this.sizes[4] = c_2.C;
    this.sizes[5] = c_2.Q;
    this.sizes[6] = c_2.R;
    this.sizes[7] = c_2.N;
    this.sizes[8] = c_2.Q0;
    this.sizes[9] = c_2.L0;
  }
  
  public c_2[] getSizes() {
    return this.sizes;
  }
  
  public boolean isValidIndex(final int index) {
    return this.sizes.length > index && index >= 0;
  }
  
  public c_2 getSize(final int index) {
    // Only the upper bound is checked: index 10 or more gives null, a negative index throws.
    if (index >= this.sizes.length) {
      return null;
    }
    return this.sizes[index];
  }
  
  public int indexOf(final c_2 size) {
    for (int i = 0; i < this.sizes.length; ++i) {
      // size must not be null.
      if (size.equals(this.sizes[i])) {
        return i;
      }
    }
    return -1;
  }
  
  // sizes are compared in points (1/72 inch)
  public static int findClosestSize(final double width, final double height) {
    final c_2[] sizes = new PaperSizes().getSizes();
    // Start far above any real difference so the first size is taken at once.
    double widthDiff = 10000000.0;
    double heightDiff = 10000000.0;
    double totalDiff = 10000000.0;
    int widthIndex = 0;
    int heightIndex = 0;
    int bestIndex = 0;
    for (int i = 0; i < sizes.length; ++i) {
      final f_2 mediaSize = b_2.a(sizes[i]);
      if (Math.abs(mediaSize.a(25400) * 72.0f - width) < widthDiff) {
        widthDiff = Math.abs(mediaSize.a(25400) * 72.0f - width);
        widthIndex = i;
      }
      if (Math.abs(mediaSize.b(25400) * 72.0f - height) < heightDiff) {
        heightDiff = Math.abs(mediaSize.b(25400) * 72.0f - height);
        heightIndex = i;
      }
      final double currentWidthDiff = Math.abs(mediaSize.a(25400) * 72.0f - width);
      final double currentTotalDiff = currentWidthDiff + Math.abs(mediaSize.b(25400) * 72.0f - height);
      if (currentTotalDiff < totalDiff) {
        totalDiff = currentTotalDiff;
        bestIndex = i;
      }
    }
    // If the same size is closest on both axes it wins; otherwise the smallest summed difference
    // does.
    if (widthIndex != heightIndex) {
      widthIndex = bestIndex;
    }
    return widthIndex;
  }
  
  static {
    defaultSize = c_2.f;
  }
}
