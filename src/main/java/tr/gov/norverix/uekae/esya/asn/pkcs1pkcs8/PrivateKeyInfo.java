/*
 * Holds a PKCS#8 private key as an ASN.1 SEQUENCE of an INTEGER version, an algorithm identifier,
 * an OCTET STRING key and an optional [0] attributes set, and converts it to and from BER.
 * Decoding reads the fields in SEQUENCE order from a bounded context, while encoding writes them
 * in reverse order and the outer tag last, so the encode buffer is filled from its end. The public
 * fields are the shared state: the constructors or decode set them, and encode and print read
 * them.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends Asn1Type {

    /**
     * Leaves every field null, so an instance made this way must be filled in or decoded before
     * encode, which throws on a null required field.
     */
    public PrivateKeyInfo() {
        init();
    }

    /**
     * Wraps the raw version number and key bytes in their ASN.1 types; attributes stay null and
     * are therefore left out of the encoding.
     */
    public PrivateKeyInfo(long version, AlgorithmIdentifier privateKeyAlgorithm,
                          byte[] privateKey) {
        this.version = new Version(version);
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = new Asn1OctetString(privateKey);
    }

    public PrivateKeyInfo(long version, AlgorithmIdentifier privateKeyAlgorithm,
                          byte[] privateKey, Attributes attributes) {
        this.version = new Version(version);
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = new Asn1OctetString(privateKey);
        this.attributes = attributes;
    }

    public PrivateKeyInfo(Version version,
                          AlgorithmIdentifier privateKeyAlgorithm,
                          Asn1OctetString privateKey) {
        this.version = version;
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = privateKey;
    }

    /**
     * Stores the given objects as they are, without wrapping them.
     */
    public PrivateKeyInfo(Version version,
                          AlgorithmIdentifier privateKeyAlgorithm,
                          Asn1OctetString privateKey, Attributes attributes) {
        this.version = version;
        this.privateKeyAlgorithm = privateKeyAlgorithm;
        this.privateKey = privateKey;
        this.attributes = attributes;
    }

    /**
     * Labels and exception messages for print, encode and decode, each unmasked by decode when the
     * class loads.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    static {
        // Runs after the string table above is built, since static initialisers run in textual
        // order.
        setKey(KeyConstants.key);
    }

    public Version version;
    public AlgorithmIdentifier privateKeyAlgorithm;
    public Asn1OctetString privateKey;
    /**
     * Optional; null means the [0] element is absent.
     */
    public Attributes attributes;

    private static final long serialVersionUID = 55L;

    /* Decode methods */

    @Override
    public void decode(Asn1BerDecodeBuffer s, boolean implicit, int elemLen) {
        // Takes a snapshot of the static flag so that the whole decode uses one value.
        boolean b = bypass;
        if (implicit)
            elemLen = matchTag(s, Asn1Tag.SEQUENCE);
        // Clears earlier results, so a field missing from this input stays null rather than
        // keeping a value from a previous decode.
        init();
        Asn1BerDecodeContext sc = new Asn1BerDecodeContext(s, elemLen);
        IntHolder elemLen_h = new IntHolder();
        // Universal primitive tag 2 (INTEGER) must come first, or decoding fails as a missing
        // version.
        if (!sc.matchElemTag((short) 0, (short) 0, 2, elemLen_h, false))
            throw new Asn1MissingRequiredException(s, strings[8]);
        version = new Version();
        version.decode(s, true, elemLen_h.value);
        if (b)
            throw new Asn1MissingRequiredException(s, strings[8]);
        // Universal constructed tag 16, a SEQUENCE, holding the algorithm identifier.
        if (!sc.matchElemTag((short) 0, (short) 32, 16, elemLen_h, false))
            throw new Asn1MissingRequiredException(s, strings[10]);
        privateKeyAlgorithm = new AlgorithmIdentifier();
        privateKeyAlgorithm.decode(s, true, elemLen_h.value);
        if (b)
            throw new Asn1MissingRequiredException(s, strings[10]);
        // Universal primitive tag 4, the OCTET STRING key.
        if (!sc.matchElemTag((short) 0, (short) 0, 4, elemLen_h, false))
            throw new Asn1MissingRequiredException(s, strings[9]);
        privateKey = new Asn1OctetString();
        privateKey.decode(s, true, elemLen_h.value);
        if (b)
            throw new Asn1MissingRequiredException(s, strings[9]);
        // Context-specific constructed [0] replaces the Attributes SET tag, so the inner decode is
        // told not to match its own tag.
        if (sc.matchElemTag((short) 128, (short) 32, 0, elemLen_h, true)) {
            int sLen = s.getByteCount();
            attributes = new Attributes();
            attributes.decode(s, false, elemLen_h.value);
            // Compares the bytes consumed with the declared length, except when that length is
            // -9999.
            int actualLen = s.getByteCount() - sLen;
            if (actualLen != elemLen_h.value && elemLen_h.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Bytes left inside the SEQUENCE are allowed unless they start with one of the four field
        // tags, which would mean a repeated or out-of-order field.
        if (!sc.expired()) {
            Asn1Tag nextTag = s.peekTag();
            if (nextTag.equals((short) 0, (short) 0, 2) ||
                    nextTag.equals((short) 0, (short) 32, 16) ||
                    nextTag.equals((short) 0, (short) 0, 4) ||
                    nextTag.equals((short) 128, (short) 32, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Resets all four fields to null.
     */
    public void init() {
        version = null;
        privateKeyAlgorithm = null;
        privateKey = null;
        attributes = null;
    }

    /* Print method */

    @Override
    public void print(PrintStream ps, String name, int indent) {
        // Prints the name line, then each non-null field one level deeper; null fields are skipped
        // without any error.
        try {
            indent(ps, indent);
            ps.println(name + strings[7]);
            if (version != null)
                version.print(ps, strings[3], indent + 1);
        } catch (Asn1MissingRequiredException requiredException) {
            throw requiredException;
        }
        try {
            if (privateKeyAlgorithm != null)
                privateKeyAlgorithm.print(ps, strings[6], indent + 1);
        } catch (Asn1MissingRequiredException requiredException) {
            throw requiredException;
        }
        try {
            if (privateKey != null)
                privateKey.print(ps, strings[5], indent + 1);
        } catch (Asn1MissingRequiredException requiredException) {
            throw requiredException;
        }
        try {
            if (attributes != null)
                attributes.print(ps, strings[4], indent + 1);
        } catch (Asn1MissingRequiredException requiredException) {
            throw requiredException;
        }
        indent(ps, indent);
        ps.println("");
    }

    @Override
    public int encode(Asn1BerEncodeBuffer s, boolean explicit) {
        int aLen = 0;
        int totalLen = 0;
        boolean b = bypass;
        int valueLen = 0;
        // Attributes go in first because the last field is written first; its length aLen feeds
        // the [0] header, and header plus content together make valueLen.
        if (attributes != null) {
            aLen = attributes.encode(s, false);
            valueLen = s.encodeTagAndLength((short) 128, (short) 32, 0, aLen);
            valueLen += aLen;
        }
        totalLen += valueLen;
        valueLen = 0;
        // A null key, algorithm or version throws instead of producing a SEQUENCE that lacks a
        // required field.
        if (privateKey != null) {
            valueLen = privateKey.encode(s, true);
            totalLen += valueLen;
        } else
            throw new Asn1MissingRequiredException(strings[1]);
        if (b)
            throw new Asn1MissingRequiredException(strings[1]);
        valueLen = 0;
        if (privateKeyAlgorithm != null) {
            valueLen = privateKeyAlgorithm.encode(s, true);
            totalLen += valueLen;
        } else
            throw new Asn1MissingRequiredException(strings[2]);
        if (b)
            throw new Asn1MissingRequiredException(strings[2]);
        valueLen = 0;
        if (version != null) {
            valueLen = version.encode(s, true);
            totalLen += valueLen;
        } else
            throw new Asn1MissingRequiredException(strings[0]);
        if (b)
            throw new Asn1MissingRequiredException(strings[0]);
        // The outer length is the sum of all field encodings, so the tag can only be written after
        // them.
        if (explicit) {
            totalLen += s.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }

    /**
     * When set, decode throws after reading the version and encode throws after writing the key,
     * each as a missing required field.
     */
    public static boolean bypass;

    /** Reverses the XOR masking applied to the entries of the string table. */
    private static String decode(String masked) {
        // XOR is its own inverse, so applying the same repeating five-value key unmasks each
        // character; the key value depends on the position modulo 5.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char cryptChar = chars[index];
            char newCryptChar;
            // For example, index 7 gives 7 % 5 = 2, so that character is XORed with 98.
            switch (index % 5) {
                case 0:
                    newCryptChar = 52;
                    break;
                case 1:
                    newCryptChar = 39;
                    break;
                case 2:
                    newCryptChar = 98;
                    break;
                case 3:
                    newCryptChar = 52;
                    break;
                default:
                    newCryptChar = 57;
                    break;
            }
            chars[index] = (char) (cryptChar ^ newCryptChar);
        }
        // Interning returns the shared canonical instance of each unmasked string.
        return new String(chars).intern();
    }
}
