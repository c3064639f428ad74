/*
 * Holds one of four ASN.1 text string alternatives (UTF8String, IA5String, VisibleString,
 * BMPString) and converts it to and from BER, accepting only lengths from 1 to 200 in both
 * directions. The decode method peeks at the next tag to pick the alternative, then rewinds so the
 * chosen string type reads its own header. The encode method writes whichever alternative choiceID
 * names. Construction and setters store the pair through setElement, and a name table built once
 * at class load feeds exception messages, getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1VisibleString;

/**
 * JAVA class for DisplayText
 */

public class DisplayText extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * These ids are the choiceID values that setElement stores and that the encode and getElemName
     * switches test, so all three must stay in step.
     */
    public static final byte _UTF8STRING = 1;

    public static final byte _IA5STRING = 2;

    public static final byte _VISIBLESTRING = 3;

    public static final byte _BMPSTRING = 4;


    /**
     * Filled only by the static block; callers index it directly, such as 13 for the print header
     * suffix and 4 for the no-choice name.
     */
    private static final String[] elemNames;

    public DisplayText() {
    }

    /**
     * The elemValue must be the string class matching elemId, because encode casts the element by
     * choiceID; an id outside 1 to 4 makes encode throw Asn1InvalidChoiceOptionException.
     */
    public DisplayText(byte elemId, Asn1Type elemValue) {
        setElement(elemId, elemValue);
    }

    /*
     * ASN.1 decode
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLength) {
        Asn1Tag caseTag = new Asn1Tag();
        // The mark lets reset rewind after the tag and length are read here, so the selected
        // string type can decode the full element, header included, with explicit set to true.
        buffer.mark(8);
        int _len = buffer.decodeTagAndLength(caseTag);
        int bytesDecoded = buffer.getByteCount();
        /* Decode tag */
        if (caseTag.equals((short) 0, (short) 0, 12)) {
            buffer.reset();
            Asn1UTF8String elemValue = new Asn1UTF8String();
            elemValue.decode(buffer, true, _len);
            // For example, a decoded length of 0 or 201 throws Asn1ConsVioException carrying that
            // length, and the alternative is never stored.
            if (elemValue.getLength() < 1)
                throw new Asn1ConsVioException(elemNames[12], elemValue.getLength());
            if (elemValue.getLength() > 200)
                throw new Asn1ConsVioException(elemNames[12], elemValue.getLength());
            setElement(_UTF8STRING, elemValue);
        } else if (caseTag.equals((short) 0, (short) 0, 22)) {
            buffer.reset();
            Asn1IA5String elemValue = new Asn1IA5String();
            elemValue.decode(buffer, true, _len);
            if (elemValue.getLength() < 1)
                throw new Asn1ConsVioException(elemNames[10], elemValue.getLength());
            if (elemValue.getLength() > 200)
                throw new Asn1ConsVioException(elemNames[10], elemValue.getLength());
            setElement(_IA5STRING, elemValue);
        } else if (caseTag.equals((short) 0, (short) 0, 26)) {
            buffer.reset();
            Asn1VisibleString elemValue = new Asn1VisibleString();
            elemValue.decode(buffer, true, _len);
            if (elemValue.getLength() < 1)
                throw new Asn1ConsVioException(elemNames[11], elemValue.getLength());
            if (elemValue.getLength() > 200)
                throw new Asn1ConsVioException(elemNames[11], elemValue.getLength());
            setElement(_VISIBLESTRING, elemValue);
        } else if (caseTag.equals((short) 0, (short) 0, 30)) {
            buffer.reset();
            Asn1BMPString elemValue = new Asn1BMPString();
            elemValue.decode(buffer, true, _len);
            if (elemValue.getLength() < 1)
                throw new Asn1ConsVioException(elemNames[9], elemValue.getLength());
            if (elemValue.getLength() > 200)
                throw new Asn1ConsVioException(elemNames[9], elemValue.getLength());
            setElement(_BMPSTRING, elemValue);
        } else {
            // Any other tag, including any non-universal class, is rejected before anything is
            // stored.
            throw new Asn1InvalidChoiceOptionException(buffer, caseTag);
        }
        // When _len is not -9999, the bytes counted since bytesDecoded must equal _len exactly, or
        // the element is treated as malformed.
        int _tmpDecodeLen = buffer.getByteCount() - bytesDecoded;
        if ((_len != -9999) && (_len != _tmpDecodeLen)) {
            throw new Asn1InvalidLengthException();
        }
    }

    /*
     * ASN.1 encode the current object
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int finalEncodedLength = 0;
        // Each branch repeats the 1 to 200 bound before writing, so a value set through a setter
        // that is out of range fails here rather than producing output. The explicit argument is
        // ignored, and each string is encoded with its own tag.
        switch (choiceID) {
            case _UTF8STRING:
                Asn1UTF8String _utf8String = (Asn1UTF8String) getElement();
                if (_utf8String.getLength() < 1)
                    throw new Asn1ConsVioException(elemNames[5], _utf8String.getLength());
                if (_utf8String.getLength() > 200)
                    throw new Asn1ConsVioException(elemNames[5], _utf8String.getLength());
                finalEncodedLength += _utf8String.encode(buffer, true);
                return finalEncodedLength;
            case _IA5STRING:
                Asn1IA5String _ia5String = (Asn1IA5String) getElement();
                if (_ia5String.getLength() < 1)
                    throw new Asn1ConsVioException(elemNames[7], _ia5String.getLength());
                if (_ia5String.getLength() > 200)
                    throw new Asn1ConsVioException(elemNames[7], _ia5String.getLength());
                finalEncodedLength += _ia5String.encode(buffer, true);
                return finalEncodedLength;
            case _VISIBLESTRING:
                Asn1VisibleString _visibleString = (Asn1VisibleString) getElement();
                if (_visibleString.getLength() < 1)
                    throw new Asn1ConsVioException(elemNames[6], _visibleString.getLength());
                if (_visibleString.getLength() > 200)
                    throw new Asn1ConsVioException(elemNames[6], _visibleString.getLength());
                finalEncodedLength += _visibleString.encode(buffer, true);
                return finalEncodedLength;
            case _BMPSTRING:
                Asn1BMPString _bmPstring = (Asn1BMPString) getElement();
                if (_bmPstring.getLength() < 1)
                    throw new Asn1ConsVioException(elemNames[8], _bmPstring.getLength());
                if (_bmPstring.getLength() > 200)
                    throw new Asn1ConsVioException(elemNames[8], _bmPstring.getLength());
                finalEncodedLength += _bmPstring.encode(buffer, true);
                return finalEncodedLength;
        }
        // Reached when no alternative has been set or choiceID holds an id outside the four cases.
        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * Each setter replaces both the element and choiceID, dropping any alternative held before; no
     * length check happens until encode.
     */
    public void set_utf8String(Asn1UTF8String elemValue) {
        setElement(_UTF8STRING, elemValue);
    }

    public void set_ia5String(Asn1IA5String elemValue) {
        setElement(_IA5STRING, elemValue);
    }

    public void set_visibleString(Asn1VisibleString elemValue) {
        setElement(_VISIBLESTRING, elemValue);
    }

    public void set_bmpString(Asn1BMPString elemValue) {
        setElement(_BMPSTRING, elemValue);
    }

    @Override
    public String getElemName() {
        // The default branch covers an object with no alternative chosen yet.
        switch (choiceID) {
            case _UTF8STRING:
                return elemNames[0];
            case _IA5STRING:
                return elemNames[1];
            case _VISIBLESTRING:
                return elemNames[3];
            case _BMPSTRING:
                return elemNames[2];
            default:
                return elemNames[4];
        }
    }

    /*
     * ASN.1 print
     */
    @Override
    public void print(java.io.PrintStream outStream, String elemName, int indent) {
        // Prints a header line, then the held element one level deeper under getElemName, then a
        // blank line; with no element only the header and blank line appear.
        indent(outStream, indent);
        outStream.println(elemName + elemNames[13]);
        if (element != null) {
            element.print(outStream, getElemName(), indent + 1);
        }
        indent(outStream, indent);
        outStream.println("");
    }

    static {
        // Strings are stored XOR-masked with a repeating five-character key
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        char[] keys = {124, 93, 4, 47, 30};
        String[] tmp = new String[14];
        // Each of the 14 entries is decoded position by position with the key cycling every five
        // characters, interned, and placed into tmp. The array is published to elemNames only
        // after the loop finishes.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] ^= keys[pos % 5];
            }
            tmp[index] = new String(chars).intern();
        }
        elemNames = tmp;
        // Runs once when the class loads, after elemNames is ready, and passes RuntimeKey.key to
        // Asn1Type.setKey.
        Asn1Type.setKey(RuntimeKey.key);
    }
}
