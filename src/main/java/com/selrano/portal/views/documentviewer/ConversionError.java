/*
 * Carries a conversion failure's message from a task to its listener for display.
 */
package com.selrano.portal.views.documentviewer;

import tr.melvono.db.dvo.TDosyaEvrak;

public class ConversionError {
	
	String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setEvrak(TDosyaEvrak evrak) {
		
	}
	

}
