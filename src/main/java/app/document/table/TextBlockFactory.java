/*
 * Builds a PdfPage from a PaperSizes index and margins in points. The paper takes the full media
 * size, and the imageable area is that size minus the margins. Example: index 1 (A4) with 72-point
 * margins gives a 595.3×841.9 page and a 451.3×697.9 area at (72, 72). sizeIndex must be a valid
 * PaperSizes index.
 */
package app.document.table;

import java.awt.print.Paper;
import javax.print.attribute.standard.MediaSize;

import app.doc.attributes.PdfPage;


public class TextBlockFactory
{
  public static PdfPage createTextBlock(final double left, final double right, final double top, final double bottom, final int orientation, final int sizeIndex) {
    final Paper paper = new Paper();
    final PaperSizes paperSizes = new PaperSizes();
    final PdfPage pageLayout = new PdfPage();
    pageLayout.setMediaSizeName(paperSizes.getSize(sizeIndex));
    final MediaSize mediaSize = MediaSize.getMediaSizeForName(paperSizes.getSize(sizeIndex));
    paper.setSize(mediaSize.getX(25400) * 72.0f, mediaSize.getY(25400) * 72.0f);
    paper.setImageableArea(left, top, mediaSize.getX(25400) * 72.0f - (left + right), mediaSize.getY(25400) * 72.0f - (top + bottom));
    pageLayout.setPaper(paper);
    pageLayout.setOrientation(orientation);
    return pageLayout;
  }
}
