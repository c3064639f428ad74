/*
 * Holds a BER-encoded SEQUENCE of five fields and converts it to and from bytes: a version
 * integer, an optional key-derivation algorithm wrapped in context tag [0], a key-encryption
 * algorithm, an encrypted key octet string and a key hash. decode reads the fields in that order
 * from an Asn1BerDecodeBuffer, matching each by its tag. It throws when a required field is
 * absent, or when one of the sequence's own field tags follows the last field. encode writes the
 * fields in reverse order into an Asn1BerEncodeBuffer, which builds its output from the end, and
 * adds the outer SEQUENCE header only when asked. print dumps the fields as indented text,
 * labelled from the messages table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYAPasswordRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1Integer version;
    /**
     * May stay null: decode leaves it null when no [0] element is present, and encode then writes
     * nothing for it.
     */
    public AlgorithmIdentifier keyDerivationAlgorithm;/*OPTIONAL*/
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;
    public DigestInfo keyHash;

    public ESYAPasswordRecipientInfo() {
        init();
    }

    /**
     * Wraps the primitive version and the raw key bytes in their ASN.1 types; the other arguments
     * are stored as given.
     */
    public ESYAPasswordRecipientInfo(long version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey, DigestInfo keyHash) {
        this.version = new Asn1Integer(version);
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
        this.keyHash = keyHash;
    }

    /**
     * Leaves keyDerivationAlgorithm null, so encode omits the optional [0] element.
     */
    public ESYAPasswordRecipientInfo(long version, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey, DigestInfo keyHash) {
        this.version = new Asn1Integer(version);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
        this.keyHash = keyHash;
    }

    /**
     * Stores the given ASN.1 objects as they are, without wrapping; keyDerivationAlgorithm stays
     * null.
     */
    public ESYAPasswordRecipientInfo(Asn1Integer version, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey, DigestInfo keyHash) {
        this.version = version;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
        this.keyHash = keyHash;
    }

    public ESYAPasswordRecipientInfo(Asn1Integer version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey, DigestInfo keyHash) {
        this.version = version;
        this.keyDerivationAlgorithm = keyDerivationAlgorithm;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
        this.keyHash = keyHash;
    }

    /**
     * Resets every field to null; decode calls it before reading, so values from an earlier decode
     * on the same object do not survive into the new one.
     */
    public void init() {
        version = null;
        keyDerivationAlgorithm = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
        keyHash = null;

    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImpl) {
        Asn1Tag t;

        int tlen;

        // explicit true means the outer SEQUENCE tag and length are still in the buffer and are
        // read here; false means the caller already consumed them and passes the content length as
        // lenImpl.
        if (explicit == true) {
            try {
                tlen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else
            tlen = lenImpl;

        init();

        // The context limits element matching to the tlen content bytes, so matchElemTag and
        // expired can tell when the sequence ends.
        Asn1BerDecodeContext lcxt = new Asn1BerDecodeContext(buf, tlen);
        IntHolder llen_h = new IntHolder();
        // Class 0, primitive form, number 2 is a universal INTEGER; the version has to be the
        // first element.
        if (lcxt.matchElemTag((short) 0, (short) 0, 2, llen_h, false)) {
            try {
                version = new Asn1Integer();
                version.decode(buf, true, llen_h.value);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else /* Required */ {
            throw new Asn1MissingRequiredException(buf, messages[13]);
        }

        if (ESYAYeniSertifikaDurumu_durum.strictChecks) {
            BaseASNWrapper.counter++;
            throw new Asn1MissingRequiredException(buf, messages[13]);
        } else {
            // Class 0x80 with constructed form 0x20 and number 0 is context tag [0]; when it is
            // absent, the optional field is simply skipped.
            if (lcxt.matchElemTag((short) 0x80, (short) 0x20, 0, llen_h, true)) {
                // The byte count taken before decoding is compared afterwards with the [0] length,
                // so the wrapped value must fill it exactly; for example, a [0] length of 15 with
                // only 13 bytes consumed throws.
                int act_nbytes1 = buf.getByteCount();
                keyDerivationAlgorithm = new AlgorithmIdentifier();
                // Decoded with explicit true because the AlgorithmIdentifier keeps its own
                // SEQUENCE header inside the [0] wrapper, whose tag and length matchElemTag has
                // already consumed.
                keyDerivationAlgorithm.decode(buf, true, llen_h.value);
                // -9999 marks an indefinite length
                if ((buf.getByteCount() - act_nbytes1) != llen_h.value && llen_h.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            // Universal constructed tag 16 is SEQUENCE.
            if (lcxt.matchElemTag((short) 0, (short) 0x20, 16, llen_h, false)) {
                keyEncryptionAlgorithm = new AlgorithmIdentifier();
                keyEncryptionAlgorithm.decode(buf, true, llen_h.value);
            } else /* Required */ {
                throw new Asn1MissingRequiredException(buf, messages[12]);
            }

            // Universal primitive tag 4 is OCTET STRING.
            if (lcxt.matchElemTag((short) 0, (short) 0, 4, llen_h, false)) {
                encryptedKey = new Asn1OctetString();
                encryptedKey.decode(buf, true, llen_h.value);
            } else /* Required */ {
                throw new Asn1MissingRequiredException(buf, messages[10]);
            }
            // keyHash has the same SEQUENCE tag as keyEncryptionAlgorithm, so only its position
            // after encryptedKey tells the two apart.
            if (lcxt.matchElemTag((short) 0, (short) 0x20, 16, llen_h, false)) {
                keyHash = new DigestInfo();
                keyHash.decode(buf, true, llen_h.value);
            } else /* Required */ {
                throw new Asn1MissingRequiredException(buf, messages[11]);
            }
        }

        // If content bytes remain and the next tag is one of this sequence's own field tags, the
        // input repeats or reorders fields and is rejected; other trailing tags are only peeked,
        // not consumed.
        if (!lcxt.expired()) {
            t = buf.peekTag();
            if (t.equals((short) 0, (short) 0, 2) ||
                    t.equals((short) 0x80, (short) 0x20, 0) ||
                    t.equals((short) 0, (short) 0x20, 16) ||
                    t.equals((short) 0, (short) 0, 4)
            )
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        int llen;
        // tlen adds up the bytes each field's encode call reports, and becomes the length in the
        // SEQUENCE header.
        int tlen = 0;
        int enc_len = 0;

//Encode all the elements in reverse order

        if (keyHash != null) {
            // keyHash is the last field in the output, so it is written first; version ends up
            // written last and so appears first.
            llen = keyHash.encode(buf, true);
            tlen += llen;
        } else /* Required */ {
            throw new Asn1MissingRequiredException(messages[6]);
        }

        if (ESYAYeniSertifikaDurumu_durum.strictChecks) {
            throw new Asn1MissingRequiredException(messages[6]);
        }

        if (encryptedKey != null) {
            llen = encryptedKey.encode(buf, true);
            tlen += llen;
        } else /* Required */ {
            throw new Asn1MissingRequiredException(messages[7]);
        }

        if (keyEncryptionAlgorithm != null) {
            llen = keyEncryptionAlgorithm.encode(buf, true);
            tlen += llen;
        } else /* Required */ {
            throw new Asn1MissingRequiredException(messages[9]);
        }


        if (keyDerivationAlgorithm != null) {
            llen = keyDerivationAlgorithm.encode(buf, true);
            tlen += llen;
            // The [0] header is written after the AlgorithmIdentifier so that it lands in front of
            // it, with llen, the inner encoding's size, as its length; a 13-byte
            // AlgorithmIdentifier gets the header A0 0D, so tlen grows by 15.
            tlen += buf.encodeTagAndLength((short) 0x80, (short) 0x20, 0, llen);
        }

        if (version != null) {
            llen = version.encode(buf, true);
            tlen += llen;
        } else /* Required */ {
            throw new Asn1MissingRequiredException(messages[8]);
        }

        // The outer SEQUENCE tag and length are added only when explicit is true, and the returned
        // count then includes that header.
        if (explicit == true) {
            enc_len = buf.encodeTagAndLength(Asn1Tag.SEQUENCE, tlen);
            tlen += enc_len;
        }
        return tlen;
    }

    @Override
    public void print(PrintStream outs, String fname, int indlev) {
        // Each present field is printed one level deeper than the header line; null fields are
        // skipped silently.
        indent(outs, indlev);
        outs.println(fname + messages[0]);
        try {
            if (version != null) {
                version.print(outs, messages[2], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (keyDerivationAlgorithm != null) {
                keyDerivationAlgorithm.print(outs, messages[3], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(outs, messages[1], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (encryptedKey != null) {
                encryptedKey.print(outs, messages[4], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (keyHash != null) {
                keyHash.print(outs, messages[5], indlev + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        // A blank line at the caller's indent closes the printed block.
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
        // Each entry of enc becomes the message at the same index in messages, after its
        // characters are XOR-ed with keys that repeat every five positions.
        String[] enc = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        messages = new String[14];
        for (int enc_index = 0; enc_index < enc.length; enc_index++) {
            char[] enc_utf16 = enc[enc_index].toCharArray();
            // Decryptor
            for (int j = 0; enc_utf16.length > j; j++) {
                // j % 5 picks which of the five XOR keys applies to the character at position j.
                switch (j % 5) {
                    case 3:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 'o');
                        break;
                    case 1:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ '&');
                        break;
                    case 4:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 5);
                        break;
                    case 0:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 50);
                        break;
                    case 2:
                        enc_utf16[j] = (char) (enc_utf16[j] ^ 26);
                        break;
                }
            }
            // Interning makes equal message strings share one instance.
            messages[enc_index] = new String(enc_utf16).intern();
        }
        setKey(KeyHolder.keyBytes);
    }

}
