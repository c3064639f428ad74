/*
 * Models an ASN.1 CHOICE among five string types (UTF8String, PrintableString, TeletexString,
 * UniversalString and BMPString), each limited to 1 to 128 characters, and converts it to and from
 * BER. Decoding reads the outer tag and picks the option whose universal tag matches. It then
 * rewinds so that string type decodes itself, checks the size range, and stores the string with
 * its choice number. Encoding runs the reverse path from the stored choice number. Error texts and
 * element names come from the messages table, filled once in the static initializer, and each
 * decode and encode call reads the shared AlgorithmIdentifier.fallThrough flag.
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

public class X520CountrySerialUTF8liUcubeName extends Asn1Choice {
    /**
     * These are the choice numbers passed to setElement. The setters, decode and encode use the
     * same literal numbers 1 to 5, so changing a value here without changing them breaks the
     * mapping between number and string type.
     */
    public static final byte _BMPSTRING = 5;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _UTF8STRING = 1;
    private static final long serialVersionUID = 55;
    /**
     * Holds 17 strings, indexed by the code as follows: 0 to 4 for decode errors, 5 for the print
     * header suffix, 6 to 11 for element names (10 being the fallback) and 12 to 16 for encode
     * errors.
     */
    private static final String[] messages;

    // Decodes the XOR-masked string table, then registers the runtime key
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is transformed character by character, so every output string has the same
        // length as its input. intern() lets equal results share one instance.
        String[] decoded = new String[17];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask depends only on i % 5, so positions 0, 5 and 10 of a string share one
                // mask, as do positions 1, 6 and 11.
                switch (i % 5) {
                    case 0: {
                        mask = 124;
                        break;
                    }
                    case 1: {
                        mask = 11;
                        break;
                    }
                    case 2: {
                        mask = '?';
                        break;
                    }
                    case 3: {
                        mask = 'c';
                        break;
                    }
                    default: {
                        mask = '-';
                    }
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        // Runs once at class load, after messages is assigned, so the key from KeyHolder is handed
        // to Asn1Type before any instance of this class exists.
        Asn1Type.setKey(KeyHolder.key);
    }

    public X520CountrySerialUTF8liUcubeName() {
    }

    /**
     * The element must be of the type that matches the choice number, because encode casts
     * getElement() to the type chosen by that number, and a mismatch fails there rather than here.
     */
    public X520CountrySerialUTF8liUcubeName(byte choice, Asn1Type element) {
        this.setElement(choice, element);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception {
        // When set, a decoded option falls through to the remaining checks
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        Asn1Tag tag = new Asn1Tag();
        // The mark lets each option call reset() and have its string type read the same tag and
        // length again through its own decode.
        buffer.mark(8);
        int length = buffer.decodeTagAndLength(tag);
        // Records the byte count just after the outer header. It is used at the end to compare the
        // bytes actually read with the declared length.
        int startCount = buffer.getByteCount();
        decoded:
        {
            try {
                // Class 0 and form 0 mean a universal, primitive tag. Number 12 is UTF8String in
                // X.680, and the later checks use 19 for PrintableString, 20 for TeletexString, 28
                // for UniversalString and 30 for BMPString.
                if (tag.equals((short)0, (short)0, 12)) {
                    buffer.reset();
                    Asn1UTF8String utf8String = new Asn1UTF8String();
                    try {
                        utf8String.decode(buffer, true, length);
                        // Enforces SIZE(1..128). An empty string, or one of 129 characters, throws
                        // a constraint violation carrying messages[1] and the actual length, while
                        // a two-character value passes and is stored as choice 1.
                        if (utf8String.getLength() < 1) {
                            throw new Asn1ConsVioException(messages[1], utf8String.getLength());
                        }
                        if (utf8String.getLength() > 128) {
                            throw new Asn1ConsVioException(messages[1], utf8String.getLength());
                        }
                        this.setElement(1, utf8String);
                        // When the flag is false, this leaves the labeled block and so skips the
                        // invalid-option throw below it.
                        if (!fallThrough) break decoded;
                    }
                    catch (Asn1Exception exception) {
                        throw exception;
                    }
                }
                if (tag.equals((short)0, (short)0, 19)) {
                    buffer.reset();
                    Asn1PrintableString printableString = new Asn1PrintableString();
                    try {
                        printableString.decode(buffer, true, length);
                        if (printableString.getLength() < 1) {
                            throw new Asn1ConsVioException(messages[2], printableString.getLength());
                        }
                        if (printableString.getLength() > 128) {
                            throw new Asn1ConsVioException(messages[2], printableString.getLength());
                        }
                        this.setElement(2, printableString);
                        if (!fallThrough) break decoded;
                    }
                    catch (Asn1Exception exception) {
                        throw exception;
                    }
                }
                if (tag.equals((short)0, (short)0, 20)) {
                    buffer.reset();
                    Asn1T61String t61String = new Asn1T61String();
                    try {
                        t61String.decode(buffer, true, length);
                        if (t61String.getLength() < 1) {
                            // The TeletexString check reports with messages[0], while the other
                            // options use indexes 1 to 4.
                            throw new Asn1ConsVioException(messages[0], t61String.getLength());
                        }
                        if (t61String.getLength() > 128) {
                            throw new Asn1ConsVioException(messages[0], t61String.getLength());
                        }
                        this.setElement(3, t61String);
                        if (!fallThrough) break decoded;
                    }
                    catch (Asn1Exception exception) {
                        throw exception;
                    }
                }
                if (tag.equals((short)0, (short)0, 28)) {
                    buffer.reset();
                    Asn1UniversalString universalString = new Asn1UniversalString();
                    try {
                        universalString.decode(buffer, true, length);
                        if (universalString.getLength() < 1) {
                            throw new Asn1ConsVioException(messages[3], universalString.getLength());
                        }
                        if (universalString.getLength() > 128) {
                            throw new Asn1ConsVioException(messages[3], universalString.getLength());
                        }
                        this.setElement(4, universalString);
                        if (!fallThrough) break decoded;
                    }
                    catch (Asn1Exception exception) {
                        throw exception;
                    }
                }
                if (tag.equals((short)0, (short)0, 30)) {
                    buffer.reset();
                    Asn1BMPString bmpString = new Asn1BMPString();
                    try {
                        bmpString.decode(buffer, true, length);
                        if (bmpString.getLength() < 1) {
                            throw new Asn1ConsVioException(messages[4], bmpString.getLength());
                        }
                        if (bmpString.getLength() > 128) {
                            throw new Asn1ConsVioException(messages[4], bmpString.getLength());
                        }
                        this.setElement(5, bmpString);
                        if (!fallThrough) break decoded;
                    }
                    catch (Asn1Exception exception) {
                        throw exception;
                    }
                }
            }
            catch (Asn1Exception exception) {
                throw exception;
            }
            // Reached whenever no option breaks out of the block, for example when the tag matches
            // none of the five universal tags.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        int consumed = buffer.getByteCount() - startCount;
        // A declared length of -9999 skips the comparison. Any other length must equal the bytes
        // counted since the header, or the length exception below is thrown.
        if (length == -9999) return;
        if (length == consumed) return;
        throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        int length = 0;
        // Dispatches on the stored choice number, and any number outside 1 to 5 reaches default
        // and throws. Each case repeats the 1 to 128 size check from decode but reports with
        // messages 12 to 16.
        switch (this.choiceID) {
            case 1: {
                Asn1UTF8String utf8String = (Asn1UTF8String)this.getElement();
                try {
                    if (utf8String.getLength() < 1) {
                        throw new Asn1ConsVioException(messages[14], utf8String.getLength());
                    }
                    if (utf8String.getLength() > 128) {
                        throw new Asn1ConsVioException(messages[14], utf8String.getLength());
                    }
                    // Passing true makes the string write its own universal tag and length. The
                    // count it returns, header bytes included, becomes the method's result.
                    length = 0 + utf8String.encode(buffer, true);
                    // Breaking here when the flag is false is what stops a valid option from
                    // running on into the next case and finally into default.
                    if (!fallThrough) break;
                }
                catch (Asn1Exception exception) {
                    throw exception;
                }
            }
            case 2: {
                Asn1PrintableString printableString = (Asn1PrintableString)this.getElement();
                try {
                    if (printableString.getLength() < 1) {
                        throw new Asn1ConsVioException(messages[16], printableString.getLength());
                    }
                    if (printableString.getLength() > 128) {
                        throw new Asn1ConsVioException(messages[16], printableString.getLength());
                    }
                    length += printableString.encode(buffer, true);
                    if (!fallThrough) break;
                }
                catch (Asn1Exception exception) {
                    throw exception;
                }
            }
            case 3: {
                Asn1T61String t61String = (Asn1T61String)this.getElement();
                try {
                    if (t61String.getLength() < 1) {
                        throw new Asn1ConsVioException(messages[13], t61String.getLength());
                    }
                    if (t61String.getLength() > 128) {
                        throw new Asn1ConsVioException(messages[13], t61String.getLength());
                    }
                    length += t61String.encode(buffer, true);
                    if (!fallThrough) break;
                }
                catch (Asn1Exception exception) {
                    throw exception;
                }
            }
            case 4: {
                Asn1UniversalString universalString = (Asn1UniversalString)this.getElement();
                try {
                    if (universalString.getLength() < 1) {
                        throw new Asn1ConsVioException(messages[12], universalString.getLength());
                    }
                    if (universalString.getLength() > 128) {
                        throw new Asn1ConsVioException(messages[12], universalString.getLength());
                    }
                    length += universalString.encode(buffer, true);
                    if (!fallThrough) break;
                }
                catch (Asn1Exception exception) {
                    throw exception;
                }
            }
            case 5: {
                Asn1BMPString bmpString = (Asn1BMPString)this.getElement();
                try {
                    if (bmpString.getLength() < 1) {
                        throw new Asn1ConsVioException(messages[15], bmpString.getLength());
                    }
                    if (bmpString.getLength() > 128) {
                        throw new Asn1ConsVioException(messages[15], bmpString.getLength());
                    }
                    length += bmpString.encode(buffer, true);
                    if (!fallThrough) break;
                }
                catch (Asn1Exception exception) {
                    throw exception;
                }
            }
            default: {
                throw new Asn1InvalidChoiceOptionException();
            }
        }
        return length;
    }

    @Override
    public String getElemName() {
        String name;
        // Choice numbers map to messages indexes that do not follow choice order: 1 maps to 7, 2
        // to 6, 3 to 8, 4 to 11 and 5 to 9.
        switch (this.choiceID) {
            case 1: {
                name = messages[7];
                return name;
            }
            case 2: {
                name = messages[6];
                return name;
            }
            case 3: {
                name = messages[8];
                return name;
            }
            case 4: {
                name = messages[11];
                return name;
            }
            case 5: {
                name = messages[9];
                return name;
            }
        }
        // Any choice number outside 1 to 5 falls back to messages[10] instead of throwing, so
        // print still works on an unset choice.
        name = messages[10];
        return name;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        this.indent(out, level);
        // The header line is the variable name followed by messages[5], printed at the caller's
        // indent level.
        out.println(varName + messages[5]);
        if (this.element != null) {
            // The chosen string prints one level deeper under the name from getElemName. With no
            // element set, only the header and the closing blank line appear.
            this.element.print(out, this.getElemName(), level + 1);
        }
        this.indent(out, level);
        out.println("");
    }

    /**
     * No size check happens in these setters. The 1 to 128 range is enforced only when encode
     * runs, so an empty string set here fails at encoding time.
     */
    public void set_bmpString(Asn1BMPString bmpString) {
        this.setElement(5, bmpString);
    }

    /**
     * Stores choice 2, the same value as _PRINTABLESTRING, which encode relies on when it casts
     * the element.
     */
    public void set_printableString(Asn1PrintableString printableString) {
        this.setElement(2, printableString);
    }

    /**
     * Stores choice 3, matching _TELETEXSTRING, so the value is re-encoded with universal tag 20.
     */
    public void set_teletexString(Asn1T61String t61String) {
        this.setElement(3, t61String);
    }

    /**
     * Stores choice 4, matching _UNIVERSALSTRING, so the value is re-encoded with universal tag
     * 28.
     */
    public void set_universalString(Asn1UniversalString universalString) {
        this.setElement(4, universalString);
    }

    /**
     * Stores choice 1, matching _UTF8STRING, so the value is re-encoded with universal tag 12.
     */
    public void set_utf8String(Asn1UTF8String utf8String) {
        this.setElement(1, utf8String);
    }
}
