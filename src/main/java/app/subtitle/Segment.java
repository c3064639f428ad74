package app.subtitle;

import f.c.d.u;

public class Segment {
	
	private u start;
	private u end;
	private String text;
	
	public Segment(u start, u end, String text, int number) {
		
		  
		this.start = start;
		this.end = end;
		this.text = text;
	}
	
	public void setText(String text) {
		
		// Each literal "[~]" becomes a line break, so stored text can span lines; null text
		// throws.
		this.text = text.replaceAll("\\[~\\]", "\n");
	}
	
	@Override
	public String toString() {
		
		 return "Start : " + start.a() + " , " + 
		 		"End : " + end.a() + " " +
		 		"Text : " + text;
	}
}
