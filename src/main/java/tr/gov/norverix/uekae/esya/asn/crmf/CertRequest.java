/*
 * Models a certificate request as an integer id, a required CertTemplate and optional Controls,
 * mapped to and from a BER SEQUENCE. decode reads the three fields in order through one decode
 * context, throwing a missing-field error for an absent id or template and a sequence-order error
 * if an INTEGER or SEQUENCE tag follows the last field. encode writes the fields in reverse order
 * because the buffer grows backward, and print labels each field with entries from errorMessages.
 * The static block fills errorMessages, so the error and print paths depend on it having run.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CertRequest extends Asn1Type {

    static private final String[] errorMessages;
    private static final long serialVersionUID = 0x37L;

    // Decodes the string table and sets the runtime key.
    static {
        // Eight entries: decode uses 0 and 1, encode uses 2 and 3, and print uses 4 to 7.
        String[] decoded = new String[8];
        // state -1 routes the first finished string to slot 0 through the default case; cases 0 to
        // 5 each store one string and advance the slot, and case 6 stores the eighth and publishes
        // the array.
        int state = -1;
        String source = "";
        int slot = 0;
        outer:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean pending = length == 1;
            while (true) {
                if (pending) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int mask = next % 5;
                        // Same position-modulo-5 XOR scheme as the other message types, with its
                        // own five values.
                        chars[pos] = (char) (c ^ (mask != 0 ? mask != 1 ? mask != 2 ? mask != 3 ? 72 : 57 : 38 : 11 : 82));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String elem = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = elem;
                            source = "";
                            state = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            decoded[slot] = elem;
                            source = "";
                            state = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            decoded[slot] = elem;
                            source = "";
                            state = 3;
                            slot = 4;
                            continue outer;
                        case 3:
                            decoded[slot] = elem;
                            source = "";
                            state = 4;
                            slot = 5;
                            continue outer;
                        case 4:
                            decoded[slot] = elem;
                            source = "";
                            state = 5;
                            slot = 6;
                            continue outer;
                        case 5:
                            decoded[slot] = elem;
                            slot = 7;
                            source = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[slot] = elem;
                            errorMessages = decoded;
                            Asn1Type.setKey(DecodeKeys.key);
                            break outer;
                        default:
                            decoded[slot] = elem;
                            source = "";
                            state = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                pending = true;
            }
        }
    }
    
    /**
     * Required: decode throws if its tag is absent, and encode throws if it is null.
     */
    public Asn1Integer certReqId;

    public CertTemplate certTemplate;

    public Controls controls; // Optional

    /**
     * Leaves every field null, so the id and template must be assigned before encode.
     */
    public CertRequest () {
        init();
    }

    /**
     * Wraps the long id in a new Asn1Integer; controls stays null and is skipped when encoding.
     */
    public CertRequest (long a, CertTemplate t)
    {
        certReqId = new Asn1Integer(a);
        certTemplate = t;
    }

    public CertRequest (long a, CertTemplate t, Controls c)
    {
        certReqId = new Asn1Integer(a);
        certTemplate = t;
        controls = c;
    }

    public CertRequest (Asn1Integer a, CertTemplate t)
    {
        certReqId = a;
        certTemplate = t;
    }

    public CertRequest (Asn1Integer a, CertTemplate t, Controls c)
    {
        certReqId = a;
        certTemplate = t;
        controls = c;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer per, boolean b, int lenLimit) {
        int guard = CertId.guardFlag;
        if (b) {
            lenLimit = matchTag (per, Asn1Tag.SEQUENCE);
        }

        // Clears fields from any earlier decode so that an absent Controls reads as null rather
        // than as a stale value.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (per, lenLimit);
        IntHolder lenData = new IntHolder ();
        missingReqId:
        {
            // Class 0, primitive form, number 2 is the universal INTEGER tag; if it does not
            // match, the labeled block exits to the missing-id throw at the end.
            if (!context.matchElemTag((short) 0, (short) 0, 2, lenData, false)) {
                break missingReqId;
            }
            certReqId = new Asn1Integer ();
            certReqId.decode (per, true, lenData.value);
            if (guard != 0) {
                break missingReqId;
            }
            missingTemplate:
            {
                // Form 32 with number 16 is the universal constructed SEQUENCE tag expected for
                // the template.
                if (!context.matchElemTag((short) 0, (short) 32, 16, lenData, false)) {
                    break missingTemplate;
                }
                certTemplate = new CertTemplate ();
                certTemplate.decode (per, true, lenData.value);
                if (guard != 0) {
                    break missingTemplate;
                }
                // Controls carries the same SEQUENCE tag, so it is tried only after the template
                // has been consumed; a second SEQUENCE here is taken as controls.
                if (context.matchElemTag((short) 0, (short) 32, 16, lenData, false)) {
                    controls = new Controls ();
                    controls.decode (per, true, lenData.value);
                }
                // Leftover content that starts with an INTEGER or SEQUENCE tag means a field is
                // repeated or out of order, so it is rejected; other trailing tags pass this
                // check.
                if (!context.expired()) {
                    Asn1Tag tag = per.peekTag ();
                    if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16)) {
                        throw new Asn1SeqOrderException ();
                    }
                }
                return;
            }
            // Reached when the id was read but no template tag followed it.
            throw new Asn1MissingRequiredException (per, errorMessages[1]);
        }
        throw new Asn1MissingRequiredException (per, errorMessages[0]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer per, boolean b) {
        int guard = CertId.guardFlag;
        int _sz = 0;
        // Fields are written in reverse of decode order because the buffer builds from the end,
        // and Controls is left out when it is null.
        if (controls != null) {
            _sz += controls.encode(per, true);
        }
        if (certTemplate != null) {
            _sz += certTemplate.encode (per, true);
            if (guard == 0) {
                if (certReqId != null) {
                    _sz += certReqId.encode(per, true);
                    if (guard == 0) {
                        // Example: an id encoding of 3 bytes and a template of 20 bytes give _sz
                        // 23; with b true, a 2-byte SEQUENCE header brings the total to 25.
                        return b ? _sz + per.encodeTagAndLength(Asn1Tag.SEQUENCE, _sz) : _sz;
                    }
                }
                // Thrown when certReqId is null, after the template and any controls have already
                // been written to the buffer.
                throw new Asn1MissingRequiredException (errorMessages[2]);
            }
        }
        // Thrown when certTemplate is null, before the id is looked at.
        throw new Asn1MissingRequiredException (errorMessages[3]);
    }

    /**
     * Called by the no-argument constructor and at the start of decode, so both begin with all
     * fields null.
     */
    public void init() {
        certReqId = null;
        certTemplate = null;
        controls = null;
    }

    @Override
    public void print(PrintStream ps, String tag, int level) {
        // Prints the tag with a heading from errorMessages, then each non-null field one level
        // deeper, then an indented empty line to close the block.
        indent(ps, level);
        ps.println(tag + errorMessages[5]);
        if (certReqId != null) {
            certReqId.print(ps, errorMessages[4], level + 1);
        }
        if (certTemplate != null) {
            certTemplate.print(ps, errorMessages[7], level + 1);
        }
        if (controls != null) {
            controls.print(ps, errorMessages[6], level + 1);
        }
        indent(ps, level);
        ps.println("");
    }
}
