package app.subtitle;

import f.c.d.d_2;

import g.c.l;
import g.c.m;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SegmentParser {
	
	private List segments = new ArrayList();
	
	/**
	 * Returns false only for null inputs. Otherwise returns true, even if parsing stops early, and
	 * segments added before that stay in the list.
	 */
	public boolean parseSegments(l rootElement, f.c.d.a_2.g_2 pageRanges, 
			int startPage) {
		
		if(pageRanges == null)
			return false;
		if(rootElement == null)
			return false;
		
		try {
			
			Iterator iter = rootElement.b().e().iterator();
			
			while(iter.hasNext()) {
				
				m child = (m) iter.next();

				int number = Integer.parseInt(child.b("number"));
				int startOffset = Integer.parseInt(child.b("startOffset"));
				int endOffset = Integer.parseInt(child.b("endOffset"));
				String body = child.b("body");

				// Children with a negative number are skipped, not stored.
				if(number < 0) {
					continue;
				}
							
			    Segment s = new Segment(pageRanges.a(startOffset), 
									pageRanges.a(endOffset), 
									body, 
									startPage + number);
									
			   // The constructor keeps body as given; this call converts its "[~]" markers.
			   s.setText(body);
					
			   this.segments.add(s);
			}
	
		
		}catch (d_2 d) {

			new h.b.a.a.a.a.a.a.a.a_2(d);
		}
		
		return true;
	}

}
