/*
 * Reads segment records from the root's children in a JDOM document and collects them as Segments
 * anchored in Swing document content. Each child supplies integer number, startOffset and
 * endOffset attributes plus a body. Positions come from createPosition, so their offsets follow
 * later edits to the content.
 */
package app.subtitle;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import org.jdom2.Document;
import org.jdom2.Element;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SegmentParser {
	
	private List segments = new ArrayList();
	
	public boolean parseSegments(Document rootElement, AbstractDocument.Content pageRanges, 
			int startPage) {
		
		// Null inputs return false before anything is read.
		if(pageRanges == null)
			return false;
		if(rootElement == null)
			return false;
		
		try {
			
			Iterator iter = rootElement.getRootElement().getChildren().iterator();
			
			while(iter.hasNext()) {
				
				Element child = (Element) iter.next();

				// A missing or non-numeric attribute makes parseInt throw NumberFormatException,
				// which is not caught here.
				int number = Integer.parseInt(child.getAttributeValue("number"));
				int startOffset = Integer.parseInt(child.getAttributeValue("startOffset"));
				int endOffset = Integer.parseInt(child.getAttributeValue("endOffset"));
				String body = child.getAttributeValue("body");

				// Children with a negative number are skipped without creating positions.
				if(number < 0) {
					continue;
				}
							
			    Segment s = new Segment(pageRanges.createPosition(startOffset), 
									pageRanges.createPosition(endOffset), 
									body, 
									startPage + number);
									
			   // setText runs after construction so the stored text has "[~]" replaced with
			   // newlines; the constructor keeps the body unchanged.
			   s.setText(body);
					
			   this.segments.add(s);
			}
	
		
		}catch (BadLocationException d) {

			new IllegalStateException(d);
		}
		
		return true;
	}

}
