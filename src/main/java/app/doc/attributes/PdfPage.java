package app.doc.attributes;

import java.awt.print.PageFormat;

/**
 * The page format of a document. Header and footer run across the imageable width of the page.
 */
public class PdfPage extends PageFormat {

	public double getHeaderWidth() {
		return getImageableWidth();
	}

	public double getFooterWidth() {
		return getImageableWidth();
	}
}
