/*
 * Decodes, encodes and prints a SEQUENCE with a required status INTEGER, an optional PKIFreeText
 * statusString and an optional PKIFailureInfo failInfo, kept in three public fields. decode clears
 * the fields, then matches each field's tag in order within the SEQUENCE length, so an absent
 * optional field stays null. encode writes the present fields from last to first and then the
 * SEQUENCE header. The public static breakLoops flag declared here is read by this class and by
 * the list classes in this package.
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

public class PKIStatusInfo extends Asn1Type
{

    public PKIStatusInfo() {
        init();
    }

    /**
     * The optional fields keep their null defaults, so this builds a status-only value.
     */
    public PKIStatusInfo(long _status) {
        status = new PKIStatus(_status);
    }

    public PKIStatusInfo(long _status, PKIFreeText _statusString, PKIFailureInfo _failInfo) {
        status = new PKIStatus(_status);
        statusString = _statusString;
        failInfo = _failInfo;
    }

    public PKIStatusInfo(PKIStatus _status) {
        status = _status;
    }

    public PKIStatusInfo(PKIStatus _status, PKIFreeText _statusString, PKIFailureInfo _failInfo) {
        status = _status;
        statusString = _statusString;
        failInfo = _failInfo;
    }

    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int result)
    {
        Asn1BerDecodeContext menu_context;
        Asn1Tag menu_tag;

        try
        {
            if (explicit)
            {
                result = matchTag(berBuf, Asn1Tag.SEQUENCE);
            }

            // Clearing first means fields missing from this input end up null instead of keeping
            // values from an earlier decode on the same object.
            init();

            IntHolder holder = new IntHolder();
            // holder receives the content length of each matched field, which is handed to that
            // field's decode.
            menu_context = new Asn1BerDecodeContext(berBuf, result);

            try
            {
                // status: INTEGER, required
                if (!menu_context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
                    throw new Asn1MissingRequiredException(berBuf, errorMessages[4]);
                }
                status = new PKIStatus();
                status.decode(berBuf, true, holder.value);

                if(breakLoops) throw new Asn1MissingRequiredException(berBuf, errorMessages[4]);
            }
            catch (Asn1Exception e) {
                throw e;
            }

            try
            {
                // statusString: SEQUENCE, optional
                if (menu_context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                    statusString = new PKIFreeText();
                    statusString.decode(berBuf, true, holder.value);
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }

            try
            {
                // failInfo: BIT STRING, optional
                if (menu_context.matchElemTag((short) 0, (short) 0, 3, holder, false)) {
                    failInfo = new PKIFailureInfo();
                    failInfo.decode(berBuf, true, holder.value);
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }

            // If content remains and starts with one of the three field tags, a field arrived out
            // of order or twice, so Asn1SeqOrderException is raised. A leftover element with any
            // other tag does not fail this check.
            if (!menu_context.expired())
            {
                menu_tag = berBuf.peekTag();
                try
                {
                    if (menu_tag.equals((short) 0, (short) 0, 2))
                        throw new Asn1SeqOrderException();
                    if (menu_tag.equals((short) 0, (short) 32, 16))
                        throw new Asn1SeqOrderException();
                    if (menu_tag.equals((short) 0, (short) 0, 3))
                        throw new Asn1SeqOrderException();
                }
                catch (Asn1Exception e) {
                    throw e;
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

    }

    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
    {
        int total;

        try
        {
            total = 0;

            // Fields are written in reverse, failInfo first, because the buffer is filled from the
            // end, so the output reads status, statusString, failInfo.
            if (failInfo != null)
            {
                total += failInfo.encode(berBuf, true);
            }

            if (statusString != null)
            {
                total += statusString.encode(berBuf, true);
            }

            // status is required: when it is null the method throws before the SEQUENCE header is
            // written, by which point failInfo and statusString may already be in the buffer.
            if (status != null)
            {
                total += status.encode(berBuf, true);
                if (breakLoops)
                {
                    throw new Asn1MissingRequiredException(errorMessages[5]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException(errorMessages[5]);
            }

            if (explicit)
            {
                // For a 3-byte status, a 20-byte statusString and no failInfo, total is 23 here,
                // and a two-byte SEQUENCE header makes it 25.
                total += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        return total;
    }

    /**
     * decode relies on this to reset the object before reading, so adding a field means clearing
     * it here too.
     */
    public void init() {
        status = null;
        statusString = null;
        failInfo = null;
    }

    public void print(PrintStream pStream, String prefix, int indent) {
        try
        {
            indent(pStream, indent);
            // Prints a header line, then each present field one level deeper, then an indented
            // blank line that closes the block; all labels come from errorMessages.
            pStream.println(prefix + errorMessages[1]);
            if (status != null) {
                status.print(pStream, errorMessages[3], indent + 1);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try
        {
            if (statusString != null) {
                statusString.print(pStream, errorMessages[2], indent + 1);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try
        {
            if (failInfo != null) {
                failInfo.print(pStream, errorMessages[0], indent + 1);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        indent(pStream, indent);
        pStream.println("");
    }

    public PKIStatus status;

    public PKIFreeText statusString;

    public PKIFailureInfo failInfo;

    private static final long serialVersionUID = 55L;


    private static final String[] errorMessages;

    /**
     * Public and mutable, and read at the start of loops in other classes here, so changing it
     * affects all of them at once.
     */
    public static boolean breakLoops = false;
    public static boolean controlFlag;

    static
    {
        // each message is stored XOR-masked with a five-value repeating key
        String[] errorMessagesd = new String[6];
        for (int n = 0; n < errorMessagesd.length; n++)
        {
            char cc[] = "".toCharArray();
            int cn = cc.length;
            for (int i = 0; i < cn; i++)
            {
                int k = i % 5;
                cc[i] = (char) (cc[i] ^ (k == 0 ? 102 : k == 1 ? 115 : k == 2 ? 47 : k == 3 ? 8 : 10));
            }
            errorMessagesd[n] = new String(cc).intern();
        }
        errorMessages = errorMessagesd;
        Asn1Type.setKey(AsnKeys.key);
    }
}
