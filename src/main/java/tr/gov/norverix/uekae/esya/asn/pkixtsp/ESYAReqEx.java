/*
 * Holds a five-element request (a user id, salt, iteration count, IV and encrypted message
 * imprint) and converts it to and from a BER SEQUENCE through the runtime's decode, encode and
 * print hooks. decode reads the elements front to back in that fixed order. encode writes them
 * last-first and then adds the SEQUENCE header, which puts the header ahead of the content in the
 * buffer. Both methods read the public static counter in MessageImprint, and decode can set it, so
 * the two classes share state. A static initializer fills the label table used in exception
 * messages and printing, and registers the runtime key before any instance is used.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ESYAReqEx extends Asn1Type {

    /**
     * Leaves all five fields null, the state decode starts from and that encode rejects until
     * every field is set.
     */
    public ESYAReqEx() {
        init();
    }

    /**
     * Wraps each raw value in a new runtime object; the byte arrays are handed to Asn1OctetString
     * as given.
     */
    public ESYAReqEx(long id, byte[] saltBytes, long iterations, byte[] ivBytes, byte[] encryptedImprint) {
        userid = new Asn1Integer(id);
        salt = new Asn1OctetString(saltBytes);
        iterationCount = new Asn1Integer(iterations);
        iv = new Asn1OctetString(ivBytes);
        encryptedMessageImprint = new Asn1OctetString(encryptedImprint);
    }

    /**
     * Stores the given objects directly, so a null argument makes encode throw for that field.
     */
    public ESYAReqEx(Asn1Integer userid, Asn1OctetString salt, Asn1Integer iterationCount, Asn1OctetString iv, Asn1OctetString encryptedMessageImprint) {
        this.userid = userid;
        this.salt = salt;
        this.iterationCount = iterationCount;
        this.iv = iv;
        this.encryptedMessageImprint = encryptedMessageImprint;
    }

    /**
     * With flag true the outer SEQUENCE tag is matched here and i becomes its content length; with
     * flag false the caller has already read the tag and passes the length in i. Each element must
     * appear in order with its exact universal tag, or Asn1MissingRequiredException is thrown
     * naming that field. Because init runs first, a failure midway leaves the elements decoded so
     * far set and the rest null.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
            throws Asn1Exception {
        // The counter shared with MessageImprint is read once, before any element is decoded; both
        // the check after userid and the update at the end use this snapshot.
        int j = MessageImprint.decodeCount;
        i = flag ? com.solnero.asn1j.runtime.Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE) : i;
        init();
        // The context limits matching to the i content bytes of this SEQUENCE, so matchElemTag
        // only sees this structure's elements.
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        // Class 0, form 0 and number 2 accept only a primitive universal INTEGER; on a match
        // intholder receives that element's length for the decode call below.
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 2, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[10]);
        }
        userid = new Asn1Integer();
        userid.decode(asn1berdecodebuffer, true, intholder.value);
        // A nonzero counter makes decoding fail after the first element
        if (j != 0) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[10]);
        }
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 4, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[6]);
        }
        salt = new Asn1OctetString();
        salt.decode(asn1berdecodebuffer, true, intholder.value);
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 2, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[7]);
        }
        iterationCount = new Asn1Integer();
        iterationCount.decode(asn1berdecodebuffer, true, intholder.value);
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 4, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[9]);
        }
        iv = new Asn1OctetString();
        iv.decode(asn1berdecodebuffer, true, intholder.value);
        if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 4, intholder, false)) {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, fieldLabels[8]);
        }
        encryptedMessageImprint = new Asn1OctetString();
        encryptedMessageImprint.decode(asn1berdecodebuffer, true, intholder.value);
        // After all five elements, leftover content is tolerated unless its next tag is INTEGER or
        // OCTET STRING, which would mean a repeated or misplaced element.
        if (!asn1berdecodecontext.expired()) {
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
            if (asn1tag.equals((short) 0, (short) 0, 2) || asn1tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // When tracking is on this stores 1 in the shared counter, since j must be zero to reach
        // this line; decode and encode in both classes read that counter at their start.
        if (BaseASNWrapper.trackDecodes != 0) {
            MessageImprint.decodeCount = j + 1;
        }
    }

    /**
     * Returns the number of bytes written. Elements go in reverse order, encryptedMessageImprint
     * first and userid last, with their lengths summed in j; a null field throws before any
     * element after it is written. Example: elements of 3, 10, 3, 18 and 34 bytes give j = 68, and
     * with flag true the SEQUENCE tag and a one-byte length add 2, so 70 is returned.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception {
        int i = MessageImprint.decodeCount;
        int j = 0;
        if (encryptedMessageImprint != null) {
            j += encryptedMessageImprint.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[12]);
        }
        // A nonzero counter makes encoding fail after the first element
        if (i != 0) {
            throw new Asn1MissingRequiredException(fieldLabels[12]);
        }
        if (iv != null) {
            j += iv.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[14]);
        }
        if (iterationCount != null) {
            j += iterationCount.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[13]);
        }
        if (salt != null) {
            j += salt.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[15]);
        }
        if (userid != null) {
            j += userid.encode(asn1berencodebuffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[11]);
        }
        // With flag false only the content is written, and the caller must supply the tag and
        // length over the returned count.
        if (flag) {
            j += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
        }
        return j;
    }

    /**
     * Clears every field; decode calls this first so no value from an earlier decode survives.
     */
    public void init() {
        userid = null;
        salt = null;
        iterationCount = null;
        iv = null;
        encryptedMessageImprint = null;
    }

    /**
     * Writes a header line made of s and a label, then each non-null field one indent level
     * deeper, then a blank line at the original indent; null fields are skipped rather than
     * printed as empty.
     */
    @Override
    public void print(PrintStream printstream, String s, int i) {
        indent(printstream, i);
        printstream.println(s + fieldLabels[4]);
        if (userid != null){
            userid.print(printstream, fieldLabels[5], i + 1);
        }
        if (salt != null){
            salt.print(printstream, fieldLabels[0], i + 1);
        }
        if (iterationCount != null){
            iterationCount.print(printstream, fieldLabels[2], i + 1);
        }
        if (iv != null){
            iv.print(printstream, fieldLabels[1], i + 1);
        }
        if (encryptedMessageImprint != null){
            encryptedMessageImprint.print(printstream, fieldLabels[3], i + 1);

        }
        indent(printstream, i);
        printstream.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Filled once by the static initializer; decode, encode and print each index their own slots,
     * so all 16 entries are needed.
     */
    private static final String[] fieldLabels;
    public Asn1Integer userid;
    public Asn1OctetString salt;
    public Asn1Integer iterationCount;
    public Asn1OctetString iv;
    public Asn1OctetString encryptedMessageImprint;

    // Decodes the element labels, then registers the runtime key
    static {
        // Each pass transforms the pending string o, interns it and stores it in s[i]; n steps
        // from -1 up to 14 while i runs from 0 to 15, so the slots are filled in index order and
        // each exactly once.
        String[] s = new String[16];
        int n = -1;
        String o = "";

        int i = 0;

        label1:
        while (true) {
            char ac[] = o.toCharArray();
            int j = 0;
            int k = ac.length;
            // l starts at 1 only for a one-character string; for longer ones the first do-pass
            // does no work and only sets l, so each character is still transformed exactly once.
            int l = k == 1 ? 1 : 0;

            do {
                if (l != 0) {
                    char c = ac[j];
                    char c1;

                    // The XOR mask cycles by position modulo 5, so characters five apart share a
                    // mask; applying the same mask twice restores the character.
                    switch (j % 5) {
                        default:
                            c1 = 'Y';
                            break;

                        case 0:
                            c1 = '\013';
                            break;

                        case 1:
                            c1 = 'h';
                            break;

                        case 2:
                            c1 = '\007';
                            break;

                        case 3:
                            c1 = '\032';
                            break;
                    }
                    ac[j] = (char) (c ^ c1);
                    j++;
                }
                l = 1;
            } while (k > j);

            o = (new String(ac)).intern();
            switch (n) {
                case 0:
                    s[i] = o;
                    o = "";
                    n = 1;
                    i = 2;
                    break;
                case 1:
                    s[i] = o;
                    o = "";
                    n = 2;
                    i = 3;
                    break;
                case 2:
                    s[i] = o;
                    o = "";
                    n = 3;
                    i = 4;
                    break;
                case 3:
                    s[i] = o;
                    o = "";
                    n = 4;
                    i = 5;
                    break;
                case 4:
                    s[i] = o;
                    o = "";
                    n = 5;
                    i = 6;
                    break;
                case 5:
                    s[i] = o;
                    o = "";
                    n = 6;
                    i = 7;
                    break;
                case 6:
                    s[i] = o;
                    o = "";
                    n = 7;
                    i = 8;
                    break;
                case 7:
                    s[i] = o;
                    o = "";
                    n = 8;
                    i = 9;
                    break;
                case 8:
                    s[i] = o;
                    o = "";
                    n = 9;
                    i = 10;
                    break;
                case 9:
                    s[i] = o;
                    o = "";
                    n = 10;
                    i = 11;
                    break;
                case 10:
                    s[i] = o;
                    o = "";
                    n = 11;
                    i = 12;
                    break;
                case 11:
                    s[i] = o;
                    o = "";
                    n = 12;
                    i = 13;
                    break;
                case 12:
                    s[i] = o;
                    o = "";
                    n = 13;
                    i = 14;
                    break;
                case 13:
                    s[i] = o;
                    o = "";
                    n = 14;
                    i = 15;
                    break;
                // Slot 15 ends the loop: the filled array is published to fieldLabels only here,
                // and the key is registered only after that, so the labels exist before any method
                // uses them.
                case 14:
                    s[i] = o;
                    fieldLabels = s;
                    com.solnero.asn1j.runtime.Asn1Type.setKey(KeyProvider.key);
                    break label1;

                // Runs only on the first pass, with n at -1: it fills slot 0 and moves to state 0
                // and slot 1.
                default:
                    s[i] = o;
                    o = "";
                    n = 0;
                    i = 1;
                    break;
            }
        }
    }
}
