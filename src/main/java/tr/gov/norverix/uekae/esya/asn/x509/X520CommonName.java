/*
 * Holds one value chosen among five ASN.1 string types (UTF8, Printable, Teletex, Universal, BMP)
 * and moves it to and from BER. Decoding reads the tag and length once, picks the alternative by
 * its universal tag number, rewinds, and lets that string type decode the whole element before
 * checking that its length is between 1 and 256. Encoding casts the held element according to the
 * current choice id and applies the same 1 to 256 bound before writing it. Both paths read the
 * shared AlgorithmIdentifier.branchFlag, and the label table built when the class loads supplies
 * the exception messages and the names used for printing.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520CommonName extends Asn1Choice {
    /**
     * Choice ids for the five alternatives. Decode, the setters and getElemName use these same
     * numbers and encode switches on them, so changing one value needs matching changes in all of
     * those places.
     */
    public static final byte _BMPSTRING = 5;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _UTF8STRING = 1;
    private static final long serialVersionUID = 55L;
    /**
     * Filled by the static block: index 0 is used by print, 1 to 6 by getElemName, 7 to 11 by the
     * encode constraint messages, and 12 to 16 by the decode ones.
     */
    private static final String[] labels = new String[17];

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Each entry is transformed character by character and stored at the same index, so
        // labels[i] always comes from encoded[i].
        for (int index = 0; index < encoded.length; index++) {
            char[] toCharArray = encoded[index].toCharArray();
            int position = 0;
            // XOR-decode with a repeating five-value key; the first character is always processed
            if (toCharArray.length > 0) do {
                int key;
                // The key cycles with the character position, so position 6 gives 6 % 5 = 1 and
                // uses 81, the same key as position 1.
                switch (position % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 104;
                        break;
                }
                toCharArray[position] = (char) (key ^ toCharArray[position]);
                position++;
            } while (position < toCharArray.length);
            // Interning makes equal labels share one String instance.
            labels[index] = new String(toCharArray).intern();
        }
        // Runs once at class load, so the key is handed to the ASN.1 runtime before any instance
        // encodes or decodes.
        Asn1Type.setKey(RuntimeKey.key);
    }

    /**
     * No alternative is selected yet; a setter or decode must pick one before encode is called.
     */
    public X520CommonName() {
    }

    /**
     * Takes one of the _-prefixed ids together with a value of the matching string type, because
     * encode casts the element according to that id.
     */
    public X520CommonName(byte choiceId, Asn1Type value) {
        setElement(choiceId, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception {
        // Read once per call, so every option check in this decode sees the same value.
        boolean flag = AlgorithmIdentifier.branchFlag;
        Asn1Tag asn1Tag = new Asn1Tag();
        // Marks the start of the tag so that reset can rewind to it. The matched string type then
        // decodes its own tag and length again, with explicit set to true.
        asn1BerDecodeBuffer.mark(8);
        int decodeTagAndLength = asn1BerDecodeBuffer.decodeTagAndLength(asn1Tag);
        // Taken after the header, so the difference computed after decoding counts the content
        // bytes consumed.
        int byteCount = asn1BerDecodeBuffer.getByteCount();
        boolean equals;
        // when the branch flag is set, a decoded option falls through to the remaining tag checks
        decoded:
        {
            // Universal tag 12 is UTF8String. The other checks below test 19 (Printable), 20
            // (Teletex), 28 (Universal) and 30 (BMP).
            if (asn1Tag.equals((short) 0, (short) 0, 12)) {
                asn1BerDecodeBuffer.reset();
                Asn1UTF8String asn1UTF8String = new Asn1UTF8String();
                try {
                    asn1UTF8String.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                    // The bound is checked only after the full value has been read. A
                    // 300-character string is consumed and then rejected, and so is an empty one.
                    if (asn1UTF8String.getLength() < 1 || asn1UTF8String.getLength() > 256) {
                        throw new Asn1ConsVioException(labels[15], asn1UTF8String.getLength());
                    }
                    setElement((byte) 1, asn1UTF8String);
                    if (!flag) {
                        break decoded;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
            try {
                equals = asn1Tag.equals((short) 0, (short) 0, 19);
                if (equals) {
                    asn1BerDecodeBuffer.reset();
                    Asn1PrintableString asn1PrintableString = new Asn1PrintableString();
                    try {
                        asn1PrintableString.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                        if (asn1PrintableString.getLength() < 1 || asn1PrintableString.getLength() > 256) {
                            throw new Asn1ConsVioException(labels[16], asn1PrintableString.getLength());
                        }
                        setElement((byte) 2, asn1PrintableString);
                        if (!flag) {
                            break decoded;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                equals = asn1Tag.equals((short) 0, (short) 0, 20);
                if (equals) {
                    asn1BerDecodeBuffer.reset();
                    Asn1T61String asn1T61String = new Asn1T61String();
                    try {
                        asn1T61String.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                        if (asn1T61String.getLength() < 1 || asn1T61String.getLength() > 256) {
                            throw new Asn1ConsVioException(labels[14], asn1T61String.getLength());
                        }
                        setElement((byte) 3, asn1T61String);
                        if (!flag) {
                            break decoded;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                equals = asn1Tag.equals((short) 0, (short) 0, 28);
                if (equals) {
                    asn1BerDecodeBuffer.reset();
                    Asn1UniversalString asn1UniversalString = new Asn1UniversalString();
                    try {
                        asn1UniversalString.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                        if (asn1UniversalString.getLength() < 1 || asn1UniversalString.getLength() > 256) {
                            throw new Asn1ConsVioException(labels[12], asn1UniversalString.getLength());
                        }
                        setElement((byte) 4, asn1UniversalString);
                        if (!flag) {
                            break decoded;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                equals = asn1Tag.equals((short) 0, (short) 0, 30);
                if (equals) {
                    asn1BerDecodeBuffer.reset();
                    Asn1BMPString asn1BMPString = new Asn1BMPString();
                    try {
                        asn1BMPString.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                        if (asn1BMPString.getLength() < 1 || asn1BMPString.getLength() > 256) {
                            throw new Asn1ConsVioException(labels[13], asn1BMPString.getLength());
                        }
                        setElement((byte) 5, asn1BMPString);
                        if (!flag) {
                            break decoded;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                // Reached when the tag matched none of the five alternatives, or, with the branch
                // flag set, after every matching branch has run.
                throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, asn1Tag);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        int byteCount2 = asn1BerDecodeBuffer.getByteCount() - byteCount;
        // The content length from the header must equal the bytes actually consumed; for example,
        // a header of 10 with 9 bytes consumed throws. A header length of -9999 skips this check.
        if (decodeTagAndLength != -9999 && decodeTagAndLength != byteCount2) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        // Read once so the fall-through decision stays the same for the whole switch.
        boolean flag = AlgorithmIdentifier.branchFlag;
        int encode = 0;
        // when the branch flag is set, each case falls through to the next one
        switch (this.choiceID) {
            case _UTF8STRING /*1*/:
                // The cast assumes the element's type matches choiceID, which the constructor, the
                // setters and decode keep in step.
                Asn1UTF8String asn1UTF8String = (Asn1UTF8String) getElement();
                try {
                    // Unlike decode, this checks the bound before anything is written, so an
                    // out-of-range value leaves the buffer untouched.
                    if (asn1UTF8String.getLength() < 1 || asn1UTF8String.getLength() > 256) {
                        throw new Asn1ConsVioException(labels[8], asn1UTF8String.getLength());
                    }
                    // The string type writes its own universal tag because explicit is true; the
                    // byte count it returns is added to the total that this method returns.
                    encode += asn1UTF8String.encode(asn1BerEncodeBuffer, true);
                    if (!flag) {
                        return encode;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _PRINTABLESTRING /*2*/:
                Asn1PrintableString asn1PrintableString = (Asn1PrintableString) getElement();
                try {
                    if (asn1PrintableString.getLength() < 1 || asn1PrintableString.getLength() > 256) {
                        throw new Asn1ConsVioException(labels[11], asn1PrintableString.getLength());
                    }
                    encode += asn1PrintableString.encode(asn1BerEncodeBuffer, true);
                    if (!flag) {
                        return encode;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _TELETEXSTRING /*3*/:
                Asn1T61String asn1T61String = (Asn1T61String) getElement();
                try {
                    if (asn1T61String.getLength() < 1 || asn1T61String.getLength() > 256) {
                        throw new Asn1ConsVioException(labels[9], asn1T61String.getLength());
                    }
                    encode += asn1T61String.encode(asn1BerEncodeBuffer, true);
                    if (!flag) {
                        return encode;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _UNIVERSALSTRING /*4*/:
                Asn1UniversalString asn1UniversalString = (Asn1UniversalString) getElement();
                try {
                    if (asn1UniversalString.getLength() < 1 || asn1UniversalString.getLength() > 256) {
                        throw new Asn1ConsVioException(labels[7], asn1UniversalString.getLength());
                    }
                    encode += asn1UniversalString.encode(asn1BerEncodeBuffer, true);
                    if (!flag) {
                        return encode;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            case _BMPSTRING /*5*/:
                Asn1BMPString asn1BMPString = (Asn1BMPString) getElement();
                try {
                    if (asn1BMPString.getLength() < 1 || asn1BMPString.getLength() > 256) {
                        throw new Asn1ConsVioException(labels[10], asn1BMPString.getLength());
                    }
                    encode += asn1BMPString.encode(asn1BerEncodeBuffer, true);
                    if (!flag) {
                        return encode;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            default:
                // Thrown when choiceID is not one of the five ids, for example before any
                // alternative has been set.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public String getElemName() {
        // Maps the current choice id to its label for print; any other id, including an unset
        // choice, gets labels[2].
        switch (this.choiceID) {
            case _UTF8STRING /*1*/:
                return labels[5];
            case _PRINTABLESTRING /*2*/:
                return labels[1];
            case _TELETEXSTRING /*3*/:
                return labels[3];
            case _UNIVERSALSTRING /*4*/:
                return labels[6];
            case _BMPSTRING /*5*/:
                return labels[4];
            default:
                return labels[2];
        }
    }

    @Override
    public void print(PrintStream printStream, String str, int level) {
        indent(printStream, level);
        // Prints the caller's name followed by labels[0] at the given level, then the chosen
        // element one level deeper under its alternative name, then a closing indented blank line.
        printStream.println(str + labels[0]);
        // With no element selected, only the header line and the closing line are printed.
        if (this.element != null) {
            this.element.print(printStream, getElemName(), level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }

    /**
     * The setters store the value under its choice id without the 1 to 256 length check. That
     * check runs only in encode and decode, so a value that is too long is accepted here and fails
     * later.
     */
    public void set_bmpString(Asn1BMPString asn1BMPString) {
        setElement((byte) 5, asn1BMPString);
    }

    public void set_printableString(Asn1PrintableString asn1PrintableString) {
        setElement((byte) 2, asn1PrintableString);
    }

    public void set_teletexString(Asn1T61String asn1T61String) {
        setElement((byte) 3, asn1T61String);
    }

    public void set_universalString(Asn1UniversalString asn1UniversalString) {
        setElement((byte) 4, asn1UniversalString);
    }

    public void set_utf8String(Asn1UTF8String asn1UTF8String) {
        setElement((byte) 1, asn1UTF8String);
    }
}
