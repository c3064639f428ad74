/*
 * Holds a revocation reply as three parts: a required list of status entries, an optional list of
 * certificate identifiers tagged [0], and an optional list of certificate revocation lists tagged
 * [1]. decode reads these three in that fixed order from one BER SEQUENCE, and each part decodes
 * its own contents. encode writes them in reverse, because the buffer fills from the end backward.
 * decode clears all three fields with init before reading, and encode needs status to be set.
 * print walks the same fields to write an indented dump.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

/**
 * Class RevRepContent ::= SEQUENCE
 */
public class RevRepContent extends com.solnero.asn1j.runtime.Asn1Type {
    /**
     * Required part; encode throws Asn1MissingRequiredException while it is null.
     */
    public RevRepContent_status status;
    /**
     * Optional part tagged [0]; null means absent, so encode skips it.
     */
    public RevRepContent_revCerts revCerts;
    /**
     * Optional part tagged [1]; null means absent, so encode skips it.
     */
    public RevRepContent_crls crls;


    static {
        String[] strings = {"", "", "", "", "", ""};
        // Unmask the XOR-masked strings
        for (int i = 0; i < strings.length; i++) {
            char[] chars = strings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int k = j % 5;
                chars[j] = (char) (chars[j] ^ (k == 0 ? 36 : k == 1 ? 117 : k == 2 ? 86 : k == 3 ? 101 : 105));
            }
            strings[i] = new String(chars).intern();
        }
        // print uses labels 0 to 3 as field names, decode uses label 4 and encode uses label 5 as
        // the component name in missing-required exceptions.
        labels = strings;
        setKey(AsnKeys.key);
    }

    /**
     * Leaves every field null, so status must be assigned before encode.
     */
    public RevRepContent() {
        init();
    }

    /**
     * revCerts and crls keep their default null here, so encode writes only the status list.
     */
    public RevRepContent(RevRepContent_status status) {
        this.status = status;
    }

    public RevRepContent(RevRepContent_status status,
                         RevRepContent_revCerts revCerts,
                         RevRepContent_crls crls
    ) {
        this.status = status;
        this.revCerts = revCerts;
        this.crls = crls;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        // When explicit is false the caller has already consumed the SEQUENCE header, and
        // implicitLength gives the content length.
        int total_len = implicitLength;

        Asn1BerDecodeContext context1;

        try {
            if (explicit)
                total_len = matchTag(buffer, Asn1Tag.SEQUENCE);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // Resets all fields so that a reused instance drops optional parts that are absent from
        // the new input.
        init();

        // Limits reading to total_len content bytes, so expired() reports when the SEQUENCE body
        // is used up.
        context1 = new Asn1BerDecodeContext(buffer, total_len);

        IntHolder lenHolder = new IntHolder();
        try {
            // Class 0, constructed bit 32 and number 16 form the universal SEQUENCE tag, so the
            // status list must come first; the child is decoded with explicit true and reads its
            // own tag and length.
            if (context1.matchElemTag((short) 0, (short) 32, 16,
                                      lenHolder, false)) {
                status = new RevRepContent_status();
                status.decode(buffer, true, lenHolder.value);

                if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                    throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer, labels[4]);
            } else
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(buffer, labels[4]);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        try {
            // Context-specific class 128, constructed, number 0: the optional [0] part; when
            // another tag comes next, revCerts stays null.
            if (context1.matchElemTag((short) 128, (short) 32, 0,
                                      lenHolder, false)) {
                revCerts = new RevRepContent_revCerts();
                revCerts.decode(buffer, true, lenHolder.value);
            }
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        try {
            // Same check for the optional [1] part, which may only follow status and revCerts.
            if (context1.matchElemTag((short) 128, (short) 32, 1,
                                      lenHolder, false)) {
                crls = new RevRepContent_crls();
                crls.decode(buffer, true, lenHolder.value);
            }
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // Every content byte has been read, which is the normal way out.
        if (context1.expired())
            return;

        Asn1Tag tagHolder = buffer.peekTag();

        try {
            // A known tag found after its slot has passed means the parts are out of order or
            // repeated; any other leftover tag is left unread and raises no error.
            if (tagHolder.equals((short) 0, (short) 32, 16) ||
                    tagHolder.equals((short) 128, (short) 32, 0) ||
                    tagHolder.equals((short) 128, (short) 32, 1))
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encode the components of the sequence.
     */
    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int total_len = 0;

        try {
            // Components are written last to first (crls, revCerts, status), and total_len sums
            // the bytes each call returns.
            if (crls != null) {
                total_len += crls.encode(buffer, true);
            }
            if (revCerts != null) {
                total_len += revCerts.encode(buffer, true);
            }
            if (status != null) {
                total_len += status.encode(buffer, true);

                if (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo.breakLoops)
                    throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[5]);
            } else
                throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[5]);
        } catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // The outer header is added only when explicit, after the contents are known; for example,
        // 40 content bytes get a 2-byte tag and length, so the method returns 42.
        if (explicit) {
            total_len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                   total_len);
        }
        return total_len;
    }

    /**
     * Sets every part to absent; decode relies on this before it reads.
     */
    public void init() {
        status = null;
        revCerts = null;
        crls = null;
    }

    @Override
    public void print(java.io.PrintStream _stream, String _name,
                      int _level) {
        try {
            indent(_stream, _level);
            // Writes the header line, then each present part one level deeper.
            _stream.println(_name + labels[0]);
            if (status != null)
                status.print(_stream, labels[3], _level + 1);
        } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (revCerts != null)
                revCerts.print(_stream, labels[1], _level + 1);
        } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (crls != null)
                crls.print(_stream, labels[2], _level + 1);
        } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_stream, _level);
        _stream.println("");
    }

    private static final long serialVersionUID = 55L;
    private static final String[] labels;
}
