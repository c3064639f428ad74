/*
 * Holds a BER SEQUENCE of a hash algorithm identifier followed by a hash value octet string, and
 * converts it to and from bytes. decode reads both fields in order within the bounds of the outer
 * sequence, throwing when either field is missing or when one of their tags follows them. encode
 * writes the value first and the algorithm second into an Asn1BerEncodeBuffer that fills from the
 * end, and adds the SEQUENCE header only when explicit is true. print writes the fields as
 * indented text, labelled from the messages table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASDOHash extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;

    public ESYASDOHash() {
        init();
    }

    /**
     * Stores both objects as given; if either is null, encode later throws
     * Asn1MissingRequiredException.
     */
    public ESYASDOHash(
            AlgorithmIdentifier hashAlgorithm,
            Asn1OctetString hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }

    /**
     * Wraps the raw hash bytes in an Asn1OctetString.
     */
    public ESYASDOHash(
            AlgorithmIdentifier hashAlgorithm,
            byte[] hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = new Asn1OctetString(hashValue);
    }

    /**
     * Called by decode before reading, so a reused object starts with no fields set.
     */
    public void init() {
        hashAlgorithm = null;
        hashValue = null;

    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImpl) {
        Asn1Tag t;

        int tlen;

        // explicit true reads the outer SEQUENCE tag and length from the buffer; otherwise the
        // caller has consumed them and lenImpl is the content length.
        if (explicit == true) {
            try {
                tlen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else
            tlen = lenImpl;

        init();

        Asn1BerDecodeContext lcxt = new Asn1BerDecodeContext(buf, tlen);
        IntHolder llen_h = new IntHolder();
        // Universal constructed tag 16 (SEQUENCE) must come first, as the algorithm identifier.
        if (lcxt.matchElemTag((short) 0, (short) 0x20, 16, llen_h, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(buf, true, llen_h.value);
        } else /* Required */ {
            throw new Asn1MissingRequiredException(buf, messages[2]);
        }

        if (ESYAYeniSertifikaDurumu_durum.strictChecks) {
            throw new Asn1MissingRequiredException(buf, messages[2]);
        }

        // Universal primitive tag 4 (OCTET STRING) must follow, as the hash value.
        if (lcxt.matchElemTag((short) 0, (short) 0, 4, llen_h, false)) {
            hashValue = new Asn1OctetString();
            hashValue.decode(buf, true, llen_h.value);
        } else /* Required */ {
            throw new Asn1MissingRequiredException(buf, messages[3]);
        }

        // Leftover content that starts with one of the two field tags means a repeated or
        // reordered field and is rejected; any other tag is only peeked.
        if (!lcxt.expired()) {
            t = buf.peekTag();
            if (t.equals((short) 0, (short) 0x20, 16) ||
                    t.equals((short) 0, (short) 0, 4)
            )
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        int llen;
        int tlen = 0;
        int enc_len = 0;

//Encode all the elements in reverse order

        if (hashValue != null) {
            // Written first because the buffer is filled from the end; hashValue therefore follows
            // hashAlgorithm in the output.
            llen = hashValue.encode(buf, true);
            tlen += llen;
        } else /* Required */ {
            throw new Asn1MissingRequiredException(messages[1]);
        }

        if (ESYAYeniSertifikaDurumu_durum.strictChecks) {
            throw new Asn1MissingRequiredException(messages[1]);
        }

        if (hashAlgorithm != null) {
            llen = hashAlgorithm.encode(buf, true);
            tlen += llen;
        } else /* Required */ {
            throw new Asn1MissingRequiredException(messages[0]);
        }

        // The SEQUENCE header is added only when explicit is true, and its size is included in the
        // returned length.
        if (explicit == true) {
            enc_len = buf.encodeTagAndLength(Asn1Tag.SEQUENCE, tlen);
            tlen += enc_len;
        }
        return tlen;
    }

    @Override
    public void print(PrintStream outs, String fname, int indlev) {
        // Present fields are printed one indent level deeper than the header; null fields are
        // skipped.
        indent(outs, indlev);
        outs.println(fname + messages[5]);
        try {
            if (hashAlgorithm != null) {
                hashAlgorithm.print(outs, messages[6], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (hashValue != null) {
                hashValue.print(outs, messages[4], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(outs, indlev);
        outs.println("");
    }


    /**
     * This constant array contains the strings used in error messages
     * and when printing ASN.1 data values with this type.
     */
    private static final String[] messages;
    /*
     * Class static initializer for constants.
     */

    static {
        // Each entry of enc is XOR-ed character by character, with keys that repeat every five
        // positions, and stored interned at the same index in messages.
        String[] enc = {"", "", "", "", "", "", ""};
        messages = new String[7];
        for (int enc_index = 0; enc_index < enc.length; enc_index++) {
            char[] enc_utf16 = enc[enc_index].toCharArray();
            // Decryptor
            for (int j = 0; enc_utf16.length > j; j++) {
                // j % 5 selects the XOR key for position j.
                switch (j % 5) {
                    case 3:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 19);
                        break;
                    case 1:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 118);
                        break;
                    case 4:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 69);
                        break;
                    case 0:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 121);
                        break;
                    case 2:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 22);
                        break;
                }
            }
            messages[enc_index] = new String(enc_utf16).intern();
        }
        setKey(KeyHolder.keyBytes);
    }

}
