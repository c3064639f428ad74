/*
 * Writes XML as UTF-8 bytes, buffered unless a buffer size of 0 is given. Start, end and empty
 * element calls are passed to the helper, which keeps the element state; text written through
 * encodeData is escaped first and sets the helper to state 2. The level field, raised and lowered
 * by callers around child content, sets how many spaces indent() writes after each newline. XSI
 * attributes are written only if set beforehand through setXSIAttrs.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/** 
 * XML encoder that writes UTF-8 encoded output to an output stream.
 *
 */
public class Asn1XmlOutputStream extends Asn1OutputStream implements Asn1XmlEncoder {

    private static Asn1XmlReaderFactory dispatcherFactory; 

    static {
	dispatcherFactory = Asn1XmlReaderFactory.create();
    }
    
    Asn1XmlEncodeHelper helper;

    Asn1XmlXSIAttrs xsiAttrs;

    int level = 0;
    int indentSize = 3;
    String newline = "\n";

    public Asn1XmlOutputStream(OutputStream ostrm) {
	// Uses BufferedOutputStream's default buffer size.
	super(new BufferedOutputStream(ostrm));
        helper = new Asn1XmlEncodeHelper(this);
    }

    public Asn1XmlOutputStream(OutputStream ostrm, int buffSize) {
	// A buffSize of 0 writes straight to the given stream; any other value sets the buffer size.
	super(buffSize != 0 ? (OutputStream)new BufferedOutputStream(ostrm, buffSize) : ostrm);
        helper = new Asn1XmlEncodeHelper(this);
    }

    public void copy(byte[] buff, int offset, int numBytes) throws IOException {
        write(buff, offset, numBytes);
    }

    /**
     * Decrement level of the message.
     */
    public void decrLevel() {
        level--;
    }

    /**
     * The value goes through encodeData so quotes, ampersands and angle brackets become entity
     * references and cannot end the attribute early.
     */
    public void encodeAttr(String name, String value) {
        copy(" ");
        copy(name);
        copy("=\"");

        encodeData(value);

        copy("\"");
    }

    public void encodeBinStrValue(byte[] buf, int numBits) {
        // Bits are read most significant first and the mask restarts at 0x80 for each byte: buf
        // {0xA0, 0x40} with numBits 10 writes "1010000001". numBits must not exceed 8 times
        // buf.length.
        int bit = 0x80;
        byte currentBit;
        for (int i = 0; i < numBits; i++) {
            currentBit = (byte) ((buf[i / 8] & bit) != 0 ? '1' : '0');
            write(currentBit);
            bit >>>= 1;
            if (bit == 0) {
                bit = 0x80;
            }
        }
    }

    public void encodeData(String str) {
        copy(Asn1XmlUtil.getXMLString(str));
        helper.setXMLState(2);
    }

    public void encodeDoubleValue(double val, String valName, String ns) {
        Asn1XmlUtil.encodeDouble(this, val, valName, ns);
    }

    public void encodeEmptyElement(String elemName, String ns) {
        helper.encodeEmptyElement(elemName, ns);
    }

    public void encodeEndDocument() {
    }

    public void encodeEndElement(String elemName, String ns) {
        helper.encodeEndElement(elemName, ns);
    }

    public void encodeHexStrValue(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            helper.encodeByte(buf[i]);
        }
    }

    public void encodeNamedValue(String value, String valName, String ns) {
        encodeStartElement(valName, ns, true);
        encodeNamedValueElement(value);
        encodeEndElement(valName, ns);
    }

    /**
     * Written as is, unlike encodeData, so the value must already be valid XML text.
     */
    public void encodeNamedValueElement(String value) {
        write(value);
        helper.setXMLState(2);
    }

    public void encodeStartDocument() {
        write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    public void encodeStartElement(String name, String ns, boolean nl) {
        if (name != null) {
            helper.encodeStartElement(name, ns, nl);
        }
    }

    public void encodeXSIAttrs() {
        if (xsiAttrs != null) {
            xsiAttrs.encode(this);
        }
    }

    public Asn1XmlEncodeHelper getHelper() {
        return helper;
    }

    /**
     * Increment level of the message.
     */
    public void incrLevel() {
        level++;
    }

    /**
     * Indent output line
     */
    public void indent() {
        // An indentSize of 0 turns off the newline as well as the spaces; level 2 with indentSize
        // 3 writes a newline and then 6 spaces.
        if (indentSize > 0) {
            write(newline);
            for (int i = 0; i < level * indentSize; i++) {
		write(' ');
            }
        }
    }

    public void setIndent(int indent) {
        indentSize = indent;
    }

    public void setMixedContent(boolean val) {
        helper.setMixedContent(val);
    }

    public void setTermStart(boolean val) {
        helper.setTermStart(val);
    }

    public void setXSIAttrs(Asn1XmlXSIAttrs attrs) {
        xsiAttrs = attrs;
    }

    public void write(String s) {
        try {
            // If the charset is not available a message is printed and the string is dropped
            // without throwing.
            write(s.getBytes("UTF8"));
        } catch (UnsupportedEncodingException ex) {
            System.out.println("This JVM does not support UTF-8 encoding");
            ex.printStackTrace();
        }
    }

    public void copy(byte[] buff) {
        write(buff);
    }

    public void copy(String s) {
        write(s);
    }

    public void copy(byte b) {
        write(b);
    }

}
