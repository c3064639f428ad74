/*
 * A fixed table of ten standard media names, addressed by position. getSize, indexOf and
 * isValidIndex translate between positions and names. findClosestSize maps a page size in points
 * to the position of the nearest listed medium. A4, at position 1, is the shared default.
 */
package app.document.table;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;


public class PaperSizes
{
  public static MediaSizeName defaultSize;
  /**
   * Array positions act as size codes for getSize, indexOf and TextBlockFactory, so reordering the
   * entries changes what a stored index means.
   */
  private MediaSizeName[] sizes;
  
  public PaperSizes() {
    this.sizes = new MediaSizeName[10];
    this.sizes[0] = MediaSizeName.ISO_A3;
    this.sizes[1] = MediaSizeName.ISO_A4;
    this.sizes[2] = MediaSizeName.ISO_A5;
    this.sizes[3] = MediaSizeName.ISO_B4;
    this.sizes[4] = MediaSizeName.ISO_B5;
    this.sizes[5] = MediaSizeName.NA_LETTER;
    this.sizes[6] = MediaSizeName.NA_LEGAL;
    this.sizes[7] = MediaSizeName.EXECUTIVE;
    this.sizes[8] = MediaSizeName.LEDGER;
    this.sizes[9] = MediaSizeName.TABLOID;
  }
  
  public MediaSizeName[] getSizes() {
    return this.sizes;
  }
  
  public boolean isValidIndex(final int index) {
    return this.sizes.length > index && index >= 0;
  }
  
  /**
   * Returns null for any index of 10 or more. A negative index reaches the array access and throws
   * ArrayIndexOutOfBoundsException.
   */
  public MediaSizeName getSize(final int index) {
    if (index >= this.sizes.length) {
      return null;
    }
    return this.sizes[index];
  }
  
  /**
   * size must not be null. Entries are compared with equals, and -1 means the name is not in the
   * table.
   */
  public int indexOf(final MediaSizeName size) {
    for (int i = 0; i < this.sizes.length; ++i) {
      if (size.equals(this.sizes[i])) {
        return i;
      }
    }
    return -1;
  }
  
  // sizes are compared in points (1/72 inch)
  public static int findClosestSize(final double width, final double height) {
    // getX(25400) gives inches, since there are 25400 micrometres per inch, and multiplying by 72
    // gives points. A4 is 210 mm wide, about 595.3 points.
    final MediaSizeName[] sizes = new PaperSizes().getSizes();
    double widthDiff = 10000000.0;
    double heightDiff = 10000000.0;
    double totalDiff = 10000000.0;
    int widthIndex = 0;
    int heightIndex = 0;
    int bestIndex = 0;
    for (int i = 0; i < sizes.length; ++i) {
      final MediaSize mediaSize = MediaSize.getMediaSizeForName(sizes[i]);
      // Keeps three separate winners: the closest width, the closest height, and the smallest sum
      // of both differences. Each uses a strict less-than, so on a tie the earlier index is kept.
      if (Math.abs(mediaSize.getX(25400) * 72.0f - width) < widthDiff) {
        widthDiff = Math.abs(mediaSize.getX(25400) * 72.0f - width);
        widthIndex = i;
      }
      if (Math.abs(mediaSize.getY(25400) * 72.0f - height) < heightDiff) {
        heightDiff = Math.abs(mediaSize.getY(25400) * 72.0f - height);
        heightIndex = i;
      }
      final double currentWidthDiff = Math.abs(mediaSize.getX(25400) * 72.0f - width);
      final double currentTotalDiff = currentWidthDiff + Math.abs(mediaSize.getY(25400) * 72.0f - height);
      if (currentTotalDiff < totalDiff) {
        totalDiff = currentTotalDiff;
        bestIndex = i;
      }
    }
    // When width and height pick the same size, that index is returned; otherwise the smallest
    // summed difference decides. For example, 612×792 points matches NA_LETTER on both and returns
    // 5.
    if (widthIndex != heightIndex) {
      widthIndex = bestIndex;
    }
    return widthIndex;
  }
  
  static {
    // A4, which sits at index 1 of the table.
    defaultSize = MediaSizeName.ISO_A4;
  }
}
