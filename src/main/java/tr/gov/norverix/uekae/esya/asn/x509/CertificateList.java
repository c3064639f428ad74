/*
 * Holds three required parts, tbsCertList, signatureAlgorithm and signature, and moves them to and
 * from BER as one SEQUENCE. decode clears the fields, then reads the parts in that fixed order
 * from a length-bounded context; it rejects a missing part or a trailing SEQUENCE or BIT STRING.
 * encode writes the parts last to first and adds the header after the content. equals and hashCode
 * go field by field, and print writes an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CertificateList extends Asn1Type {
    /********************  Static Initializer  ********************/
    static {
        // Runs once at class initialization, before the fieldNames array below is built, and
        // passes KeyHolder.key to Asn1Type.setKey.
        Asn1Type.setKey(KeyHolder.key);
    }
    private static final long serialVersionUID = 55L;

    /********************  Init. Class Members  ********************/
    public TBSCertList tbsCertList;
    /**
     * All three fields are public and required: encode throws if any of them is null, while decode
     * either fills every one or throws.
     */
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    /********************  asn1j Runtime  ********************/
    /*
     * Names and messages used by print, decode and encode;
     * stored XOR-masked and unmasked once at class load.
     */
    private static final String[] fieldNames = {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    /**
     * XORs each character with one of five constants chosen by its position modulo 5; running the
     * function twice restores the input, and intern returns the pooled copy.
     */
    private static String unmask (String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 6 : k == 1 ? 116 : k == 2 ? 29 : k == 3 ? 9 : 69));
        }
        return new String(chars).intern();
    }

    /********************  Constructor(s)  ********************/
    public CertificateList () {
        init ();
    }

    /**
     * Stores the given references as they are, without checking for null; a null part only
     * surfaces when encode is called.
     */
    public CertificateList(TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.tbsCertList = tbsCertList;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /********************  Init Method  ********************/
    public void init () {
        tbsCertList = null;
        signatureAlgorithm = null;
        signature = null;
    }

    /********************  BER Methods  ********************/
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen)
    {
        // With explicit set, the outer SEQUENCE tag is matched here and elemLen becomes its
        // content length; otherwise the caller has already read the tag and supplies that length.
        if (explicit) {
            elemLen = matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        // Clearing first means that when a later part is missing and an exception is thrown, the
        // fields not yet reached are null rather than left over from an earlier decode.
        init ();

        IntHolder len = new IntHolder ();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext
            (buffer, elemLen);
        boolean explicitTag;

        // universal, constructed, SEQUENCE
        explicitTag = false;
        if (context.matchElemTag
            ((short)0,
            (short)32,
            16, len, explicitTag)) {
            tbsCertList = new TBSCertList ();
            tbsCertList.decode (buffer, true, len.value);
        }
        else {
            throw new Asn1MissingRequiredException
                (buffer, fieldNames[4]);
        }

        // universal, constructed, SEQUENCE
        explicitTag = false;
        if (context.matchElemTag
            ((short)0,
            (short)32,
            16, len, explicitTag)) {
            signatureAlgorithm = new AlgorithmIdentifier ();
            signatureAlgorithm.decode (buffer, true, len.value);
        }
        else {
            throw new Asn1MissingRequiredException
                (buffer, fieldNames[5]);
        }

        // universal, primitive, BIT STRING
        explicitTag = false;
        if (context.matchElemTag
            ((short)0,
            (short)0,
            3, len, explicitTag)) {
            signature = new Asn1BitString ();
            signature.decode (buffer, true, len.value);
        }
        else {
            throw new Asn1MissingRequiredException
                (buffer, fieldNames[6]);
        }

        // Bytes left after the signature are tolerated unless they start with another SEQUENCE or
        // BIT STRING, which would be a repeated or misplaced part and raises a sequence-order
        // error.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag ();
            if (tag.equals((short)0,
                (short)32, 16) ||
                tag.equals((short)0,
                (short)0, 3)) {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    /**
     * Parts are written signature first and tbsCertList last, with the SEQUENCE header after them,
     * so the buffer grows toward its start and changing the order would reverse the output. For
     * example, parts of 10, 15 and 200 bytes sum to 225; with explicit set, one tag byte and two
     * length bytes bring the return to 228.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int size = 0;

        if (signature != null) {
            size += signature.encode (buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException
                (fieldNames[9]);
        }

        if (signatureAlgorithm != null) {
            size += signatureAlgorithm.encode (buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException
                (fieldNames[7]);
        }

        if (tbsCertList != null) {
            size += tbsCertList.encode (buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException
                (fieldNames[8]);
        }

        if (explicit) {
            size += buffer.encodeTagAndLength
                (Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    /********************  Testing Methods  ********************/
    public boolean equals (Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CertificateList)) {
            return false;
        }

        CertificateList val = (CertificateList)obj;

        // Each field must be null on both sides or equal by its own equals, and the first mismatch
        // returns false.
        if (tbsCertList == null) {
            if (val.tbsCertList != null) {
                return false;
            }
        }
        else if (!tbsCertList.equals (val.tbsCertList)) {
            return false;
        }

        if (signatureAlgorithm == null) {
            if (val.signatureAlgorithm != null) {
                return false;
            }
        }
        else if (!signatureAlgorithm.equals (val.signatureAlgorithm)) {
            return false;
        }

        if (signature == null) {
            if (val.signature != null) {
                return false;
            }
        }
        else if (!signature.equals (val.signature)) {
            return false;
        }

        return true;
    }

    public int hashCode ()
    {
        // Starts at 1 and folds in each non-null field with multiplier 31; a null field is skipped
        // rather than counted as zero, so an object with every field null hashes to 1.
        int ret = 1;

        if (tbsCertList != null) {
            ret = ret * 31 + tbsCertList.hashCode ();
        }

        if (signatureAlgorithm != null) {
            ret = ret * 31 + signatureAlgorithm.hashCode ();
        }

        if (signature != null) {
            ret = ret * 31 + signature.hashCode ();
        }

        return ret;
    }

    /**
     * Prints the header line, then each non-null field one indent deeper, then a closing line at
     * the original indent.
     */
    public void print (PrintStream out, String fieldName, int indent)
    {
        indent (out, indent);

        out.println (fieldName + fieldNames[0]);

        //  Print each element of this class.
        //  Print Mandatory field: tbsCertList
        if (tbsCertList != null) {
            tbsCertList.print (out, fieldNames[3], indent + 1);
        }

        //  Print Mandatory field: signatureAlgorithm
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print (out, fieldNames[2], indent + 1);
        }

        //  Print Mandatory field: signature
        if (signature != null) {
            signature.print (out, fieldNames[1], indent + 1);
        }

        indent (out, indent);

        out.println ("");
    }
}
