/*
 * Holds one biometric data record as four ASN.1 fields and converts it to and from BER: a
 * biometric type, a hash algorithm, the hash octets and an optional IA5 source URI. decode matches
 * the outer SEQUENCE tag when asked and resets the fields with init. It then reads the elements in
 * order, rejecting a missing required element and one that repeats out of order. encode writes the
 * fields last to first and prepends the SEQUENCE header, and print dumps whichever fields are set.
 * Error messages and print labels come from the decodedStrings table, built once in the static
 * block.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type {

    /**
     * Leaves every field null, ready to be assigned directly or filled by decode.
     */
    public BiometricData() {
        this.init();
    }

    /**
     * Leaves sourceDataUri null, so encode omits the optional URI element.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData, AlgorithmIdentifier hashAlgorithm, Asn1OctetString biometricDataHash) {
        this.typeOfBiometricData = typeOfBiometricData;
        this.hashAlgorithm = hashAlgorithm;
        this.biometricDataHash = biometricDataHash;
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData, AlgorithmIdentifier hashAlgorithm, Asn1OctetString biometricDataHash, Asn1IA5String sourceDataUri) {
        this.typeOfBiometricData = typeOfBiometricData;
        this.hashAlgorithm = hashAlgorithm;
        this.biometricDataHash = biometricDataHash;
        this.sourceDataUri = sourceDataUri;
    }

    /**
     * Wraps the raw hash bytes in an OCTET STRING; sourceDataUri stays null.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData, AlgorithmIdentifier hashAlgorithm, byte[] hash) {
        this.typeOfBiometricData = typeOfBiometricData;
        this.hashAlgorithm = hashAlgorithm;
        this.biometricDataHash = new Asn1OctetString(hash);
    }

    /**
     * Wraps both raw values: the hash as an OCTET STRING and the URI as an IA5String.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData, AlgorithmIdentifier hashAlgorithm, byte[] hash, String uri) {
        this.typeOfBiometricData = typeOfBiometricData;
        this.hashAlgorithm = hashAlgorithm;
        this.biometricDataHash = new Asn1OctetString(hash);
        this.sourceDataUri = new Asn1IA5String(uri);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) {
        // The shared flag is read once, so every check in this call sees the same value.
        int skipFlag = QCStatement.skipFlag;
        if (explicit) {
            try {
                // With explicit set, the outer universal SEQUENCE tag is consumed and its length
                // replaces the length argument; otherwise the caller has already read the header.
                length = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Clears the results of any earlier decode, so an optional URI absent from this input does
        // not keep a previous value.
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // An empty SEQUENCE lacks the required first element, so it fails with message entry 6.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[6]);
        } else {
            Asn1Tag tag = buffer.peekTag();

            try {
                // The first element must carry a universal INTEGER (tag 2) or OBJECT IDENTIFIER
                // (tag 6) tag; any other tag is reported as the missing type element, with entry
                // 7.
                if (!tag.equals((short) 0, (short) 0, 2) && !tag.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1MissingRequiredException(buffer, decodedStrings[7]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                this.typeOfBiometricData = new TypeOfBiometricData();
                // No tag match has filled holder yet, so the length passed is zero and the element
                // is decoded with explicit set.
                this.typeOfBiometricData.decode(buffer, true, holder.value);
            } catch (Asn1Exception e) {
                throw e;
            }

            if (skipFlag != 0) {
                BaseASNWrapper.skipFlag++;
                throw new Asn1MissingRequiredException(buffer, decodedStrings[7]);
            }

            try {
                // Universal constructed tag 16 is a SEQUENCE, the form the hash algorithm
                // identifier takes; this element is required, and its absence is reported with
                // entry 5.
                if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                    throw new Asn1MissingRequiredException(buffer, decodedStrings[5]);
                }
                this.hashAlgorithm = new AlgorithmIdentifier();
                this.hashAlgorithm.decode(buffer, true, holder.value);
                if (skipFlag != 0) {
                    throw new Asn1MissingRequiredException(buffer, decodedStrings[5]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Universal tag 4 (OCTET STRING) holds the required hash value; its absence is
                // reported with entry 8.
                if (!context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
                    throw new Asn1MissingRequiredException(buffer, decodedStrings[8]);
                }
                this.biometricDataHash = new Asn1OctetString();
                this.biometricDataHash.decode(buffer, true, holder.value);
                if (skipFlag != 0) {
                    throw new Asn1MissingRequiredException(buffer, decodedStrings[8]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Universal tag 22 (IA5String) is optional: if the next tag differs, sourceDataUri
                // stays null from init.
                if (context.matchElemTag((short) 0, (short) 0, 22, holder, false)) {
                    this.sourceDataUri = new Asn1IA5String();
                    this.sourceDataUri.decode(buffer, true, holder.value);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            // Leftover content after the known elements is checked. A tag matching one of this
            // sequence's own later elements means an element came out of order or twice, and
            // raises Asn1SeqOrderException. Any other tag returns and leaves that content unread.
            if (context.expired()) {
                return;
            } else {
                tag = buffer.peekTag();

                try {
                    if (!tag.equals((short) 0, (short) 32, 16) && !tag.equals((short) 0, (short) 0, 4) && !tag.equals((short) 0, (short) 0, 22)) {
                        return;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }

                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        // Fields are encoded from last to first because the BER encode buffer is filled from its
        // end backward; length sums the byte counts each call returns.
        int skipFlag = QCStatement.skipFlag;
        int length = 0;
        // The optional URI is written only when it is set.
        if (this.sourceDataUri != null) {
            length += this.sourceDataUri.encode(buffer, true);
        }

        // Each required field that is null throws Asn1MissingRequiredException with its own
        // message entry: 11 for the hash, 10 for the algorithm, 9 for the type.
        if (this.biometricDataHash != null) {
            length += this.biometricDataHash.encode(buffer, true);
            if (skipFlag != 0) {
                if (skipFlag != 0) {
                    throw new Asn1MissingRequiredException(decodedStrings[11]);
                }
            } else if (this.hashAlgorithm != null) {
                length += this.hashAlgorithm.encode(buffer, true);
                if (skipFlag != 0) {
                    if (skipFlag != 0) {
                        throw new Asn1MissingRequiredException(decodedStrings[10]);
                    }
                } else if (this.typeOfBiometricData != null) {
                    length += this.typeOfBiometricData.encode(buffer, true);
                    if (skipFlag != 0) {
                        if (skipFlag != 0) {
                            throw new Asn1MissingRequiredException(decodedStrings[9]);
                        }
                    } else if (explicit) {
                        // The SEQUENCE tag and length are prepended only with explicit set.
                        // Example: a 32-byte hash encodes as 34 bytes (tag, length, content). If
                        // the algorithm and type add 15 and 5, length is 54, and a two-byte header
                        // makes the result 56.
                        return length + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                    }
                } else {
                    throw new Asn1MissingRequiredException(decodedStrings[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(decodedStrings[10]);
            }
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[11]);
        }

        // Without explicit, only the content length is returned and the caller writes the header.
        return length;
    }

    /**
     * Called by the no-argument constructor and at the start of every decode.
     */
    public void init() {
        this.typeOfBiometricData = null;
        this.hashAlgorithm = null;
        this.biometricDataHash = null;
        this.sourceDataUri = null;
    }

    @Override
    public void print(PrintStream out, String name, int indentLevel) {
        // Fields are printed one level deeper than the heading line.
        int childLevel = indentLevel + 1;

        try {
            indent(out, indentLevel);
            // The heading suffix and the field labels come from entries 0 through 4 of
            // decodedStrings; null fields are skipped.
            out.println(name + decodedStrings[3]);
            if (this.typeOfBiometricData != null) {
                this.typeOfBiometricData.print(out, decodedStrings[0], childLevel);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.hashAlgorithm != null) {
                this.hashAlgorithm.print(out, decodedStrings[4], childLevel);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.biometricDataHash != null) {
                this.biometricDataHash.print(out, decodedStrings[1], childLevel);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.sourceDataUri != null) {
                this.sourceDataUri.print(out, decodedStrings[2], childLevel);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // A closing blank line at the outer indent ends the block.
        indent(out, indentLevel);
        out.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * encode requires typeOfBiometricData, hashAlgorithm and biometricDataHash; sourceDataUri may
     * be null.
     */
    public TypeOfBiometricData typeOfBiometricData;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString biometricDataHash;
    public Asn1IA5String sourceDataUri;
    /**
     * Holds twelve entries: indices 0 to 4 are print labels, and 5 to 11 are missing-element
     * messages used by decode and encode.
     */
    private static final String decodedStrings[];

    // Builds the string table by XOR-decoding each entry with a five-character rolling key.
    static {
        // Entries are filled in order by a state machine. The first pass, with state -1, falls to
        // default and stores index 0. Each later state stores the next index, until state 10
        // stores index 11.
        String[] strings = new String[12];
        int state = -1;
        String encoded = "";
        int index = 0;

        decodeLoop:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length == 1) {
                pending = 1;
            } else {
                pending = 0;
            }

            while (true) {
                if (pending != 0) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int keyIndex = next % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 68 : 20 : 116 : 55 : 92));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = 0;
                    continue;
                }

                if (length <= pos) {
                    // Once every character has been processed, the result is interned and stored
                    // at the current index.
                    String decoded = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue decodeLoop;
                        case 1:
                            strings[index] = decoded;
                            encoded = "";
                            state = 2;
                            index = 3;
                            continue decodeLoop;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            state = 3;
                            index = 4;
                            continue decodeLoop;
                        case 3:
                            strings[index] = decoded;
                            encoded = "";
                            state = 4;
                            index = 5;
                            continue decodeLoop;
                        case 4:
                            strings[index] = decoded;
                            encoded = "";
                            state = 5;
                            index = 6;
                            continue decodeLoop;
                        case 5:
                            strings[index] = decoded;
                            encoded = "";
                            state = 6;
                            index = 7;
                            continue decodeLoop;
                        case 6:
                            strings[index] = decoded;
                            encoded = "";
                            state = 7;
                            index = 8;
                            continue decodeLoop;
                        case 7:
                            strings[index] = decoded;
                            encoded = "";
                            state = 8;
                            index = 9;
                            continue decodeLoop;
                        case 8:
                            strings[index] = decoded;
                            encoded = "";
                            state = 9;
                            index = 10;
                            continue decodeLoop;
                        case 9:
                            strings[index] = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue decodeLoop;
                        case 10:
                            strings[index] = decoded;
                            // The table is published, and setKey is called, only after all twelve
                            // entries are stored.
                            decodedStrings = strings;
                            setKey(DecodeKeys.key);
                            break decodeLoop;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue decodeLoop;
                    }
                }
                pending = 1;
            }
        }
    }
}
