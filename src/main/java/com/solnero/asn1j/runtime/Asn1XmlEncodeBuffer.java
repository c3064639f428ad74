/*
 * Builds an XML document as UTF-8 bytes in the inherited mData array, starting at mByteIndex. Each
 * raw write calls checkSize with the number of bytes it is about to store, then moves mByteIndex
 * forward by that count. Tag and namespace markup is handled by an Asn1XmlEncodeHelper, which
 * writes back through copy, indent, incrLevel and decrLevel; level is the nesting depth that
 * indent turns into leading spaces. The finished message is the first mByteIndex bytes, which
 * getMsgCopy, getInputStream and write expose, and reset rewinds the index so the buffer can be
 * used again.
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class Asn1XmlEncodeBuffer extends Asn1EncodeBuffer
		implements Asn1XmlEncoder {

	/**
	 * Created in each constructor with this buffer as its encoder, so tags and text share one byte
	 * array.
	 */
	Asn1XmlEncodeHelper helper;
	private static Asn1XmlReaderFactory checker = Asn1XmlReaderFactory.getInstance();
	/**
	 * Optional xsi attributes; encodeXSIAttrs writes them only when this is not null.
	 */
	Asn1XmlXSIAttrs xsiAttrs = null;
	/**
	 * Nesting depth: the helper raises it after each start tag it opens and lowers it before each
	 * end tag.
	 */
	int level = 0;
	/**
	 * Spaces per nesting level; a value of zero or less turns off both line breaks and
	 * indentation.
	 */
	int indent = 3;
	String newline = "\n";
	
	public Asn1XmlEncodeBuffer() {
		helper = new Asn1XmlEncodeHelper(this);
	}
	public Asn1XmlEncodeBuffer(int i) {
        super(i);
		helper = new Asn1XmlEncodeHelper(this);
    }
	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#copy(byte)
	 */
	public void copy(byte byte0) {
		checkSize(1);
		mData[mByteIndex++] = byte0;
		
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#copy(java.lang.String)
	 */
	public void copy(String s) {
		// Text is stored as UTF-8 to match the encoding in the XML declaration; if the charset is
		// missing, nothing is written.
		try {
			this.copy(s.getBytes("UTF8"));
		} catch (UnsupportedEncodingException e) {
			System.out.println("This JVM does not support UTF-8 encoding");
			e.printStackTrace();
		}
		
	}

	public void copy(byte[] byte0) {
		checkSize(byte0.length);
		System.arraycopy(byte0, 0, mData, mByteIndex, byte0.length);
		mByteIndex += byte0.length;

	}

	public void copy(byte[] byte0, int i, int j) {
		checkSize(j);
		System.arraycopy(byte0, i, mData, mByteIndex, j);
		mByteIndex += j;

	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#decrLevel()
	 */
	public void decrLevel() {
		level--;

	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeAttr(java.lang.String, java.lang.String)
	 */
	public void encodeAttr(String s, String s1) {
		// Produces ` name="value"` with a leading space so it can follow the element name inside
		// an open start tag; the value is not escaped here.
		StringBuffer stringbuffer = new StringBuffer(100);
		stringbuffer.append(" ");
		stringbuffer.append(s);
		stringbuffer.append("=\"");
		stringbuffer.append(s1);
		stringbuffer.append("\"");
		this.copy(stringbuffer.toString());
	}


	/**
	 * Writes the first i bits as '0'/'1' characters, most significant bit first, reading bit k
	 * from bytes[k/8] while the mask cycles 128 down to 1. For example, bytes {0xA0} with i = 3
	 * gives "101".
	 */
	public void encodeBinStrValue(byte[] bytes, int i) {
		checkSize(i);
		int k=0;
		int byte0 = 128;
		for (k = 0; k < i; k++) {
			mData[mByteIndex++] = (byte)(((bytes[k / 8] & byte0) != 0) ? '1' : '0');
			byte0 >>>= 1;
			if (byte0 == 0)
				byte0 = 128;
			if (Asn1Exception.flowGuard)
				break;
		}

		checker.lcheck(4);
	}

	public void encodeData(String s) {
		// Unlike encodeNamedValueElement, the text is passed through Asn1XmlUtil.getXMLString
		// first. Setting XMLDATA keeps the next end tag on the same line, because the helper
		// indents only after XMLEND.
		String buf = Asn1XmlUtil.getXMLString(s);
		this.copy(buf);
		helper.setXMLState(XMLDATA);
		
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeDoubleValue(double, java.lang.String, java.lang.String)
	 */
	public void encodeDoubleValue(double d, String s, String s1) {
		Asn1XmlUtil.encodeDouble(this, d, s, s1);

	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeEmptyElement(java.lang.String, java.lang.String)
	 */
	public void encodeEmptyElement(String s, String s1) {
		helper.encodeEmptyElement(s, s1);
	}

	public void encodeEndDocument() {
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeEndElement(java.lang.String, java.lang.String)
	 */
	public void encodeEndElement(String s, String s1) {
		helper.encodeEndElement(s, s1);

	}
	/**
	 * Reserves two bytes per input byte, since the helper writes each byte as two hex characters.
	 */
	public void encodeHexStrValue(byte[] bytes) {
		int i=0;
		checkSize((bytes.length * 2));
		for (i = 0; i < bytes.length; i++) {
			helper.encodeByte(bytes[i]);
			if (Asn1Exception.flowGuard)
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeNamedValue(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void encodeNamedValue(String s, String s1, String s2) {
		// Passing true closes the start tag with '>' at once, so the value becomes element
		// content, for example <tag>value</tag>.
		this.encodeStartElement(s1, s2, true);
		this.encodeNamedValueElement(s);
		this.encodeEndElement(s1, s2);
	}
	public void encodeNamedValueElement(String s) {
		this.copy(s);
		helper.setXMLState(XMLDATA);
		
	}

	public void encodeStartDocument() {
		String buffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		this.copy(buffer);

	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeStartElement(java.lang.String, java.lang.String, boolean)
	 */
	public void encodeStartElement(String s, String s1, boolean flag) {
		if (s != null) {
			 helper.encodeStartElement(s, s1, flag);
		}

	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#encodeXSIAttrs()
	 */
	public void encodeXSIAttrs() {
		if(xsiAttrs != null)
			xsiAttrs.encode(this);
	}

	public byte[] getBuffer() {
		return mData;
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#getHelper()
	 */
	public Asn1XmlEncodeHelper getHelper() {
		return helper;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(mData, 0, mByteIndex);
	}

	public byte[] getMsgCopy() {
		byte[] buf = new byte[mByteIndex];
		System.arraycopy(mData, 0, buf, 0, mByteIndex);
		return buf;
	}

	public int getMsgLength() {
		return mByteIndex;
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#incrLevel()
	 */
	public void incrLevel() {
		level++;

	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#indent()
	 */
	public void indent() {
		// Starts a new line and then writes level*indent spaces; at level 2 with indent 3 that is
		// one newline and six spaces.
		if (indent > 0) {
			this.copy(newline);
			int i = level * indent;
			checkSize(i);
			for (int j = 0; j < i; j++){
				mData[mByteIndex++] = 0x20;
				if(Asn1Exception.flowGuard)
				{
					return;
				}
			}
		}

	}

	/**
	 * Rewinds only the write position; level and the helper's tag state are left unchanged.
	 */
	public void reset() {
		mByteIndex = 0;
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#setIndent(int)
	 */
	public void setIndent(int i) {
		indent = i;

	}

	public void setMixedContent(boolean flag) {
		helper.setMixedContent(flag);
	}

	public void setTermStart(boolean flag) {
		helper.setTermStart(flag);
	}

	/* (non-Javadoc)
	 * @see com.solnero.asn1j.runtime.Asn1XmlEncoder#setXSIAttrs(com.solnero.asn1j.runtime.Asn1XmlXSIAttrs)
	 */
	public void setXSIAttrs(Asn1XmlXSIAttrs xsiattrs) {
		this.xsiAttrs = xsiattrs;
	}

	public void write(OutputStream outputstream) throws IOException {
		outputstream.write(mData, 0, mByteIndex);
		
	}

	/**
	 * Both arguments are ignored; output comes from hexDump.
	 */
	@Override
	public void binDump(PrintStream arg0, String arg1) {
		this.hexDump();
	}

}
