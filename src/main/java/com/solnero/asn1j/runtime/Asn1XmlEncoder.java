/*
 * Declares the XML-specific calls an encoder provides on top of Asn1XmlXerEncoder, and the state
 * codes that Asn1XmlEncodeHelper stores in xmlState.
 */
package com.solnero.asn1j.runtime;

public interface Asn1XmlEncoder extends Asn1XmlXerEncoder {

	/**
	 * XMLINIT through XMLEND are xmlState values; an end tag is indented only after XMLEND.
	 */
	static final int XMLINIT = 0;
	static final int XMLSTART = 1;
	static final int XMLDATA = 2;
	static final int XMLEND = 3;
	/**
	 * Not a state: its value 3 matches the buffer's default indent width.
	 */
	static final int XMLINDENT = 3;
	
	public void encodeAttr(String s, String s1);
	public void encodeDoubleValue(double d, String s, String s1);
	public void encodeEmptyElement(String s, String s1);
	public void encodeEndElement(String s, String s1);
	public void encodeNamedValue(String s, String s1, String s2);
	public void encodeStartElement(String s, String s1, boolean flag);
	public void encodeXSIAttrs();
	public Asn1XmlEncodeHelper getHelper();
	public void setIndent(int i);
	public void setXSIAttrs(Asn1XmlXSIAttrs xsiattrs);
}
