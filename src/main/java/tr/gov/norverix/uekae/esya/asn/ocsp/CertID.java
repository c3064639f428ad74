/*
 * CertID holds four ASN.1 values (a hash algorithm, two octet-string hashes of the issuer, and a
 * serial number) and converts them to and from a BER SEQUENCE. decode reads the values front to
 * back in a fixed order and requires each tag. It then rejects a trailing element whose tag
 * matches one of the four kinds. encode writes the values in reverse order, summing their lengths,
 * and adds the SEQUENCE header last, once the content length is known. init, decode, encode and
 * print all share the four public fields.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Every component is required: encode throws on any null field, and decode throws when any element
 * is absent.
 */
public class CertID extends Asn1Type {
    /**
     * All fields start null, so encode fails until all four are assigned.
     */
    public CertID() {
        init();
    }

    /**
     * Stores the given references unchecked; a null shows up later as an exception from encode.
     */
    public CertID(AlgorithmIdentifier hashAlgorithm, Asn1OctetString issuerNameHash, Asn1OctetString issuerKeyHash, Asn1BigInteger serialNumber) {
        this.hashAlgorithm = hashAlgorithm;
        this.issuerNameHash = issuerNameHash;
        this.issuerKeyHash = issuerKeyHash;
        this.serialNumber = serialNumber;
    }

    /**
     * Wraps the raw hash bytes in Asn1OctetString objects; the algorithm and serial number are
     * stored as given.
     */
    public CertID(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, Asn1BigInteger serialNumber) {
        this.hashAlgorithm = hashAlgorithm;
        this.issuerNameHash = new Asn1OctetString(issuerNameHash);
        this.issuerKeyHash = new Asn1OctetString(issuerKeyHash);
        this.serialNumber = serialNumber;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        // a nonzero flag makes each decoded element count as missing
        int controlFlag = _ocspValues.controlFlag;
        // When explicit, matchTag consumes the SEQUENCE header and replaces implicitLength with
        // the content length it read; otherwise the caller has already consumed the header and
        // passes that length in.
        if (explicit) {
            try {
                implicitLength = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Clears values left from an earlier decode; if decoding fails partway, fields decoded
        // before the failure keep their new values and the rest stay null.
        init();
        // The context limits element matching and the expired check to the implicitLength content
        // bytes of this sequence.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLength);
        IntHolder intHolder = new IntHolder();
        try {
            // Class 0 with form 32 and number 16 is a constructed universal SEQUENCE, the form of
            // the AlgorithmIdentifier; intHolder receives the element length that is passed on to
            // its decode.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[7]);
            }
            this.hashAlgorithm = new AlgorithmIdentifier();
            this.hashAlgorithm.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (controlFlag != 0) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[7]);
            }
            try {
                // Universal tag 4 is a primitive OCTET STRING.
                if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[4]);
                }
                this.issuerNameHash = new Asn1OctetString();
                this.issuerNameHash.decode(asn1BerDecodeBuffer, true, intHolder.value);
                if (controlFlag != 0) {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[4]);
                }
                try {
                    // The tag is the same as the previous element, so only position tells the key
                    // hash apart from the name hash.
                    if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[5]);
                    }
                    this.issuerKeyHash = new Asn1OctetString();
                    this.issuerKeyHash.decode(asn1BerDecodeBuffer, true, intHolder.value);
                    if (controlFlag != 0) {
                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[5]);
                    }
                    try {
                        // Universal tag 2 is an INTEGER.
                        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[6]);
                        }
                        this.serialNumber = new Asn1BigInteger();
                        this.serialNumber.decode(asn1BerDecodeBuffer, true, intHolder.value);
                        if (controlFlag != 0) {
                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[6]);
                        }
                        // Bytes remain inside the sequence only when expired is false.
                        if (!asn1BerDecodeContext.expired()) {
                            Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                            try {
                                // a known element after the last one means the sequence is out of order
                                if (!peekTag.equals((short) 0, (short) 32, 16)) {
                                    if (!peekTag.equals((short) 0, (short) 0, 4)) {
                                        if (!peekTag.equals((short) 0, (short) 0, 2)) {
                                            // A trailing element with any other tag is accepted
                                            // and left unread; for example, a context tag returns
                                            // here, while a second INTEGER throws.
                                            return;
                                        }
                                    }
                                    throw new Asn1SeqOrderException();
                                }
                                throw new Asn1SeqOrderException();
                            } catch (Asn1Exception e) {
                                throw e;
                            }
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        int length;
        // a nonzero flag makes each encoded element count as missing
        int controlFlag = _ocspValues.controlFlag;
        // The serial number is encoded first because the order is reversed from decode's.
        Asn1BigInteger serialNumber = this.serialNumber;
        if (serialNumber == null) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        // Each encode returns the bytes it wrote, tag and length included, and the running sum
        // builds the content length; for example, INTEGER 5 takes 3 bytes.
        int serialLength = 0 + serialNumber.encode(asn1BerEncodeBuffer, true);
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        Asn1OctetString issuerKeyHash = this.issuerKeyHash;
        if (issuerKeyHash == null) {
            throw new Asn1MissingRequiredException(strings[3]);
        }
        // Two 20-byte hashes take 22 bytes each, so with that serial the total here becomes 25 and
        // then 47 after the name hash.
        int keyHashLength = serialLength + issuerKeyHash.encode(asn1BerEncodeBuffer, true);
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(strings[3]);
        }
        Asn1OctetString issuerNameHash = this.issuerNameHash;
        if (issuerNameHash == null) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        int nameHashLength = keyHashLength + issuerNameHash.encode(asn1BerEncodeBuffer, true);
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        AlgorithmIdentifier hashAlgorithm = this.hashAlgorithm;
        if (hashAlgorithm == null) {
            throw new Asn1MissingRequiredException(strings[2]);
        }
        // If the AlgorithmIdentifier takes 15 bytes, the content length becomes 47 + 15 = 62.
        int contentLength = nameHashLength + hashAlgorithm.encode(asn1BerEncodeBuffer, true);
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(strings[2]);
        }
        // With explicit set, the SEQUENCE tag and the length 62 add 2 bytes, giving 64; without
        // it, the caller writes the header and gets only the content length.
        if (explicit) {
            length = contentLength + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, contentLength);
        } else {
            length = contentLength;
        }
        return length;
    }

    /**
     * Shared by the no-arg constructor and decode to reset all four components to absent.
     */
    public void init() {
        this.hashAlgorithm = null;
        this.issuerNameHash = null;
        this.issuerKeyHash = null;
        this.serialNumber = null;
    }

    @Override
    public void print(PrintStream printStream, String name, int indentLevel) {
        indent(printStream, indentLevel);
        printStream.println(name + strings[8]);
        if (this.hashAlgorithm != null) {
            this.hashAlgorithm.print(printStream, strings[12], indentLevel + 1);
        }
        try {
            if (this.issuerNameHash != null) {
                this.issuerNameHash.print(printStream, strings[11], indentLevel + 1);
            }
            try {
                if (this.issuerKeyHash != null) {
                    this.issuerKeyHash.print(printStream, strings[9], indentLevel + 1);
                }
                try {
                    if (this.serialNumber != null) {
                        this.serialNumber.print(printStream, strings[10], indentLevel + 1);
                    }
                    // The closing line goes back to the caller's indent level.
                    indent(printStream, indentLevel);
                    printStream.println("");
                } catch (Asn1MissingRequiredException e) {
                    throw e;
                }
            } catch (Asn1MissingRequiredException e2) {
                throw e2;
            }
        } catch (Asn1MissingRequiredException e3) {
            throw e3;
        }
    }

    /**
     * Labels indexed by role: 0 to 3 name the missing field in encode, 4 to 7 in decode, and 8 to
     * 12 are the print labels.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 55;
    /**
     * Public and mutable; callers may assign these directly, but encode needs all four to be
     * non-null.
     */
    public Asn1BigInteger serialNumber;
    public Asn1OctetString issuerKeyHash;
    public Asn1OctetString issuerNameHash;
    public AlgorithmIdentifier hashAlgorithm;



    static {
        // the element names are stored XOR-masked with a five-value key
        String[] decoded = new String[13];
        for (int index = 0; index < decoded.length; index++) {
            char[] charArray = "".toCharArray();
            for (int position = 0; position < charArray.length; position++) {
                int keyIndex = position % 5;
                charArray[position] = (char) (charArray[position] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 19 : 27 : 88 : 109 : 34));
            }
            decoded[index] = new String(charArray).intern();
        }
        strings = decoded;
        // Runs once at class load, after the label table is assigned.
        Asn1Type.setKey(AsnKeyHolder.key);
    }
}
