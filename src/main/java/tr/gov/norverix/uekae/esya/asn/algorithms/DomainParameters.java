/*
 * Holds an ASN.1 SEQUENCE of three required INTEGERs p, g and q, an optional INTEGER j and an
 * optional nested ValidationParms SEQUENCE, with BER decode, encode and tree printing through the
 * asn1j runtime. decode reads the components in order inside a context bounded by the SEQUENCE
 * length. encode writes them last to first and prefixes the SEQUENCE header built from the summed
 * lengths. Both read the shared _algorithmsValues.index. decode can also advance that index when
 * BaseASNWrapper.counter is nonzero, which changes later decode and encode calls here and in
 * Curve.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class DomainParameters extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * labels[1] is printed as the heading, and labels[0] is the name given to validationParms;
     * both are set once by the static block.
     */
    private static final String[] labels;
    public Asn1Integer p;
    public Asn1Integer g;
    public Asn1Integer q;
    public Asn1Integer j;
    public ValidationParms validationParms;

    // Decodes the label strings and registers the runtime key.
    static {
        // Two passes of the outer loop fill decoded[0] and then decoded[1], told apart by
        // remaining going from -1 to 0. labels is assigned and AlgorithmData.key registered only
        // at the end of the second pass.
        String[] decoded = new String[2];
        String encoded = "";
        int remaining = -1;
        int slot = 0;

        outer:
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean transform;
            if(length == 1) {
                transform = true;
            } else {
                transform = false;
            }

            while(true) {
                if(transform) {
                    int keyIndex = pos;

                    while(true) {
                        char original = chars[pos];
                        int mask;
                        // Position modulo 5 selects the XOR mask, so the masks cycle every five
                        // characters; position 12 gives remainder 2 and mask 59.
                        switch(keyIndex % 5) {
                        case 0:
                            mask = 69;
                            break;
                        case 1:
                            mask = 18;
                            break;
                        case 2:
                            mask = 59;
                            break;
                        case 3:
                            mask = 106;
                            break;
                        default:
                            mask = 27;
                        }

                        chars[pos] = (char)(original ^ mask);
                        ++keyIndex;
                        if(length != 0) {
                            break;
                        }

                        pos = length;
                    }

                    pos = keyIndex;
                    transform = false;
                    continue;
                }

                if(length <= pos) {
                    String value = (new String(chars)).intern();
                    if(remaining != 0) {
                        decoded[slot] = value;
                        encoded = "";
                        remaining = 0;
                        slot = 1;
                        break;
                    }

                    decoded[slot] = value;
                    labels = decoded;
                    Asn1Type.setKey(AlgorithmData.key);
                    break outer;
                }

                transform = true;
            }
        }
    }

    public DomainParameters() {
        this.init();
    }

    /**
     * j and validationParms stay null and are left out of the encoding; each value must fit in a
     * long, the type these parameters take.
     */
    public DomainParameters(long p, long g, long q) {
        this.p = new Asn1Integer(p);
        this.g = new Asn1Integer(g);
        this.q = new Asn1Integer(q);
    }

    public DomainParameters(long p, long g, long q, long j, ValidationParms validationParms) {
        this.p = new Asn1Integer(p);
        this.g = new Asn1Integer(g);
        this.q = new Asn1Integer(q);
        this.j = new Asn1Integer(j);
        this.validationParms = validationParms;
    }

    public DomainParameters(Asn1Integer p, Asn1Integer g, Asn1Integer q) {
        this.p = p;
        this.g = g;
        this.q = q;
    }

    public DomainParameters(Asn1Integer p, Asn1Integer g, Asn1Integer q, Asn1Integer j, ValidationParms validationParms) {
        this.p = p;
        this.g = g;
        this.q = q;
        this.j = j;
        this.validationParms = validationParms;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        // The shared index is read once, before anything is consumed; a nonzero value makes each
        // required INTEGER throw Asn1MissingRequiredException right after it is decoded.
        int index = _algorithmsValues.index;

        try {
            if(explicit) {
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Resetting here drops any j or validationParms left from a previous decode when this
        // input lacks them.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder elemLen = new IntHolder();

        try {
            // (0, 0, 2) is the universal primitive INTEGER tag. p, g and q must appear in that
            // order, and elemLen carries each matched length into its decode.
            if(!context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        this.p = new Asn1Integer();

        try {
            this.p.decode(buffer, true, elemLen.value);
            if(index != 0) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if(!context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        this.g = new Asn1Integer();

        try {
            this.g.decode(buffer, true, elemLen.value);
            if(index != 0) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if(!context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        this.q = new Asn1Integer();

        try {
            this.q.decode(buffer, true, elemLen.value);
            if(index != 0) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // j is recognised only by position: any INTEGER that follows q is taken as j.
            if(context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                this.j = new Asn1Integer();
                this.j.decode(buffer, true, elemLen.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // (0, 32, 16) is the universal SEQUENCE tag with the constructed bit 32 set; a match
            // decodes ValidationParms as a nested sequence.
            if(context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
                this.validationParms = new ValidationParms();
                this.validationParms.decode(buffer, true, elemLen.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Leftover content is rejected only when it starts with an INTEGER or SEQUENCE tag, which
        // signals an extra or misplaced component; other trailing elements stay in the buffer.
        if(!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        try {
            if(BaseASNWrapper.counter != 0) {
                // A decode that takes this branch leaves the shared index one above its entry
                // value, so 0 becomes 1. Later snapshots in this class and in Curve then take the
                // nonzero path.
                _algorithmsValues.index = index + 1;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int index = _algorithmsValues.index;
        int length = 0;
        // Encoding runs backward through validationParms, j, q, g and then p, adding each returned
        // byte count. For example, p, g and q with one content byte each encode to 3 bytes apiece,
        // a content length of 9 before the SEQUENCE header.
        if(this.validationParms != null) {
            length += this.validationParms.encode(buffer, true);
        }

        if(this.j != null) {
            length += this.j.encode(buffer, true);
        }

        // Each required field is checked just before its own encode, so a null q throws after the
        // optional components are already in the buffer.
        if(this.q == null) {
            throw new Asn1MissingRequiredException("");
        }

        length += this.q.encode(buffer, true);

        try {
            if(index != 0) {
                throw new Asn1MissingRequiredException("");
            }

            if(this.g == null) {
                throw new Asn1MissingRequiredException("");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        length += this.g.encode(buffer, true);

        try {
            if(index != 0) {
                throw new Asn1MissingRequiredException("");
            }

            if(this.p == null) {
                throw new Asn1MissingRequiredException("");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        length += this.p.encode(buffer, true);

        try {
            if(index != 0) {
                throw new Asn1MissingRequiredException("");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // The SEQUENCE header is written only when explicit is true, and its bytes are then
        // included in the returned total.
        if(explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    public void init() {
        this.p = null;
        this.g = null;
        this.q = null;
        this.j = null;
        this.validationParms = null;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        // Prints the heading, then each non-null component one level deeper: p, g, q and j with
        // empty names and validationParms under labels[0]. It closes with an empty line at the
        // starting indent.
        try {
            indent(out, level);
            out.println(name + labels[1]);
            if(this.p != null) {
                this.p.print(out, "", level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.g != null) {
                this.g.print(out, "", level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.q != null) {
                this.q.print(out, "", level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.j != null) {
                this.j.print(out, "", level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.validationParms != null) {
                this.validationParms.print(out, labels[0], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(out, level);
        out.println("");
    }
}
