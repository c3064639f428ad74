/*
 * Maps an ASN.1 SEQUENCE to Java fields and back in BER: an optional nameAssigner under context
 * tag [0], then a required partyName under context tag [1], both DirectoryString values. decode
 * reads the tags in order, checks that each inner value used exactly its tagged length, and fails
 * when partyName is absent. encode writes partyName before nameAssigner, each with its own tag
 * header, and then the optional SEQUENCE header. The static _labels_ table supplies print names
 * and the names used in missing-component errors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class EDIPartyName extends Asn1Type {

    /**
     * Slots 0 to 2 serve print (header suffix, partyName, nameAssigner). Slot 3 names a missing
     * partyName in decode, and slot 4 does so in encode.
     */
    private static final String[] _labels_ = new String[5];

    private static final long serialVersionUID = 55L;

    public DirectoryString partyName;

    public DirectoryString nameAssigner;

    static {
        createLabels();
    }

    public EDIPartyName() {
        super();
        init();
    }

    /**
     * Leaves nameAssigner null, so encode omits the [0] element.
     */
    public EDIPartyName(DirectoryString partyName) {
        this.partyName = partyName;
    }

    /**
     * Arguments come in tag order, nameAssigner first, the reverse of the field declarations.
     */
    public EDIPartyName(DirectoryString nameAssigner, DirectoryString partyName) {
        this.nameAssigner = nameAssigner;
        this.partyName = partyName;
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        int tempAndString = implicitLength;
        try {
            if (explicit)
                tempAndString = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);

            init();
            Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer,
                    tempAndString);
            IntHolder length = new IntHolder();
            // Tag class 128 with form 32 is a constructed context-specific tag. [0] is optional,
            // so when it is absent decode moves on to [1].
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, length, true)) {
                // Reading getByteCount before and after gives the bytes the DirectoryString
                // actually used; a mismatch with the tagged length throws, except when
                // length.value is -9999.
                int skipped = asn1BerDecodeBuffer.getByteCount();
                nameAssigner = new DirectoryString();
                nameAssigner.decode(asn1BerDecodeBuffer, false, length.value);
                skipped = asn1BerDecodeBuffer.getByteCount() - skipped;
                if (skipped != length.value)
                    if (length.value != -9999)
                        throw new Asn1InvalidLengthException();
            }

            // [1] is required; if it is absent, decode throws, naming label slot 3.
            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, length, true)) {
            	int skipped = asn1BerDecodeBuffer.getByteCount();
                partyName = new DirectoryString();
                partyName.decode(asn1BerDecodeBuffer, false, length.value);
                skipped = asn1BerDecodeBuffer.getByteCount() - skipped;
                if (skipped != length.value)
                    if (length.value != -9999)
                        throw new Asn1InvalidLengthException();
                if (AlgorithmIdentifier.bypass)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, _labels_[3]);

            } else {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, _labels_[3]);
            }
            // Trailing content is accepted unless it starts with another [0] or [1], which would
            // put a component out of order.
            if (!asn1BerDecodeContext.expired()) {
                Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
                if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1))
                    throw new Asn1SeqOrderException();
                return;
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        try {
            int i = 0;
            if ((partyName != null)) {
                // z keeps the content length, so the [1] header written next encodes exactly that
                // many bytes; a 12-byte value with a 2-byte header makes i 14.
                int z = partyName.encode(asn1BerEncodeBuffer, false);
                i += z;
                i += asn1BerEncodeBuffer.encodeTagAndLength((short) 128,
                        (short) 32, 1, z);

                if (AlgorithmIdentifier.bypass)
                    throw new Asn1MissingRequiredException(_labels_[4]);
                // Optional: when nameAssigner is null, it adds nothing to i and no [0] header is
                // written.
                if ((nameAssigner != null)) {
                    z = nameAssigner.encode(asn1BerEncodeBuffer, false);
                    i += z;
                    i += asn1BerEncodeBuffer.encodeTagAndLength((short) 128,
                            (short) 32, 0, z);
                }
                // The SEQUENCE header covers both tagged elements; without explicit, the caller
                // receives only their combined length.
                if (explicit) {
                    i += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                    return i;
                }
                return i;
            } else {
                throw new Asn1MissingRequiredException(_labels_[4]);
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
    }

    /**
     * Equal when each field is null in both objects or equal by its own equals; a different class,
     * or null, gives false.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        try {
            if (!(obj instanceof EDIPartyName)) return false;
            EDIPartyName ediPartyName = (EDIPartyName) obj;
            if (this.nameAssigner == null) {
                if (ediPartyName.nameAssigner != null)
                    return false;
            } else if (!this.nameAssigner.equals(ediPartyName.nameAssigner))
                return false;
            if (this.partyName == null) {
                if (ediPartyName.partyName != null)
                    return false;
            } else if (!this.partyName.equals(ediPartyName.partyName))
                return false;
            return true;
        } catch (Asn1InvalidLengthException asn1InvalidLengthException) {
            throw asn1InvalidLengthException;
        }
    }

    /**
     * With only partyName set, the result is 31 + its hash, since a null nameAssigner is skipped;
     * with both set it is 31 * (31 + assigner hash) + party hash.
     */
    public int hashCode() {
        int i = 1;
        if ((this.nameAssigner != null))
            i = 31 * i + this.nameAssigner.hashCode();
        if ((this.partyName != null))
            i = 31 * i + this.partyName.hashCode();
        return i;
    }

    public void init() {
        this.nameAssigner = null;
        this.partyName = null;
    }

    /**
     * Prints the header line at level, each non-null field one level deeper under its label, then
     * an indented blank line.
     */
    public void print(PrintStream printStream, String variableName, int level) {
        try {
            indent(printStream, level);
            printStream.println(variableName + _labels_[0]);
            if ((this.nameAssigner != null))
                this.nameAssigner.print(printStream, _labels_[2], level + 1);
            if ((this.partyName != null))
                this.partyName.print(printStream, _labels_[1], level + 1);
            indent(printStream, level);
            printStream.println("");
        } catch (Asn1InvalidLengthException asn1InvalidLengthException) {
            throw asn1InvalidLengthException;
        }
    }

    // XOR-decodes the label strings one after another, then registers the runtime key
    private static void createLabels() {
        int[] key;
        int keyIndex;
        char ch;
        char[] chars;
        int decode;
        int length, offset;
        String name = "";
        // The default branch fills slot 0, states 0 to 2 fill slots 1 to 3, and state 3 fills slot
        // 4, calls Asn1Type.setKey and returns.
        int state = -1;
        int slot = 0;
        do {
            chars = name.toCharArray();
            length = chars.length;
            offset = 0;
            decode = 0;
            if (length == 1)
                decode = 1;
            do {
                if (decode != 0) {
                    key = new int[]{
                        51,
                        120,
                        124,
                        102,
                        97
                    };
                    // Index n is XORed with key[n % 5], one character per pass, so index 5 wraps
                    // back to key[0].
                    keyIndex = offset;
                    do {
                        ch = chars[offset];
                        chars[offset] = (char) (ch ^ key[keyIndex % 5]);
                        keyIndex++;
                    } while (length == 0);
                    offset = keyIndex;
                    decode = 0;
                }
                if (length <= offset) {
                    switch (state) {
                        case 0 :
                            _labels_[slot] = new String(chars).intern();
                            state = 1;
                            slot = 2;
                            name = "";
                            break;
                        case 1 :
                            _labels_[slot] = new String(chars).intern();
                            state = 2;
                            slot = 3;
                            name = "";
                            break;
                        case 2 :
                            _labels_[slot] = new String(chars).intern();
                            state = 3;
                            slot = 4;
                            name = "";
                            break;
                        case 3 :
                            _labels_[slot] = new String(chars).intern();
                            Asn1Type.setKey(CrlDistributionKeys.key);
                            return;
                        default :
                            _labels_[slot] = new String(chars).intern();
                            state = 0;
                            slot = 1;
                            name = "";
                    }
                    break;
                }
                decode = 1;
            } while (true);
        } while (true);
    }
}
