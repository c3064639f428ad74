/*
 * Models a SEQUENCE holding an optional caPubs list, tagged context [1], followed by a required
 * SEQUENCE OF certificate responses. decode reads the fields in that order through a
 * length-bounded context. It then rejects a trailing element that carries either field's tag as
 * out of order. encode writes response first and caPubs second because the buffer is filled from
 * the end, then adds the SEQUENCE header when explicit is true. A missing response makes decode
 * and encode throw Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CertRepMessage extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    public CertRepMessage_caPubs caPubs;
    public _SeqOfCertResponse response;

    /**
     * init leaves both fields null, so response must be set before encode.
     */
    public CertRepMessage() {
        init();
    }

    public CertRepMessage(CertRepMessage_caPubs value, _SeqOfCertResponse value2) {
        caPubs = value;
        response = value2;
    }

    /**
     * caPubs stays null, so encode omits the optional list.
     */
    public CertRepMessage(_SeqOfCertResponse value2) {
        response = value2;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) {
        int len;

        if (explicit) {
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            len = implicitLen;
        }

        // Clears fields left over from an earlier decode, so an absent caPubs reads as null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder implicitParamLen = new IntHolder();
        try {
            // Looks for context tag [1] within the bounds. caPubs is decoded with explicit true,
            // so its own decode handles the [1] wrapper.
            if (context.matchElemTag((short) 128, Asn1Tag.CONS,  1, implicitParamLen, false)) {
                caPubs = new CertRepMessage_caPubs();
                caPubs.decode(buffer, true, implicitParamLen.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Universal tag 16 constructed is SEQUENCE; when it is absent, the required field is
            // reported as missing.
            if (context.matchElemTag((short) 0, Asn1Tag.CONS,  16, implicitParamLen, false)) {
                response = new _SeqOfCertResponse();
                response.decode(buffer, true, implicitParamLen.value);
              	if(PKIStatusInfo.breakLoops)
             		throw new Asn1MissingRequiredException(buffer, names[0]);
            } else
                throw new Asn1MissingRequiredException(buffer, names[0]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Remaining bytes whose tag is [1] or SEQUENCE mean a field appeared again or out of
        // order; other trailing tags are left unread.
        if (!context.expired()) {
            Asn1Tag tagi = buffer.peekTag();

            try {
                if (tagi.equals((short) 128, Asn1Tag.CONS,  1) ||
                    tagi.equals((short) 0, Asn1Tag.CONS,  16))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int encodeLen = 0;

        if (response != null) {
            encodeLen += response.encode(buffer, true);
          	if(PKIStatusInfo.breakLoops)
                throw new Asn1MissingRequiredException(names[1]);

            // caPubs is encoded after response so that it lands in front of response in the
            // output.
            if (caPubs != null)
                encodeLen += caPubs.encode(buffer, true);

            if (explicit)
                encodeLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
        } else
            throw new Asn1MissingRequiredException(names[1]);
        return encodeLen;
    }

    /**
     * Sets both fields to null; the no-argument constructor and decode both call it.
     */
    public void init() {
        caPubs = null;
        response = null;
    }


    /**
     * Prints the header label, then each present field one level deeper under its label from
     * names, then an indented blank line.
     */
    public void print(PrintStream stream, String tagname, int level) {
        try {
            indent(stream, level);
            stream.println(tagname + names[3]);
            if (caPubs != null)
                caPubs.print(stream, names[2], level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (response != null)
                response.print(stream, names[4], level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(stream, level);
        stream.println("");
    }

    /**
     * Five labels: indexes 0 and 1 name the missing field in the decode and encode errors, and 2
     * to 4 are used by print.
     */
    private static final String names[];

    static {
        // Uses the same per-character XOR loop as CertOrEncCert with this class's own five-key
        // cycle. Five passes fill names[0] to names[4], and then AsnKeys.key is passed to setKey.
        int count = 5;
            int pass = -1;
        StringBuffer buf = null;
        char elems[] = null;
        char c = 0;
        int mod = -1;
        int index = 0;
        String str = "";
        names = new String[count];
        do {
        pass++;
        buf = new StringBuffer();
        elems = str.toCharArray();
        for (index = 0; index < elems.length; index++) {
            c = elems[index];
            mod = (index % 5);
            switch (mod) {
                 case 0: c ^= 67; break;
                 case 1: c ^= 59; break;
                 case 2: c ^= 28; break;
                 case 3: c ^= 49; break;
                 default : c ^= 108; break;
            }
            buf.append(c);
        }
        switch (pass) {
            case 0: names[0] = buf.toString().intern(); str = ""; break;
            case 1: names[1] = buf.toString().intern(); str = ""; break;
            case 2: names[2] = buf.toString().intern(); str = ""; break;
            case 3: names[3] = buf.toString().intern(); str = ""; break;
            default : names[4] = buf.toString().intern(); str = ""; break;
        }    } while(pass<4);  setKey(AsnKeys.key);
    }
}
