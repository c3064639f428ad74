package app.doc.attributes;

import java.awt.print.PageFormat;

import javax.print.attribute.standard.MediaSizeName;

/**
 * The page format of a document. Header and footer run across the imageable width of the page.
 */
public class PdfPage extends PageFormat {

	/** The named paper size the page was set up for, if any. */
	protected MediaSizeName mediaSizeName;

	public MediaSizeName getMediaSizeName() {
		return mediaSizeName;
	}

	public void setMediaSizeName(MediaSizeName mediaSizeName) {
		this.mediaSizeName = mediaSizeName;
	}

	public double getHeaderWidth() {
		return getImageableWidth();
	}

	public double getFooterWidth() {
		return getImageableWidth();
	}
}
