/*
 * Holds the three certificates of a CA key-update announcement and converts them to and from BER
 * as a SEQUENCE in which all three components are required. decode reads oldWithNew, newWithOld
 * and newWithNew in that order, each as a CMPCertificate choice. encode writes them in reverse
 * order and adds the outer header afterwards. Both methods take exception text from the messages
 * table, which is built once at class load, and print takes its labels from the same table. init
 * clears the fields, so decode starts from a blank object, and an object from the no-argument
 * constructor is rejected by encode until all three fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CAKeyUpdAnnContent extends Asn1Type {

    /**
     * Table of 13 strings filled by the static block; decode and encode pass entries as exception
     * messages and print uses them as labels.
     */
    private static final String[] messages;

    /**
     * Required first component; it is null after init until decode or the caller assigns it.
     */
    public CMPCertificate oldWithNew;

    public CMPCertificate newWithOld;

    public CMPCertificate newWithNew;

    private static final long serialVersionUID = 55;

    static {

        // i is the state of the fill loop and j is the slot for the next string; i starts at -1,
        // so the first pass takes the default branch and fills slot 0.
        String a[] = new String[13];
        String s = "";
        int i = -1;
        int j = 0;

        // Each pass decodes one string and stores it in the next slot of the table
        table:
        do {
            char ac[] = s.toCharArray();
            int length = ac.length;
            int k = 0;

            // Each char is XORed with one of five keys chosen by its position modulo 5, so index 7
            // uses the key of case 2; the length check skips the loop for zero-length input.
            if (ac.length > 0) do {
                char c = ac[k];
                switch (k % 5) {
                    case 0:
                        ac[k] = (char) (c ^ 0x1d);
                        break;

                    case 1:
                        ac[k] = (char) (c ^ 0x30);
                        break;

                    case 2:
                        ac[k] = (char) (c ^ 0x55);
                        break;

                    case 3:
                        ac[k] = (char) (c ^ 0x2e);
                        break;

                    default:
                        ac[k] = (char) (c ^ 0x34);
                        break;
                }
                k++;
            } while (k < length);
            String s1 = (new String(ac)).intern();

            // Each case stores the result in slot j and moves to state i+1 and slot i+2. The
            // default branch fills slot 0, cases 0 to 10 fill slots 1 to 11, and case 11 fills
            // slot 12 and leaves the loop, so there are 13 passes, one per slot.
            switch (i) {
                case 0:
                    a[j] = s1;
                    s = "";
                    i = 1;
                    j = 2;
                    break;

                case 1:
                    a[j] = s1;
                    s = "";
                    i = 2;
                    j = 3;
                    break;

                case 2:
                    a[j] = s1;
                    s = "";
                    i = 3;
                    j = 4;
                    break;

                case 3:
                    a[j] = s1;
                    s = "";
                    i = 4;
                    j = 5;
                    break;

                case 4:
                    a[j] = s1;
                    s = "";
                    i = 5;
                    j = 6;
                    break;

                case 5:
                    a[j] = s1;
                    s = "";
                    i = 6;
                    j = 7;
                    break;

                case 6:
                    a[j] = s1;
                    s = "";
                    i = 7;
                    j = 8;
                    break;

                case 7:
                    a[j] = s1;
                    s = "";
                    i = 8;
                    j = 9;
                    break;

                case 8:
                    a[j] = s1;
                    s = "";
                    i = 9;
                    j = 10;
                    break;

                case 9:
                    a[j] = s1;
                    s = "";
                    i = 10;
                    j = 11;
                    break;

                case 10:
                    a[j] = s1;
                    j = 12;
                    s = "";
                    i = 11;
                    break;

                case 11:
                    a[j] = s1;
                    break table;

                default:
                    a[j] = s1;
                    s = "";
                    i = 0;
                    j = 1;
                    break;
            }
        } while (true);
        messages = a;
        // Runs once, only after the table is complete, passing AsnKeys.key to the runtime's
        // setKey.
        setKey(AsnKeys.key);
    }

    /**
     * Starts with every field null through init; encode throws until all three fields are
     * assigned.
     */
    public CAKeyUpdAnnContent() {
        init();
    }

    public CAKeyUpdAnnContent(CMPCertificate oldWithNew, CMPCertificate newWithOld, CMPCertificate newWithNew) {
        this.oldWithNew = oldWithNew;
        this.newWithOld = newWithOld;
        this.newWithNew = newWithNew;
    }

    /**
     * When flag is true the outer SEQUENCE tag is matched and its length replaces i; otherwise i
     * must already hold the content length. A decode context bounded by that length then supplies
     * three required components in order. Running out of content, or meeting any other tag where a
     * component is expected, raises Asn1MissingRequiredException.
     */
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {

        try {
            if (flag) {
                i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first means no field keeps a value from an earlier decode of this object.
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();

        if (!asn1berdecodecontext.expired()) {
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();

            try {
                // The three accepted tags are exactly the ones CMPCertificate.decode dispatches
                // on: universal constructed SEQUENCE (16) and application-class constructed tags
                // 33 and 34. Any other tag counts as a missing oldWithNew.
                if (asn1tag.equals((short) 0, (short) 32, 16) || asn1tag.equals((short) 64, (short) 32, 33) || asn1tag.equals((short) 64, (short) 32, 34)) {
                    oldWithNew = new CMPCertificate();
                    // CMPCertificate.decode reads the tag and length itself and ignores both the
                    // flag and the zero passed in intholder.value.
                    oldWithNew.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                    try {
                        throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[1]);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            try {
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[4]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Same test for newWithOld; reaching the end of the content here means the sequence held
        // only one certificate.
        if (!asn1berdecodecontext.expired()) {
            Asn1Tag asn1tag1 = asn1berdecodebuffer.peekTag();

            try {
                if (asn1tag1.equals((short) 0, (short) 32, 16) || asn1tag1.equals((short) 64, (short) 32, 33) || asn1tag1.equals((short) 64, (short) 32, 34)) {
                    newWithOld = new CMPCertificate();
                    newWithOld.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                    try {
                        throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[5]);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            try {
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[2]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Same test for the third and last component, newWithNew.
        if (!asn1berdecodecontext.expired()) {
            Asn1Tag asn1tag2 = asn1berdecodebuffer.peekTag();

            try {
                if (asn1tag2.equals((short) 0, (short) 32, 16) || asn1tag2.equals((short) 64, (short) 32, 33) || asn1tag2.equals((short) 64, (short) 32, 34)) {
                    newWithNew = new CMPCertificate();
                    newWithNew.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                    try {
                        throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[3]);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            try {
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[0]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        asn1berdecodecontext.expired();
        return;
    }

    /**
     * Returns the number of bytes written. Components are written from last to first, and the
     * SEQUENCE header is added once the content length i is known, which fits a buffer filled back
     * to front so that the bytes read oldWithNew, newWithOld, newWithNew. A null field stops
     * encoding with Asn1MissingRequiredException.
     */
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) {

        int i = 0;

        try {
            if (newWithNew != null) {
                i += newWithNew.encode(asn1berencodebuffer, true);
            } else {
                try {
                    throw new Asn1MissingRequiredException(messages[8]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (newWithOld != null) {
                i += newWithOld.encode(asn1berencodebuffer, true);
            } else {
                try {
                    throw new Asn1MissingRequiredException(messages[6]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (oldWithNew != null) {
                i += oldWithNew.encode(asn1berencodebuffer, true);
            } else {
                try {
                    throw new Asn1MissingRequiredException(messages[7]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // With flag false only the content bytes are written. For example, 900 content bytes take
        // a 4-byte header (one tag byte, then 0x82 0x03 0x84 for the length), so the method
        // returns 904.
        if (flag) {
            int i1 = i;
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i1);
        }
        return i;
    }

    public void init() {
        oldWithNew = null;
        newWithOld = null;
        newWithNew = null;
    }

    /**
     * Prints the label s with a header entry at depth i, then each non-null certificate one level
     * deeper under its own label, then a blank line at depth i; null fields are skipped without
     * error.
     */
    public void print(PrintStream printstream, String s, int i) {
        try {
            indent(printstream, i);
            printstream.println(s + messages[12]);
            if (oldWithNew != null) {
                oldWithNew.print(printstream, messages[9], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (newWithOld != null) {
                newWithOld.print(printstream, messages[11], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (newWithNew != null) {
                newWithNew.print(printstream, messages[10], i + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(printstream, i);
        printstream.println("");
    }
}
