/*
 * Holds an ASN.1 SEQUENCE of two required OCTET STRING components, a and b, followed by an
 * optional BIT STRING seed, and converts it to and from BER through the asn1j runtime. decode
 * reads the components in element order inside a context bounded by the SEQUENCE length. encode
 * writes them last to first and adds the SEQUENCE header from the summed lengths. Both read the
 * shared _algorithmsValues.index once at entry and throw Asn1MissingRequiredException when it is
 * nonzero. print writes an indented tree using labels built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Curve extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Both entries are set once by the static block; print puts labels[1] after the caller's name
     * as the heading and passes labels[0] as the name for seed.
     */
    private static final String[] labels;
    public Asn1OctetString a;
    public Asn1OctetString b;
    public Asn1BitString seed;

    // Decodes the label strings and registers the runtime key.
    static {
        // The outer loop runs two passes. The first pass, with remaining at -1, stores into slot 0
        // and then sets remaining to 0 and slot to 1. The second pass stores slot 1, publishes the
        // array as labels and registers AlgorithmData.key.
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
                        // Each character is XORed with one of five masks picked by its position
                        // modulo 5, so the masks repeat every five characters; position 7 gives 7
                        // % 5 = 2 and mask 122.
                        switch(keyIndex % 5) {
                        case 0:
                            mask = 71;
                            break;
                        case 1:
                            mask = 84;
                            break;
                        case 2:
                            mask = 122;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        default:
                            mask = 118;
                        }

                        chars[pos] = (char)(original ^ mask);
                        ++keyIndex;
                        // For a non-empty array the inner loop transforms one character and exits,
                        // and pos then moves to keyIndex, one past that character.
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

    /**
     * Every component starts null here, so a and b must be assigned before encode, or it throws
     * Asn1MissingRequiredException.
     */
    public Curve() {
        init();
    }

    public Curve(Asn1OctetString a, Asn1OctetString b) {
        this.a = a;
        this.b = b;
    }

    public Curve(Asn1OctetString a, Asn1OctetString b, Asn1BitString seed) {
        this.a = a;
        this.b = b;
        this.seed = seed;
    }

    public Curve(byte[] a, byte[] b) {
        this.a = new Asn1OctetString(a);
        this.b = new Asn1OctetString(b);
    }

    public Curve(byte[] a, byte[] b, Asn1BitString seed) {
        this.a = new Asn1OctetString(a);
        this.b = new Asn1OctetString(b);
        this.seed = seed;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        // The shared index is read once here, before anything is consumed; a nonzero value makes
        // each required component throw right after it is decoded.
        int index = _algorithmsValues.index;

        try {
            if(explicit) {
                // When explicit is true, the outer SEQUENCE tag is consumed here, and its content
                // length replaces implicitLength as the bound of the context below.
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first means a seed left from an earlier decode is dropped when this input has
        // none.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder elemLen = new IntHolder();

        try {
            // (0, 0, 4) is the universal primitive OCTET STRING tag. matchElemTag stores the
            // matched element's length in elemLen for the decode that follows.
            if(!context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        this.a = new Asn1OctetString();

        try {
            this.a.decode(buffer, true, elemLen.value);
            if(index != 0) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if(!context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        this.b = new Asn1OctetString();

        try {
            this.b.decode(buffer, true, elemLen.value);
            if(index != 0) {
                throw new Asn1MissingRequiredException(buffer, "");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // seed is optional: it is decoded only when the next tag is the universal BIT STRING
            // tag, number 3, and otherwise stays null from init.
            if(context.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
                this.seed = new Asn1BitString();
                this.seed.decode(buffer, true, elemLen.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Leftover content is rejected only when its tag is OCTET STRING or BIT STRING, which
        // signals a repeated or misplaced component; any other trailing element makes decode
        // return without consuming it.
        if(!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if(!tag.equals((short)0, (short)0, 4) && !tag.equals((short)0, (short)0, 3)) {
                    return;
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                throw new Asn1SeqOrderException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int index = _algorithmsValues.index;
        int length = 0;
        // Components go in reverse order, seed, b, then a, and their returned byte counts are
        // summed. For example, a with 3 content bytes and b with 2, with no seed, encode to 5 and
        // 4 bytes, a total of 9 before the header.
        if(this.seed != null) {
            length += this.seed.encode(buffer, true);
        }

        if(this.b == null) {
            throw new Asn1MissingRequiredException("");
        }

        length += this.b.encode(buffer, true);

        try {
            if(index != 0) {
                throw new Asn1MissingRequiredException("");
            }

            if(this.a == null) {
                throw new Asn1MissingRequiredException("");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        length += this.a.encode(buffer, true);

        try {
            if(index != 0) {
                throw new Asn1MissingRequiredException("");
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // With explicit false the caller supplies the tag, so only content bytes are counted in
        // the result.
        if(explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    public void init() {
        this.a = null;
        this.b = null;
        this.seed = null;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        // Absent fields are skipped silently. a and b print with empty names one level deeper, and
        // an indented empty line at the starting level closes the block.
        try {
            indent(out, level);
            out.println(name + labels[1]);
            if(this.a != null) {
                this.a.print(out, "", level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.b != null) {
                this.b.print(out, "", level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(this.seed != null) {
                this.seed.print(out, labels[0], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(out, level);
        out.println("");
    }
}
