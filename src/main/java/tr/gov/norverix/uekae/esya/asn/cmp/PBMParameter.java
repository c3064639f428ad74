/*
 * Holds the four parts of a password-based MAC parameter set (a salt octet string, a
 * one-way-function algorithm identifier, an iteration count and a MAC algorithm identifier) and
 * converts them to and from a BER SEQUENCE. decode clears the fields, then reads each in order
 * through a decode context bounded by the sequence length, and rejects any that is absent. encode
 * writes the same fields last to first and adds the SEQUENCE header only when asked for an
 * explicit encoding. Error and print labels come from a static table filled at class load. Both
 * directions also read the shared PKIStatusInfo.breakLoops flag.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PBMParameter extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Salt bytes; must be non-null for encode to succeed, and is replaced by a fresh object on
     * each decode.
     */
    public Asn1OctetString salt;

    /**
     * One-way function algorithm, decoded from a constructed SEQUENCE element.
     */
    public AlgorithmIdentifier owf;

    public Asn1Integer iterationCount;

    /**
     * MAC algorithm, the last element of the sequence and therefore the first one written by
     * encode.
     */
    public AlgorithmIdentifier mac;

    public PBMParameter() {
        init();
    }

    /**
     * Stores the given objects as they are, with no null checks; a missing field only surfaces as
     * an exception when encode runs.
     */
    public PBMParameter(Asn1OctetString arg_salt,
                        AlgorithmIdentifier arg_owf, Asn1Integer arg_iterationCount,
                        AlgorithmIdentifier arg_mac) {
        salt = arg_salt;
        owf = arg_owf;
        iterationCount = arg_iterationCount;
        mac = arg_mac;
    }

    /**
     * Convenience form that wraps raw salt bytes and a primitive count, for example new byte[8]
     * and 1000, in their ASN.1 types.
     */
    public PBMParameter(byte[] salt, AlgorithmIdentifier owf, long iterationCount, AlgorithmIdentifier mac) {
        this.salt = new Asn1OctetString(salt);
        this.owf = owf;
        this.iterationCount = new Asn1Integer(iterationCount);
        this.mac = mac;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
            {
        // With an implicit encoding the caller supplies the content length; with an explicit one
        // the SEQUENCE tag is matched here and its length replaces it.
        int implicitLen = len;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        if (explicit) {
            try {
                implicitLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Clears all four fields first so values from an earlier decode cannot survive into this
        // one.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLen);
        IntHolder implicitLenHolder = new IntHolder();
        boolean isDefined = false;
        // Universal class, primitive form, tag 4 (OCTET STRING); when it matches,
        // implicitLenHolder receives the element length used on the next line.
        if (context.matchElemTag((short) 0, (short) 0, 4,
                implicitLenHolder, false)) {
            salt = new Asn1OctetString();
            salt.decode(buffer, true, implicitLenHolder.value);
            // isDefined only becomes true when the element matched and breakLoops is false, so a
            // set flag makes the required-field check below fail even after a successful read.
            isDefined = !breakLoops;
        }
        try {
            if (!isDefined) {
                throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        isDefined = false;
        // Universal class, constructed form (32), tag 16, the SEQUENCE that an AlgorithmIdentifier
        // is encoded as.
        if (context.matchElemTag((short) 0, (short) 32, 16,
                implicitLenHolder, false)) {
            owf = new AlgorithmIdentifier();
            owf.decode(buffer, true, implicitLenHolder.value);
            isDefined = !breakLoops;
        }
        try {
            if (!isDefined) {
                throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        isDefined = false;
        // Universal primitive tag 2, an INTEGER, for the iteration count.
        if (context.matchElemTag((short) 0, (short) 0, 2,
                implicitLenHolder, false)) {
            iterationCount = new Asn1Integer();
            iterationCount.decode(buffer, true, implicitLenHolder.value);
            isDefined = !breakLoops;
        }
        try {
            if (!isDefined) {
                throw new Asn1MissingRequiredException(buffer, fieldNames[2]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        isDefined = false;
        // Same constructed SEQUENCE tag as owf; order alone tells the two algorithm identifiers
        // apart.
        if (context.matchElemTag((short) 0, (short) 32, 16,
                implicitLenHolder, false)) {
            mac = new AlgorithmIdentifier();
            mac.decode(buffer, true, implicitLenHolder.value);
            isDefined = !breakLoops;
        }
        try {
            if (!isDefined) {
                throw new Asn1MissingRequiredException(buffer, fieldNames[3]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // Runs when bytes remain inside the sequence after all four fields. If the next tag is one
        // of the field tags, the data is treated as out of order. Any other trailing tag is left
        // in the buffer without error.
        if (!context.expired()) {
            try {
                Asn1Tag tag = buffer.peekTag();
                if ((tag.equals((short) 0, (short) 0, 4))
                        || (tag.equals((short) 0, (short) 32, 16))
                        || (tag.equals((short) 0, (short) 0, 2)))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

    } /* decode */

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            {
        // codeLength accumulates the bytes written; each encode call returns the number of bytes
        // it added to the buffer.
        int codeLength = 0;
        int implicitLen = 0;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        // fields are written in reverse order
        if (mac != null) {
            implicitLen += mac.encode(buffer, true);
        }
        // The check comes after the write, so when breakLoops is set mac's bytes are already in
        // the buffer before the exception is thrown.
        if (mac == null || breakLoops) {
            throw new Asn1MissingRequiredException(fieldNames[4]);
        }
        if (iterationCount != null) {
            implicitLen += iterationCount.encode(buffer, true);
        }
        if (iterationCount == null || breakLoops) {
            throw new Asn1MissingRequiredException(fieldNames[6]);
        }
        if (owf != null) {
            implicitLen += owf.encode(buffer, true);
        }
        if (owf == null || breakLoops) {
            throw new Asn1MissingRequiredException(fieldNames[5]);
        }
        if (salt != null) {
            implicitLen += salt.encode(buffer, true);
        }
        if (salt == null || breakLoops) {
            throw new Asn1MissingRequiredException(fieldNames[7]);
        }

        // At this point codeLength is only the content length, for example 40 bytes for the four
        // fields together.
        codeLength += implicitLen;

        // encodeTagAndLength returns the header size, so with 40 content bytes and a one-byte tag
        // and one-byte length the method returns 42.
        if (explicit) {

            implicitLen = codeLength;
            implicitLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    codeLength);
            codeLength = implicitLen;
        }
        return codeLength;
    } /* encode */

    /**
     * Resets every field to null; the no-arg constructor and decode both depend on starting from
     * this empty state.
     */
    public void init() {
        salt = null;
        owf = null;
        iterationCount = null;
        mac = null;
    }

    /**
     * Label table indexed by both the missing-field exceptions and print; its contents are fixed
     * at class load.
     */
    private static final String[] fieldNames;
    static {
        // Thirteen slots. Starting from i = -1 and j = 0, the default branch fills slot 0, cases 0
        // to 10 fill slots 1 to 11, and case 11 fills slot 12 and leaves the labelled loop.
        String[] error = new String[13];
        int i = -1;
        int j = 0;
        fieldNames_0: while (true) {
            String tmp = "";
            char[] fieldNames_0_a0 = tmp.toCharArray();
            for (int fieldNames_0_i0 = 0, fieldNames_0_i1 = 0, fieldNames_0_i2 = fieldNames_0_a0.length; fieldNames_0_i2 > fieldNames_0_i1
                    || fieldNames_0_i0 != 0; ) {
                if (fieldNames_0_i0 != 0) {
                    fieldNames_0_i0 = 0;
                }
                // Each character is XORed with a key picked by its position modulo 5, so the key
                // cycles through five values along the array.
                fieldNames_0_a0[fieldNames_0_i1] = (char) (fieldNames_0_a0[fieldNames_0_i1] ^ (fieldNames_0_i1 % 5 != 0 ? fieldNames_0_i1 % 5 != 1 ? fieldNames_0_i1 % 5 != 2 ? fieldNames_0_i1 % 5 != 3 ? 4
                        : '\017'
                        : '\"'
                        : '2'
                        : 'h'));
                fieldNames_0_i1++;
            }
            switch (i) {
                case 0:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 1;
                    j = 2;
                    break;
                case 1:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 2;
                    j = 3;
                    break;
                case 2:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 3;
                    j = 4;
                    break;
                case 3:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 4;
                    j = 5;
                    break;
                case 4:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 5;
                    j = 6;
                    break;
                case 5:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 6;
                    j = 7;
                    break;
                case 6:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 7;
                    j = 8;
                    break;
                case 7:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 8;
                    j = 9;
                    break;
                case 8:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 9;
                    j = 10;
                    break;
                case 9:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 10;
                    j = 11;
                    break;
                case 10:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 11;
                    j = 12;
                    break;
                case 11:
                    error[j] = new String(fieldNames_0_a0).intern();
                    break fieldNames_0;
                default:
                    error[j] = new String(fieldNames_0_a0).intern();
                    i = 0;
                    j = 1;
            }
        }
        fieldNames = error;
        // Runs only after fieldNames is assigned, so the table is in place before the key is set.
        setKey(AsnKeys.key);
    } /* static initializer for fieldNames */

    @Override
    public void print(PrintStream _ps, String _name, int _indent) {
        try {
            indent(_ps, _indent);
            _ps.println(_name + fieldNames[12]);
            if (salt != null)
                salt.print(_ps, fieldNames[8], _indent + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (owf != null)
                owf.print(_ps, fieldNames[11], _indent + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (iterationCount != null)
                iterationCount.print(_ps, fieldNames[9], _indent + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (mac != null)
                mac.print(_ps, fieldNames[10], _indent + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_ps, _indent);
        _ps.println("");
    } /* print */

} /* PBMParameter */
