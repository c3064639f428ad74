package app.doc.attributes;

import javax.swing.text.GapContent;

/**
 * The text store of a document, sized up front for the given number of characters.
 */
public class TextBuffer extends GapContent {

	public TextBuffer(int initialLength) {
		super(initialLength);
	}
}
