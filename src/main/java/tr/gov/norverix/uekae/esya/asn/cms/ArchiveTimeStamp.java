/*
 * Models a timestamp record holding a required ContentInfo timestamp and three optional parts: a
 * digest AlgorithmIdentifier, Attributes and a sequence of PartialHashtree values, and converts it
 * to and from BER. decode clears the fields, then reads the optional parts in fixed order as
 * context tags [0], [1] and [2], each wrapping the inner type's own encoding, and then requires
 * the timestamp as a universal SEQUENCE. encode walks the same parts in reverse. print writes them
 * under names from the labels table, which the static initializer fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <pre>
 * ArchiveTimeStamp ::= SEQUENCE {
        digestAlgorithm   [0] AlgorithmIdentifier OPTIONAL,
        attributes        [1] Attributes OPTIONAL,
        reducedHashtree   [2] SEQUENCE OF PartialHashtree OPTIONAL,
        timeStamp         ContentInfo }
 * </pre>
 *
 */
public class ArchiveTimeStamp extends Asn1Type {
    /**
     * Required: encode fails when it is null, and decode fails when its SEQUENCE tag is absent.
     */
    public ContentInfo timeStamp;
    public AlgorithmIdentifier digestAlgorithm;
    public Attributes attributes;
    public _SeqOfPartialHashtree reducedHashtree;

    public ArchiveTimeStamp() {
        super();
        init();
    }

    /**
     * Sets only the required part; the optional fields keep Java's default null, which encode
     * treats as absent.
     */
    public ArchiveTimeStamp(ContentInfo timeStamp) {
        super();
        this.timeStamp = timeStamp;
    }

    public ArchiveTimeStamp(
            AlgorithmIdentifier digestAlgorithm,
            Attributes attributes,
            _SeqOfPartialHashtree reducedHashtree,
            ContentInfo timeStamp)
            {
        super();
        this.digestAlgorithm = digestAlgorithm;
        this.attributes = attributes;
        this.reducedHashtree = reducedHashtree;
        this.timeStamp = timeStamp;
            }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag) {
        Asn1BerDecodeContext seqContext;
        IntHolder lenHolder;
        Asn1Tag tag;

        // With explicit set, the outer SEQUENCE tag is matched first and its length becomes
        // implTag, the bound for seqContext.
        if (explicit) {
            try {
                implTag = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Clearing first keeps optional parts from an earlier decode on the same object from
        // surviving when this input omits them.
        init();

        seqContext = new Asn1BerDecodeContext(buffer, implTag);
        lenHolder = new IntHolder();
        // Tag class 128 with form 32 is a constructed context-specific tag, here [0]; when it
        // matches, lenHolder carries the wrapper's length and the inner AlgorithmIdentifier
        // decodes with its own tag.
        if (seqContext.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int i = buffer.getByteCount();

            this.digestAlgorithm = new AlgorithmIdentifier();
            this.digestAlgorithm.decode(buffer, true, lenHolder.value);
            // The bytes consumed by the inner decode must equal the wrapper length; for example, a
            // [0] length of 15 with an AlgorithmIdentifier that uses 13 bytes throws
            // Asn1InvalidLengthException.
            i = buffer.getByteCount() - i;
            try {
                if (i != lenHolder.value && lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        lenHolder = new IntHolder();
        // Same wrapper handling and length check as for [0], here for Attributes under [1].
        if (seqContext.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int i = buffer.getByteCount();

            this.attributes = new Attributes();
            this.attributes.decode(buffer, true, lenHolder.value);
            i = buffer.getByteCount() - i;
            try {
                if (i != lenHolder.value && lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        lenHolder = new IntHolder();
        if (seqContext.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
            int i = buffer.getByteCount();

            this.reducedHashtree = new _SeqOfPartialHashtree();
            this.reducedHashtree.decode(buffer, true, lenHolder.value);
            i = buffer.getByteCount() - i;
            try {
                if (i != lenHolder.value && lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        lenHolder = new IntHolder();
        try {
            // Universal class, constructed form, number 16 is the SEQUENCE tag; if it is absent,
            // the exception names the element with labels[6].
            if (seqContext.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                this.timeStamp = new ContentInfo();

                this.timeStamp.decode(buffer, true, lenHolder.value);
                // A nonzero CMSVersion.flag makes this throw even though timeStamp was read, so
                // decoding only succeeds with the flag at zero.
                if (CMSVersion.flag != 0) {
                    throw new Asn1MissingRequiredException(buffer, labels[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, labels[6]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Only the four element tags are rejected; a trailing element with any other tag is
            // left unread without error.
            if (!seqContext.expired()) {
                tag = buffer.peekTag();
                // a known element tag after the last element means the elements are out of order
                if (tag.equals((short) 128, (short) 32, 0)
                        || tag.equals((short) 128, (short) 32, 1)
                        || tag.equals((short) 128, (short) 32, 2)
                        || tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Writes the parts last to first, each optional one as its inner encoding followed by its [n]
     * tag and length, so the output order is [0], [1], [2], timeStamp; it returns the total byte
     * count.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int len, l;

        if (this.timeStamp != null) {
            l = this.timeStamp.encode(buffer, true);
            len = l;
            if (CMSVersion.flag == 0) {
                if (this.reducedHashtree != null) {
                    l = this.reducedHashtree.encode(buffer, true);
                    len += l;
                    // l holds just the inner length here, so the [2] header covers exactly the
                    // hashtree bytes; for example, a 30-byte hashtree gets a 2-byte header, adding
                    // 32 to len.
                    len += buffer.encodeTagAndLength((short) 128, (short) 32, 2, l);
                }

                if (this.attributes != null) {
                    l = this.attributes.encode(buffer, true);
                    len += l;
                    len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, l);
                }

                if (this.digestAlgorithm != null) {
                    l = this.digestAlgorithm.encode(buffer, true);
                    len += l;
                    len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, l);
                }

                if (explicit) {
                    // len now covers every part, so the SEQUENCE header wraps them all; for
                    // instance, 40 timestamp bytes plus 32 hashtree bytes give len 72 and a 2-byte
                    // header, returning 74.
                    len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
                }

                return len;
            } else {
                // With timeStamp set but CMSVersion.flag nonzero, encoding still fails with
                // labels[5] as the name, just as it does for a null timeStamp below.
                throw new Asn1MissingRequiredException(labels[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(labels[5]);
        }
    }

    /**
     * Resets all four parts to null; the no-argument constructor and decode call it, the other
     * constructors do not.
     */
    public void init() {
        this.digestAlgorithm = null;
        this.attributes = null;
        this.reducedHashtree = null;
        this.timeStamp = null;
    }

    /**
     * Seven entries filled by the static initializer: print uses index 0 as its heading and 1 to 4
     * for reducedHashtree, attributes, timeStamp and digestAlgorithm, and the missing-element
     * exceptions use 5 and 6.
     */
    private static final String[] labels;

    /**
     * Prints the heading at level, then each present part one level deeper, skipping nulls, then
     * an indented blank line closing the block.
     */
    public void print(PrintStream pw, String label, int level) {
        indent(pw, level);
        pw.println(label + labels[0]);
        try {
            if (this.digestAlgorithm != null) {
                this.digestAlgorithm.print(pw, labels[4], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.attributes != null) {
                this.attributes.print(pw, labels[2], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.reducedHashtree != null) {
                this.reducedHashtree.print(pw, labels[1], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.timeStamp != null) {
                this.timeStamp.print(pw, labels[3], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(pw, level);
        pw.println("");
    }

    private static final long serialVersionUID = 55;

    // decodes the seven field labels one after another, then sets the runtime key
    static {
        int l;
        // state starts at -1, so the first pass stores into tmp[0] and the default branch moves to
        // state 0 with counter 1; each later case advances counter by one until state 5 ends the
        // loop after tmp[6].
        int state = -1;
        int counter = 0;
        String[] tmp = new String[7];
        char[] tmpBuf = "".toCharArray();

        decoding:
        for (;;) {
            l = 0;
            if (tmpBuf.length > 0) do {
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so the key repeats every five characters.
                int i1 = l % 5;
                tmpBuf[l] ^= (char) ((i1 == 0) ? 40 : ((i1 == 1) ? 23 : ((i1 == 2) ? 99 : ((i1 == 3) ? 14 : 59))));
                l++;
            } while (l < tmpBuf.length);
            // Interning makes each label the shared canonical String instance.
            tmp[counter] = (new String(tmpBuf)).intern();

            switch (state) {
                case 0:
                    state = 1;
                    counter = 2;
                    tmpBuf = ("".toCharArray());
                    break;

                case 1:
                    state = 2;
                    counter = 3;
                    tmpBuf = ("".toCharArray());
                    break;

                case 2:
                    state = 3;
                    counter = 4;
                    tmpBuf = ("".toCharArray());
                    break;

                case 3:
                    state = 4;
                    counter = 5;
                    tmpBuf = ("".toCharArray());
                    break;

                case 4:
                    state = 5;
                    counter = 6;
                    tmpBuf = ("".toCharArray());
                    break;

                case 5:
                    break decoding;

                default:
                    state = 0;
                    counter = 1;
                    tmpBuf = ("".toCharArray());
            }
        }
        // The final field is assigned once, after all seven entries are set.
        labels = tmp;
        setKey(CmsKeyBytes.keyBytes);
    }
}
