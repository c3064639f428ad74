/*
 * Models an ASN.1 CHOICE among five string types (UTF8String, PrintableString, TeletexString,
 * UniversalString and BMPString) and converts it to and from BER. Decoding reads the outer tag and
 * picks the option whose universal tag matches. It then rewinds to the mark so that string type
 * can decode the whole element, and records the option's choice ID. Encoding dispatches on the
 * stored choice ID to the matching string type. Both directions reject strings shorter than 1 or
 * longer than 128 characters, and all messages and option names come from a static table built
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.PrintStream;

public class X520StateOrProvinceName extends Asn1Choice {
    /**
     * Choice IDs used by decode, encode, getElemName and the setters alike: 1 is UTF8String, 2
     * PrintableString, 3 TeletexString, 4 UniversalString and 5 BMPString.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    /** the identification in seriazile process */
    private static final long serialVersionUID = 55L;

    /**
     * Seventeen strings read by fixed index: decode and encode use them as constraint-violation
     * messages, getElemName as option names and print as its header suffix.
     */
    private static final String[] constraintMessages ;

    static {
        // Each entry is stored XOR-masked with a five-value repeating key and unmasked here.
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String aConstraintMessages__[] = new String[17];
        // Each entry is unmasked in place, one character at a time; the length guard keeps the
        // do-while from touching an empty entry, which becomes an empty interned string.
        for (int index = 0; index < encoded.length; index++) {
            char buf[] = encoded[index].toCharArray();
            int position = 0;
            if (buf.length > 0) do {
                // The key position cycles 0 to 4 with the character index, so the sixth character
                // reuses the first key value.
                int keyIndex = position % 5;
                buf[position] = (char) (buf[position] ^ (keyIndex == 0 ? 123 : keyIndex == 1 ? 49 : keyIndex == 2 ? 5 : keyIndex == 3 ? 124 : 105));
                position++;
            } while (position < buf.length);
            aConstraintMessages__[index] = (new String(buf)).intern();
        }
        constraintMessages = aConstraintMessages__;
        // Registers the runtime key with the ASN.1 type base class once, when this class is first
        // loaded.
        Asn1Type.setKey(RuntimeKey.key);
    }

    public X520StateOrProvinceName() {
    }

    /**
     * The caller must pair the choice ID with the matching string type, because encode casts the
     * element according to the choice ID.
     */
    public X520StateOrProvinceName(byte choice, Asn1Type type) {
        setElement(choice, type);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
    {
        // When set, a matched option does not end the tag matching.
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        Asn1Tag tag = new Asn1Tag();
        // Marks the position before the tag so the matching option can rewind and let its string
        // type decode the full tag, length and value itself.
        asn1BerDecodeBuffer.mark(8);
        int len = asn1BerDecodeBuffer.decodeTagAndLength( tag );
        // Byte count just after the outer header; it is the base for the length check at the end.
        int startCount = asn1BerDecodeBuffer.getByteCount();
        decoded:
        {
            // Universal tag 12 is UTF8String; the later tests use tags 19, 20, 28 and 30 for
            // PrintableString, TeletexString, UniversalString and BMPString.
            if(tag.equals((short)0, (short)0, 12)) {
                asn1BerDecodeBuffer.reset();
                Asn1UTF8String asn1utf8string = new Asn1UTF8String();
                asn1utf8string.decode(asn1BerDecodeBuffer, true, len);
                // The decoded length must lie in 1 to 128: an empty string (length 0) or a
                // 129-character string throws with this option's message.
                if(asn1utf8string.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[2], asn1utf8string.getLength());
                if(asn1utf8string.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[2], asn1utf8string.getLength());
                setElement(1, asn1utf8string);
                // A match normally leaves the block; with fallThrough set, the remaining tag tests
                // still run.
                if(!fallThrough) break decoded;
            }
            if(tag.equals((short)0, (short)0, 19)) {
                asn1BerDecodeBuffer.reset();
                Asn1PrintableString asn1printablestring = new Asn1PrintableString();
                asn1printablestring.decode(asn1BerDecodeBuffer, true, len);
                if(asn1printablestring.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[3], asn1printablestring.getLength());
                if(asn1printablestring.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[3], asn1printablestring.getLength());
                setElement(2, asn1printablestring);
                if(!fallThrough) break decoded;
            }
            if(tag.equals((short)0, (short)0, 20)) {
                asn1BerDecodeBuffer.reset();
                Asn1T61String asn1t61string = new Asn1T61String();
                asn1t61string.decode(asn1BerDecodeBuffer, true, len);
                if(asn1t61string.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[1], asn1t61string.getLength());
                if(asn1t61string.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[1], asn1t61string.getLength());
                setElement(3, asn1t61string);
                if(!fallThrough) break decoded;
            }
            if(tag.equals((short)0, (short)0, 28)) {
                asn1BerDecodeBuffer.reset();
                Asn1UniversalString asn1universalstring = new Asn1UniversalString();
                asn1universalstring.decode(asn1BerDecodeBuffer, true, len);
                if(asn1universalstring.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[0], asn1universalstring.getLength());
                if(asn1universalstring.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[0], asn1universalstring.getLength());
                setElement(4, asn1universalstring);
                if(!fallThrough) break decoded;
            }
            if(tag.equals((short)0, (short)0, 30)) {
                asn1BerDecodeBuffer.reset();
                Asn1BMPString asn1bmpstring = new Asn1BMPString();
                asn1bmpstring.decode(asn1BerDecodeBuffer, true, len);
                if(asn1bmpstring.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[4], asn1bmpstring.getLength());
                if(asn1bmpstring.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[4], asn1bmpstring.getLength());
                setElement(5, asn1bmpstring);
                if(!fallThrough) break decoded;
            }
            // Reached when the tag matches none of the five universal string tags.
            throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, tag);
        }
        // Bytes read since the header; if this differs from the header length, the content did not
        // fill exactly its declared length. A len of -9999 skips the comparison.
        int consumed = asn1BerDecodeBuffer.getByteCount() - startCount;
        if(len != -9999 && len != consumed)
            throw new Asn1InvalidLengthException();
        else
            return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        // When set, encoding continues into the next option's section.
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        int i = 0;
        // The nested labeled blocks act as a switch: each break jumps to the code after that
        // block, which encodes the option for that choice ID. Choice 1 is encoded inline.
        invalidChoice:
        {
            encodeBmp:
            {
                encodeUniversal:
                {
                    encodeTeletex:
                    {
                        encodePrintable:
                        {
                            if(choiceID == 1) {
                                Asn1UTF8String asn1utf8string = (Asn1UTF8String)getElement();
                                if(asn1utf8string.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[15], asn1utf8string.getLength());
                                if(asn1utf8string.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[15], asn1utf8string.getLength());
                                // The string's encode returns the number of bytes written, and
                                // that count becomes this method's result.
                                i = 0 + asn1utf8string.encode(asn1berencodebuffer, true);
                                // Without fallThrough the count is returned at once; with it,
                                // control continues into the next section's cast and checks.
                                if(!fallThrough) return i;
                                break encodePrintable;
                            }
                            // Choices 2 to 5 jump to their sections below; any other ID, such as 0
                            // or 6, ends at the invalid-choice exception.
                            if(choiceID == 2) break encodePrintable;
                            if(choiceID == 3) break encodeTeletex;
                            if(choiceID == 4) break encodeUniversal;
                            if(choiceID == 5) break encodeBmp;
                            break invalidChoice;
                        }
                        Asn1PrintableString asn1printablestring = (Asn1PrintableString)getElement();
                        if(asn1printablestring.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[12], asn1printablestring.getLength());
                        if(asn1printablestring.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[12], asn1printablestring.getLength());
                        // The count is accumulated into i, so a fall-through from an earlier
                        // section adds to its bytes.
                        i += asn1printablestring.encode(asn1berencodebuffer, true);
                        if(!fallThrough) return i;
                    }
                    Asn1T61String asn1t61string = (Asn1T61String)getElement();
                    if(asn1t61string.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[14], asn1t61string.getLength());
                    if(asn1t61string.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[14], asn1t61string.getLength());
                    i += asn1t61string.encode(asn1berencodebuffer, true);
                    if(!fallThrough) return i;
                }
                Asn1UniversalString asn1universalstring = (Asn1UniversalString)getElement();
                if(asn1universalstring.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[16], asn1universalstring.getLength());
                if(asn1universalstring.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[16], asn1universalstring.getLength());
                i += asn1universalstring.encode(asn1berencodebuffer, true);
                if(!fallThrough) return i;
            }
            Asn1BMPString asn1bmpstring = (Asn1BMPString)getElement();
            if(asn1bmpstring.getLength() < 1) throw new Asn1ConsVioException(constraintMessages[13], asn1bmpstring.getLength());
            if(asn1bmpstring.getLength() > 128) throw new Asn1ConsVioException(constraintMessages[13], asn1bmpstring.getLength());
            i += asn1bmpstring.encode(asn1berencodebuffer, true);
            if(!fallThrough) return i;
        }
        // Reached for a choice ID outside 1 to 5, or after the BMP section when fallThrough is
        // set.
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public String getElemName()
    {
        // Maps each choice ID to a fixed table entry: choice 4, for example, returns entry 6, and
        // any ID outside 1 to 5 returns entry 10.
        if(choiceID == 1)
            return constraintMessages[7];
        if(choiceID == 2)
            return constraintMessages[8];
        if(choiceID == 3)
            return constraintMessages[11];
        if(choiceID == 4)
            return constraintMessages[6];
        return choiceID != 5 ? constraintMessages[10] : constraintMessages[9];
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        // Prints the header at the current indent and the chosen element one level deeper under
        // its option name. It then prints a closing empty line at the original indent; with no
        // element, only the header and the closing line appear.
        indent(printstream, i);
        printstream.println(s + constraintMessages[5]);
        if(element != null)
            element.print(printstream, getElemName(), i + 1);
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Each setter stores the element under its fixed choice ID and replaces any previous option;
     * the 1 to 128 length rule is checked when encode runs.
     */
    public void set_bmpString(Asn1BMPString asn1bmpstring)
    {
        setElement(5, asn1bmpstring);
    }

    public void set_printableString(Asn1PrintableString asn1printablestring)
    {
        setElement(2, asn1printablestring);
    }

    public void set_teletexString(Asn1T61String asn1t61string)
    {
        setElement(3, asn1t61string);
    }

    public void set_universalString(Asn1UniversalString asn1universalstring)
    {
        setElement(4, asn1universalstring);
    }

    public void set_utf8String(Asn1UTF8String asn1utf8string)
    {
        setElement(1, asn1utf8string);
    }
}
