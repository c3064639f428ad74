/*
 * Holds a span of a Swing document as two Positions plus text; setText turns every "[~]" into a
 * newline, and toString reports the positions' current offsets.
 */
package app.subtitle;

import javax.swing.text.Position;


public class Segment {
	
	private Position start;
	private Position end;
	private String text;
	
	public Segment(Position start, Position end, String text, int number) {
		
		  
		this.start = start;
		this.end = end;
		this.text = text;
	}
	
	public void setText(String text) {
		
		this.text = text.replaceAll("\\[~\\]", "\n");
	}
	
	@Override
	public String toString() {
		
		 return "Start : " + start.getOffset() + " , " + 
		 		"End : " + end.getOffset() + " " +
		 		"Text : " + text;
	}
}
