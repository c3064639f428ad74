/*
 * Models a BER CHOICE between a bare OCTET STRING hash and an OtherHashAlgAndValue sequence.
 * decode reads the next tag and length, rewinds, and lets the matching alternative decode itself
 * in full, recording the choice through setElement. encode dispatches on choiceID to the stored
 * element. The byte constants 1 and 2 are the choice IDs shared by the setters, encode and
 * getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class OtherHash extends Asn1Choice {

    private static final long serialVersionUID = 55L;
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;

    public OtherHash() {
    }
    
    /**
     * elemID should be _SHA1HASH or _OTHERHASH; any other ID makes encode throw
     * Asn1InvalidChoiceOptionException.
     */
    public OtherHash(byte elemID, Asn1Type element)
    {
        setElement(elemID, element);
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implLength) {
        Asn1Tag taghelp = new Asn1Tag();
        
        // Marks the position before the tag so that, after reset, the chosen alternative can
        // re-read its own tag and length.
        decodeBuffer.mark(8);
        int sqoeLength = decodeBuffer.decodeTagAndLength(taghelp);
        // Byte count just after the header, kept to measure how many bytes the alternative
        // consumes.
        int codeLength = decodeBuffer.getByteCount();
        
        // Universal primitive tag 4, an OCTET STRING, selects sha1Hash; universal constructed tag
        // 16, a SEQUENCE, selects otherHash; any other tag is not an option of this choice.
        if (taghelp.equals((short) 0, (short) 0, 4)) { // Primitive
            decodeBuffer.reset();
            Asn1OctetString sha1Hash = new Asn1OctetString();
            sha1Hash.decode(decodeBuffer, true, sqoeLength);
            setElement(_SHA1HASH, sha1Hash);
        } else if (taghelp.equals((short) 0, (short) 32, 16)) { // Sequenced
            decodeBuffer.reset();
            OtherHashAlgAndValue otherHash = new OtherHashAlgAndValue();
            otherHash.decode(decodeBuffer, true, sqoeLength);
            setElement(_OTHERHASH, otherHash);
        } else {
            throw new Asn1InvalidChoiceOptionException(decodeBuffer, taghelp);
        }
        
        // Unless the header carried the sentinel length, this byte-count difference must equal the
        // decoded length, otherwise Asn1InvalidLengthException is raised.
        codeLength = decodeBuffer.getByteCount() - codeLength;
        
        if ((sqoeLength != -9999) && (sqoeLength != codeLength)) {
            throw new Asn1InvalidLengthException();
        }
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {
        int codeLength = 0;

        // explicit is not consulted: the choice adds no tag of its own, and the stored alternative
        // writes its own tag and length.
        switch (choiceID) {
            case 1:
                codeLength += ((Asn1OctetString) getElement()).encode(encodeBuffer, true);
                break;
            case 2:
                codeLength += ((OtherHashAlgAndValue) getElement()).encode(encodeBuffer, true);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        
        return codeLength;
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case 1:
                return texts[1];
            case 2:
                return texts[3];
            default:
                return texts[2];
        }
    }

    @Override
    public void print(PrintStream printStream, String name, int tagid) {
        indent(printStream, tagid);
        printStream.println(name + texts[0]);
        
        // Only the chosen alternative is printed, one level deeper, under the name from
        // getElemName.
        if (element != null)
            element.print(printStream, getElemName(), tagid + 1);
        
        indent(printStream, tagid);
        printStream.println("");
    }

    /**
     * Both setters go through setElement with the matching ID, so choiceID agrees with the element
     * type that encode's casts rely on.
     */
    public void set_otherHash(OtherHashAlgAndValue otherhash) {
        setElement(OtherHash._OTHERHASH, otherhash);
    }

    public void set_sha1Hash(Asn1OctetString sha1hash) {
        setElement(OtherHash._SHA1HASH, sha1hash);
    }

    private static final String[] texts;
    static {
        // Builds the four labels at class load and passes the key bytes to Asn1Type.setKey.
        String[] decoded = new String[4];
        for (int n = 0; n < decoded.length; n++) {
            decoded[n] = decodeText("");
        }
        texts = decoded;
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }

    /** XORs each char with a repeating five-value key; always touches the first char. */
    private static String decodeText(String encoded) {
        // Keys repeat every five chars, so index 3 uses 30 and index 9 (9 % 5 = 4) uses 68; the
        // result is interned, so equal labels share one instance.
        char[] ac = encoded.toCharArray();
        int index = 0;
        if (ac.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 68;
                    break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while (index < ac.length);
        return new String(ac).intern();
    }

}
