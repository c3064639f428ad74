/*
 * Represents a SEQUENCE of three optional fields, keyIdentifier, authorityCertIssuer and
 * authorityCertSerialNumber, carried under context-specific implicit tags [0], [1] and [2]. decode
 * first calls init so that absent fields come out null. It then reads each tag in order if present
 * and rejects a repeated or out-of-order field tag. encode writes the present fields in reverse
 * order, then the optional SEQUENCE header. equals and hashCode compare and combine only these
 * three fields, treating null as absent, and the static block fills the four print labels in
 * messages and calls Asn1Type.setKey at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AuthorityKeyIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Each of the three fields is null when absent from the encoding; encode skips null fields,
     * and decode leaves a field null unless its tag is present.
     */
    public Asn1OctetString keyIdentifier;
    public GeneralNames authorityCertIssuer;
    public Asn1BigInteger authorityCertSerialNumber;
    /**
     * Four labels used by print: slot 1 heads the block, and slots 2, 0 and 3 label keyIdentifier,
     * authorityCertIssuer and authorityCertSerialNumber.
     */
    private static final String[] messages;

    /**
     * Starts with every field absent.
     */
    public AuthorityKeyIdentifier() {
        this.init();
    }

    /**
     * Any argument may be null to leave that field out of the encoding.
     */
    public AuthorityKeyIdentifier(Asn1OctetString keyIdentifier, GeneralNames authorityCertIssuer, Asn1BigInteger authorityCertSerialNumber) {
        this.keyIdentifier = keyIdentifier;
        this.authorityCertIssuer = authorityCertIssuer;
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    /**
     * Wraps the raw key bytes in an Asn1OctetString; the other two fields are stored as given.
     */
    public AuthorityKeyIdentifier(byte[] keyIdentifierBytes, GeneralNames authorityCertIssuer, Asn1BigInteger authorityCertSerialNumber) {
        this.keyIdentifier = new Asn1OctetString(keyIdentifierBytes);
        this.authorityCertIssuer = authorityCertIssuer;
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    /**
     * With explicit true, the SEQUENCE header is read and numBytes becomes the content length that
     * matchTag returns; with explicit false, the caller supplies it.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __b__, boolean explicit, int numBytes) {
        try {
            if (explicit) {
                numBytes = Asn1Type.matchTag(__b__, Asn1Tag.SEQUENCE);
            }
            // Clears fields left from a previous decode, so that fields absent from this input end
            // up null.
            this.init();
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(__b__, numBytes);
            IntHolder lenVal = new IntHolder();
            try {
                // The arguments are context-specific class 128, primitive form 0 and tag number 0.
                // On a match, lenVal holds the content length, which is handed to the implicitly
                // tagged octet string decode.
                if (context.matchElemTag((short)128, (short)0, 0, lenVal, true)) {
                    this.keyIdentifier = new Asn1OctetString();
                    this.keyIdentifier.decode(__b__, false, lenVal.value);
                }
            } catch (Asn1Exception __e__) {
                throw __e__;
            }
            try {
                // Form 32 selects the constructed form of tag [1], which GeneralNames, being
                // itself a sequence, is encoded with.
                if (context.matchElemTag((short)128, (short)32, 1, lenVal, true)) {
                    // Byte counts taken before and after the decode let the code check that
                    // GeneralNames consumed exactly lenVal bytes. A mismatch raises
                    // Asn1InvalidLengthException, except when lenVal holds -9999.
                    int _bytes = __b__.getByteCount();
                    this.authorityCertIssuer = new GeneralNames();
                    this.authorityCertIssuer.decode(__b__, false, lenVal.value);
                    try {
                        if (__b__.getByteCount() - _bytes != lenVal.value && lenVal.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    } catch (Asn1Exception __e__) {
                        throw __e__;
                    }
                }
            } catch (Asn1Exception __e__) {
                throw __e__;
            }
            try {
                // The serial number uses primitive tag [2] and is decoded implicitly, like
                // keyIdentifier.
                if (context.matchElemTag((short)128, (short)0, 2, lenVal, true)) {
                    this.authorityCertSerialNumber = new Asn1BigInteger();
                    this.authorityCertSerialNumber.decode(__b__, false, lenVal.value);
                }
            } catch (Asn1Exception __e__) {
                throw __e__;
            }
            try {
                try {
                    // Content left after the three optional fields is checked only for a repeat of
                    // their tags; any other tag makes decode return without reading it.
                    if (context.expired()) return;
                    Asn1Tag tag = __b__.peekTag();
                    // Example: for input [2] followed by [0], the first two matches fail, [2] is
                    // decoded, and the peek then finds [0] here and throws Asn1SeqOrderException.
                    // A second [0] after a first one fails the same way.
                    if (tag.equals((short)128, (short)0, 0)) {
                        throw new Asn1SeqOrderException();
                    }
                    if (tag.equals((short)128, (short)32, 1)) {
                        throw new Asn1SeqOrderException();
                    }
                    if (!tag.equals((short)128, (short)0, 2)) return;
                    throw new Asn1SeqOrderException();
                } catch (Asn1Exception e) {
                    throw e;
                }
            } catch (Asn1Exception __e__) {
                throw __e__;
            }
        } catch (Asn1Exception __e__) {
            throw __e__;
        }
    }

    /**
     * Returns the bytes written. Fields go in reverse order, [2], [1] then [0], each as its
     * implicit content followed by its context tag and length, so every tag carries the exact
     * length it wraps.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer __b__, boolean explicit) {
        int _bytes = 0;
        if (this.authorityCertSerialNumber != null) {
            int lenOffset = this.authorityCertSerialNumber.encode(__b__, false);
            // Example: a serial number with 3 content bytes gets a header for length 3, and
            // lenOffset becomes 3 plus the header size.
            lenOffset += __b__.encodeTagAndLength((short)128, (short)0, 2, lenOffset);
            _bytes += lenOffset;
        }
        if (this.authorityCertIssuer != null) {
            int lenOffset = this.authorityCertIssuer.encode(__b__, false);
            lenOffset += __b__.encodeTagAndLength((short)128, (short)32, 1, lenOffset);
            _bytes += lenOffset;
        }
        if (this.keyIdentifier != null) {
            int lenOffset = this.keyIdentifier.encode(__b__, false);
            lenOffset += __b__.encodeTagAndLength((short)128, (short)0, 0, lenOffset);
            _bytes += lenOffset;
        }
        // With every field null the content is 0 bytes, so an explicit encode gives only a
        // SEQUENCE header of length 0.
        return !explicit ? _bytes : _bytes + __b__.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
    }

    /**
     * Fields are compared in order, and each must be null on both sides or equal. The local lhs
     * names the other object being compared.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AuthorityKeyIdentifier)) {
                return false;
            }
            AuthorityKeyIdentifier lhs = (AuthorityKeyIdentifier)obj;
            try {
                if (this.keyIdentifier != null) {
                    if (!this.keyIdentifier.equals(lhs.keyIdentifier)) {
                        return false;
                    }
                } else if (lhs.keyIdentifier != null) {
                    return false;
                }
            } catch (Asn1InvalidLengthException __e__) {
                throw __e__;
            }
            try {
                if (this.authorityCertIssuer != null) {
                    if (!this.authorityCertIssuer.equals(lhs.authorityCertIssuer)) {
                        return false;
                    }
                } else if (lhs.authorityCertIssuer != null) {
                    return false;
                }
            } catch (Asn1InvalidLengthException __e__) {
                throw __e__;
            }
            try {
                if (this.authorityCertSerialNumber != null) {
                    if (!this.authorityCertSerialNumber.equals(lhs.authorityCertSerialNumber)) {
                        return false;
                    }
                    return true;
                }
                if (lhs.authorityCertSerialNumber == null) return true;
                return false;
            } catch (Asn1InvalidLengthException __e__) {
                throw __e__;
            }
        } catch (Asn1InvalidLengthException __e__) {
            throw __e__;
        }
    }

    /**
     * Folds each non-null field into seed as seed * 31 + hash, starting from 1; with only
     * keyIdentifier k set, the result is 31 + k.hashCode().
     */
    @Override
    public int hashCode() {
        int seed = 1;
        if (this.keyIdentifier != null) {
            seed = seed * 31 + this.keyIdentifier.hashCode();
        }
        if (this.authorityCertIssuer != null) {
            seed = seed * 31 + this.authorityCertIssuer.hashCode();
        }
        if (this.authorityCertSerialNumber != null) {
            seed = seed * 31 + this.authorityCertSerialNumber.hashCode();
        }
        return seed;
    }

    /**
     * Public and also called by decode, so calling it on a live object drops all three fields.
     */
    public void init() {
        this.keyIdentifier = null;
        this.authorityCertIssuer = null;
        this.authorityCertSerialNumber = null;
    }

    /**
     * Prints the header label at lvl and each present field one level deeper, then an indented
     * empty line to close the block.
     */
    @Override
    public void print(PrintStream ps, String tab, int lvl) {
        try {
            indent(ps, lvl);
            ps.println(tab + messages[1]);
            if (this.keyIdentifier != null) {
                this.keyIdentifier.print(ps, messages[2], lvl + 1);
            }
            try {
                if (this.authorityCertIssuer != null) {
                    this.authorityCertIssuer.print(ps, messages[0], lvl + 1);
                }
            } catch (Asn1InvalidLengthException __e__) {
                throw __e__;
            }
            try {
                if (this.authorityCertSerialNumber != null) {
                    this.authorityCertSerialNumber.print(ps, messages[3], lvl + 1);
                }
            } catch (Asn1InvalidLengthException __e__) {
                throw __e__;
            }
            indent(ps, lvl);
            ps.println("");
        } catch (Asn1InvalidLengthException __e__) {
            throw __e__;
        }
    }

    // Decodes the message table and registers the runtime key.
    static {
        // Slots are filled in the order 0, 1, 2, 3 as step goes from -1 through 0, 1 and 2; case 2
        // stores the last slot and leaves the labelled loop.
        String[] decoded = new String[4];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            if (chars.length > 0) do {
                int mask;
                switch (position % 5) {
                    case 0: {
                        mask = 42;
                        break;
                    }
                    case 1: {
                        mask = 7;
                        break;
                    }
                    case 2: {
                        mask = 53;
                        break;
                    }
                    case 3: {
                        mask = 83;
                        break;
                    }
                    default: {
                        mask = 115;
                    }
                }
                chars[position] = (char)(chars[position] ^ mask);
                position++;
            } while (position < length);
            String value = new String(chars).intern();
            switch (step) {
                case 0: {
                    decoded[slot] = value;
                    encoded = "";
                    step = 1;
                    slot = 2;
                    break;
                }
                case 1: {
                    decoded[slot] = value;
                    encoded = "";
                    step = 2;
                    slot = 3;
                    break;
                }
                case 2: {
                    decoded[slot] = value;
                    break decoding;
                }
                default: {
                    decoded[slot] = value;
                    encoded = "";
                    step = 0;
                    slot = 1;
                }
            }
        }
        // Assigned once here, before any print call can read the labels.
        messages = decoded;
        Asn1Type.setKey(CrlDistributionKeys.key);
    }
}
