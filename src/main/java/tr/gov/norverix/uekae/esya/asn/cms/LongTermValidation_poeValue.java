/*
 * Encodes and decodes in BER a two-way ASN.1 CHOICE whose value is either a ContentInfo under
 * context-specific constructed tag [0] or an EvidenceRecord under tag [1]. The chosen alternative
 * is held as choiceID plus element through setElement, and decode, encode, print and getElemName
 * all branch on that pair. Decoding reads one outer tag and length, picks the alternative from the
 * tag, and checks the bytes consumed against the declared length. The static initializer builds
 * the name table used for printing and registers key bytes with Asn1Type when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class LongTermValidation_poeValue extends Asn1Choice {

    private static final long serialVersionUID = 55L;


    public static final byte _TIMESTAMP = 1;
    public static final byte _EVIDENCERECORD = 2;

    public LongTermValidation_poeValue() {
    }

    /**
     * Stores the given element under aChoiceID without checking its type against the ID; encode
     * later casts by choiceID, so a mismatched pair fails there with a ClassCastException.
     */
    public LongTermValidation_poeValue(byte aChoiceID, Asn1Type aElement) {
        setElement(aChoiceID, aElement);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int len) {
        int controlFlag = CMSVersion.controlFlag;
        Asn1Tag tlvByteCount;
        int totalLen;
        tlvByteCount = new Asn1Tag();
        decodeBuffer.mark(8);
        totalLen = decodeBuffer.decodeTagAndLength(tlvByteCount);
        // Taken after the outer tag and length are read, so the later difference counts only the
        // content bytes of the chosen alternative.
        int initPos = decodeBuffer.getByteCount();
        // Contents tagging (explicit only)
        // Decode from choice: timeStamp
        if (tlvByteCount.equals((short) 128, (short) 32, 0)) {
            ContentInfo timeStamp_element = new ContentInfo();
            // The element is decoded with explicit set to true, so it reads its own inner tag and
            // length inside the outer [0] wrapper.
            timeStamp_element.decode(decodeBuffer, true, totalLen);
            setElement(_TIMESTAMP, timeStamp_element);
            // Decode from choice: evidenceRecord
        } else if (tlvByteCount.equals((short) 128, (short) 32, 1)) {
            EvidenceRecord evidenceRecord_element = new EvidenceRecord();
            evidenceRecord_element.decode(decodeBuffer, true, totalLen);
            setElement(_EVIDENCERECORD, evidenceRecord_element);
        } else {
            // Invalid choice option found
            throw new Asn1InvalidChoiceOptionException(decodeBuffer, tlvByteCount);
        }
        if (controlFlag != 0) {
            throw new Asn1InvalidChoiceOptionException(decodeBuffer, tlvByteCount);
        }
        // For example, if the outer header declares 20 bytes and the ContentInfo consumes 20,
        // decoding succeeds; if it consumes 18, Asn1InvalidLengthException is thrown. The check is
        // skipped when totalLen is -9999.
        int actualContentLen = decodeBuffer.getByteCount() - initPos;
        if ((totalLen != -9999) && (totalLen != actualContentLen)) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reverseEncBuf, boolean explicit) {
        int controlFlag = CMSVersion.controlFlag;
        int totalLen;
        totalLen = 0;
        switch (choiceID) {
            // Encode from choice: timeStamp
            case _TIMESTAMP:
                // The buffer fills in reverse, so the element is written first and its outer tag
                // and length are then placed in front of it.
                int setEncLen_timeStamp = ((ContentInfo) getElement()).encode(
                    reverseEncBuf, true);
                // Contents tagging (explicit only)
                totalLen += setEncLen_timeStamp
                    + reverseEncBuf.encodeTagAndLength((short) 128,
                        (short) 32, 0, setEncLen_timeStamp);
                if (controlFlag == 0) {
                    return totalLen;
                }
                // falls through
            // Encode from choice: evidenceRecord
            case _EVIDENCERECORD:
                int setEncLen_evidenceRecord = ((EvidenceRecord) getElement()).encode(
                    reverseEncBuf, true);
                // Contents tagging (explicit only)
                totalLen += setEncLen_evidenceRecord
                    + reverseEncBuf.encodeTagAndLength((short) 128,
                        (short) 32, 1, setEncLen_evidenceRecord);
                if (controlFlag == 0) {
                    return totalLen;
                }
                // falls through
            default:
                // No valid choice specified
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream ps, String hdr, int idtCnt) {
        try {
            indent(ps, idtCnt);
            // Prints the header line from the first table entry, then the element one level deeper
            // under the name given by getElemName, then an indented blank line.
            ps.println(hdr + strings[0]);
            if (element != null) {
                element.print(ps, getElemName(), idtCnt+1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(ps, idtCnt);
        ps.println("");
    }


    @Override
    public String getElemName() {
        try {
            // Maps the timeStamp alternative to entry 1 and evidenceRecord to entry 3; any other
            // choiceID, including an unset one, falls to entry 2.
            switch (choiceID) {
                // Get name from choice: timeStamp
                case _TIMESTAMP:
                    return strings[1];
                // Get name from choice: evidenceRecord
                case _EVIDENCERECORD:
                    return strings[3];
                default:
                    // No valid choice specified
                    return strings[2];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_timeStamp(ContentInfo val) {
        setElement(_TIMESTAMP, val);
    }

    public void set_evidenceRecord(EvidenceRecord val) {
        setElement(_EVIDENCERECORD, val);
    }

    /**
     * Name table read by print and getElemName; it is filled only in the static block below.
     */
    private static final String[] strings;

    static {
        String[] as = new String[4];
        // Each entry is stored XOR-masked with a repeating five-value key
        String[] masked = {"", "", "", ""};
        for (int k = 0; k < masked.length; k++) {
            char[] ac = masked[k].toCharArray();
            int i = 0;
            if (ac.length > 0) do {
                int key;
                // The key depends only on the character's position modulo 5, so position 7 uses 7
                // % 5 = 2 and key 81.
                switch (i % 5) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 105;
                        break;
                }
                ac[i] = (char) (ac[i] ^ key);
                i++;
            } while (i < ac.length);
            // Each restored entry is interned before the array is published to strings.
            as[k] = new String(ac).intern();
        }
        strings = as;
        // Runs at class load, after the name table is set, and registers CmsKeyBytes.keyBytes with
        // Asn1Type.
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }
}
