/*
 * Declares the XER encoder contract: start, end and empty elements, real and named values, and a
 * state read and written through getState and setState using the four state constants.
 */
package com.solnero.asn1j.runtime;

public interface Asn1XerEncoder extends Asn1XmlXerEncoder {

	/*
	 * Encoder states
	 */
	public static final int XERINIT = 0,
							XERSTART = 1,
							XERDATA = 2,
							XEREND = 3;
	
	public static final int XERINDENT = 3;
	
	public void encodeEmptyElement(String elemName);
	
	public int getState();
	
	public void setState(int state);
	
	public void encodeRealValue(double value, String infinity);

	public void encodeStartElement(String localName);
	
	public void encodeEndElement(String localName);
	
	public void encodeNamedValue(String value, String nameValue);
}
