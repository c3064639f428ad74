package app.document.table;

import app.layout.render.PageLayout;

import f.b.a.f_2;
import f.b.a.g.b_2;

public class TextBlockFactory
{
  /**
   * Margins are subtracted from the paper size to give the imageable area; 612 wide with 72 left
   * and 72 right leaves 468. sizeIndex must be 0 to 9.
   */
  public static PageLayout createTextBlock(final double left, final double right, final double top, final double bottom, final int orientation, final int sizeIndex) {
    final e.a.x0.c_2 paper = new e.a.x0.c_2();
    final PaperSizes paperSizes = new PaperSizes();
    final PageLayout pageLayout = new PageLayout();
    pageLayout.a(paperSizes.getSize(sizeIndex));
    final f_2 mediaSize = b_2.a(paperSizes.getSize(sizeIndex));
    paper.a(mediaSize.a(25400) * 72.0f, mediaSize.b(25400) * 72.0f);
    paper.a(left, top, mediaSize.a(25400) * 72.0f - (left + right), mediaSize.b(25400) * 72.0f - (top + bottom));
    pageLayout.a(paper);
    pageLayout.a(orientation);
    return pageLayout;
  }
}
