/*
 * Holds a subject public key as two required parts, an algorithm identifier and a bit string, and
 * converts them to and from BER inside an ASN.1 SEQUENCE. Decoding clears both fields with init,
 * then reads the algorithm and the key in that fixed order, each delegated to its own type.
 * Encoding writes the key before the algorithm and adds the SEQUENCE header last. The static
 * errorNames table supplies the field labels and error texts used by encode, decode and print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SubjectPublicKeyInfo extends Asn1Type {

    /**
     * Required component: decode fails without it, and encode fails when it is null.
     */
    public AlgorithmIdentifier algorithm;
    /**
     * Required component: it must follow algorithm in the encoded sequence.
     */
    public Asn1BitString subjectPublicKey;

    public SubjectPublicKeyInfo() {
        init();
    }

    /**
     * Stores both references as given, with no null check; a null only surfaces later, when encode
     * throws.
     */
    public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm, Asn1BitString subjectPublicKey) {
        this.algorithm = algorithm;
        this.subjectPublicKey = subjectPublicKey;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean z, int i) throws Asn1Exception {
        boolean z2 = AlgorithmIdentifier.flag;
        if (z) {
            try {
                i = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Clears any values left from an earlier use, so a reused instance never keeps stale parts
        // after a failed decode.
        init();
        // Bounds matching to the i bytes of this sequence, so components of a following structure
        // are never taken for this one.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(decodeBuffer, i);
        IntHolder intHolder = new IntHolder();
        try {
            // Tag class 0, form 32 and number 16 is a universal constructed SEQUENCE, the form of
            // the algorithm identifier; false leaves the tag unconsumed if it does not match.
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                this.algorithm = new AlgorithmIdentifier();
                this.algorithm.decode(decodeBuffer, true, intHolder.value);
                if (!z2) {
                    try {
                        // Class 0, primitive form 0, number 3 is a universal BIT STRING holding
                        // the key bytes.
                        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 3, intHolder, false)) {
                            this.subjectPublicKey = new Asn1BitString();
                            this.subjectPublicKey.decode(decodeBuffer, true, intHolder.value);
                            if (!z2) {
                                // Content length used up, so the sequence is complete.
                                if (asn1BerDecodeContext.expired()) {
                                    return;
                                }
                                try {
                                    // Bytes remain: a further SEQUENCE or BIT STRING means
                                    // components are repeated or out of order and is rejected,
                                    // while any other tag ends decoding and leaves those bytes
                                    // unread.
                                    Asn1Tag peekTag = decodeBuffer.peekTag();
                                    try {
                                        if (!peekTag.equals((short) 0, (short) 32, 16)) {
                                            if (!peekTag.equals((short) 0, (short) 0, 3)) {
                                                return;
                                            }
                                        }
                                        throw new Asn1SeqOrderException();
                                    } catch (Asn1Exception e2) {
                                        throw e2;
                                    }
                                } catch (Asn1Exception e3) {
                                    throw e3;
                                }
                            }
                        }
                        throw new Asn1MissingRequiredException(decodeBuffer, errorNames[3]);
                    } catch (Asn1Exception e4) {
                        throw e4;
                    }
                }
            }
            try {
                throw new Asn1MissingRequiredException(decodeBuffer, errorNames[2]);
            } catch (Asn1Exception e5) {
                throw e5;
            }
        } catch (Asn1Exception e6) {
            throw e6;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        boolean z = AlgorithmIdentifier.flag;
        int i = 0;
        if (this.subjectPublicKey != null) {
            // Components are written in reverse, key first, and their byte counts are summed into
            // i.
            i = 0 + this.subjectPublicKey.encode(encodeBuffer, true);
            if (!z) {
                if (this.algorithm != null) {
                    i += this.algorithm.encode(encodeBuffer, true);
                    if (!z) {
                        if (explicit) {
                            // With explicit set, the SEQUENCE tag and length are added for the
                            // summed content. For example, a 70-byte key and a 15-byte algorithm
                            // give i = 85, which fits the one-byte short length form, so 2 header
                            // bytes make 87 in all.
                            return i + encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                        }
                        return i;
                    }
                }
                try {
                    throw new Asn1MissingRequiredException(errorNames[1]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        }
        try {
            throw new Asn1MissingRequiredException(errorNames[0]);
        } catch (Asn1Exception e2) {
            throw e2;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SubjectPublicKeyInfo)) {
            return false;
        }
        SubjectPublicKeyInfo subjectPublicKeyInfo = (SubjectPublicKeyInfo) object;
        boolean z2 = true;
        if (this.algorithm == null) {
            if (subjectPublicKeyInfo.algorithm != null) {
                z2 = false;
            }
        } else if (!this.algorithm.equals(subjectPublicKeyInfo.algorithm)) {
            z2 = false;
        }
        if (z2) {
            if (this.subjectPublicKey == null) {
                return subjectPublicKeyInfo.subjectPublicKey == null;
            } else if (!this.subjectPublicKey.equals(subjectPublicKeyInfo.subjectPublicKey)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds each non-null field with factor 31. With algorithm hash a and key
        // hash k the result is (31 + a) * 31 + k; with only the key set it is 31 + k.
        int i2 = 1;
        if (this.algorithm != null) {
            i2 = 31 + this.algorithm.hashCode();
        }
        if (this.subjectPublicKey != null) {
            return (i2 * 31) + this.subjectPublicKey.hashCode();
        }
        return i2;
    }

    /**
     * Used by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.algorithm = null;
        this.subjectPublicKey = null;
    }

    @Override
    public void print(PrintStream printStream, String str, int i) {
        indent(printStream, i);
        printStream.println(str + errorNames[6]);
        if (this.algorithm != null) {
            this.algorithm.print(printStream, errorNames[4], i + 1);
        }
        if (this.subjectPublicKey != null) {
            this.subjectPublicKey.print(printStream, errorNames[5], i + 1);
        }
        indent(printStream, i);
        printStream.println("");
    }

    private static final long serialVersionUID = 55;
    private final static String[] errorNames = new String[7];

    // Decodes the XOR-obfuscated string table and registers the runtime key.
    static {
        // Fills errorNames one slot at a time. State i starts at -1 and moves through 0 to 5 as
        // slots 0 to 6 are set in order, and the final state registers KeyHolder.key with
        // Asn1Type.setKey before leaving the loop.
        int i = -1;
        String str = "";
        int i2 = 0;
        outer:
        while (true) {
            char[] toCharArray = str.toCharArray();
            int length = toCharArray.length;
            int i3 = 0;
            boolean z = length == 1;
            while (true) {
                if (z) {
                    int i4 = i3;
                    while (true) {
                        char c = toCharArray[i3];
                        char key;
                        // Each character is XORed in place with one of five fixed characters,
                        // chosen by its position modulo 5.
                        switch (i4 % 5) {
                            case 0:
                                key = '1';
                                break;
                            case 1:
                                key = '!';
                                break;
                            case 2:
                                key = 'e';
                                break;
                            case 3:
                                key = 'k';
                                break;
                            default:
                                key = 'f';
                                break;
                        }
                        toCharArray[i3] = (char) (c ^ key);
                        i4++;
                        if (length != 0) {
                            break;
                        }
                        i3 = length;
                    }
                    i3 = i4;
                    z = false;
                    continue;
                }
                // Once every character has been processed, the interned result goes into slot i2,
                // and the switch sets the next source string and the slot that follows.
                if (length <= i3) {
                    String str2 = new String(toCharArray).intern();
                    switch (i) {
                        case 0:
                            errorNames[i2] = str2;
                            i = 1;
                            str = "";
                            i2 = 2;
                            break;
                        case 1:
                            errorNames[i2] = str2;
                            i = 2;
                            str = "";
                            i2 = 3;
                            break;
                        case 2:
                            errorNames[i2] = str2;
                            i = 3;
                            str = "";
                            i2 = 4;
                            break;
                        case 3:
                            errorNames[i2] = str2;
                            i = 4;
                            str = "";
                            i2 = 5;
                            break;
                        case 4:
                            errorNames[i2] = str2;
                            i = 5;
                            str = "";
                            i2 = 6;
                            break;
                        case 5:
                            errorNames[i2] = str2;
                            Asn1Type.setKey(KeyHolder.key);
                            break outer;
                        default:
                            errorNames[i2] = str2;
                            i = 0;
                            str = "";
                            i2 = 1;
                            break;
                    }
                    break;
                }
                z = true;
            }
        }
    }
}
