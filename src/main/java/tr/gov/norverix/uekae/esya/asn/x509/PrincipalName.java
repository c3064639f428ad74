/*
 * Encodes and decodes a BER SEQUENCE with two required components: an integer under context tag
 * [0] and a _SeqOfKerberosString under context tag [1], each inside a constructed explicit tag.
 * decode first clears both fields through init. It then reads the two components in order inside a
 * context bounded by the sequence length, checks that the integer fits in a Java int, and rejects
 * a repeated [0] or [1] after the second component. encode writes the components back to front and
 * adds the SEQUENCE header last when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PrincipalName extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1Integer name_type;
    public _SeqOfKerberosString name_string;
    /**
     * Label strings for exception messages and print output, filled once by the static initializer
     * and read at fixed positions by each method.
     */
    private static final String[] labels;
    public PrincipalName() {
        super();
        init();
    }
    /**
     * Wraps the long in a new Asn1Integer; its 32-bit range is checked only when encoding or
     * decoding, not here.
     */
    public PrincipalName(long name_type_value,
                         _SeqOfKerberosString new_name_string) {
        super();
        name_type = new Asn1Integer(name_type_value);
        name_string = new_name_string;
    }
    public PrincipalName(Asn1Integer new_name_type, _SeqOfKerberosString new_name_string) {
        name_type = new_name_type;
        name_string = new_name_string;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer aBuf, boolean explicit, int implicitLen) {
        Asn1BerDecodeContext lcxt = null;
        Asn1Tag lexttag = null;
        int llen = 0;
        int dataLen = 0;
        try {
            // With explicit set, matchTag consumes the universal SEQUENCE header and returns its
            // content length; otherwise the caller has already read the header and passes that
            // length in.
            dataLen = explicit ? matchTag (aBuf, Asn1Tag.SEQUENCE) : implicitLen;
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // Clearing both fields first keeps values from an earlier decode from surviving a failed
        // one.
        init ();
        lcxt = new Asn1BerDecodeContext (aBuf, dataLen);
        IntHolder llenH = new IntHolder ();
        // Matches tag class 0x80 (context-specific) with form 0x20 (constructed) and number 0,
        // storing the tag's declared length in llenH.
        if (lcxt.matchElemTag ((short)0x80, (short)0x20, 0, llenH, true)) {
            name_type = new Asn1Integer ();
            // The integer carries its own universal INTEGER header inside [0], so it is decoded
            // with explicit set to true.
            name_type.decode (aBuf, true, llenH.value);
            try {
                // Values outside the signed 32-bit range, such as 2147483648, fail with a
                // constraint violation that carries the value.
                if ((name_type.value < Integer.MIN_VALUE) || (name_type.value > Integer.MAX_VALUE)) {
                    throw new Asn1ConsVioException(labels[8],
                            name_type.value);
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
            if (lcxt.matchElemTag ((short)0x80, (short)0x20, 1, llenH, true)) {
                // The byte count is sampled before and after the inner decode so the bytes
                // actually consumed can be compared with the length in the [1] header.
                llen = aBuf.getByteCount ();
                name_string = new _SeqOfKerberosString ();
                name_string.decode (aBuf, true, llenH.value);
                llen = aBuf.getByteCount () - llen;
                try {
                    // A mismatch, for example a [1] header declaring 12 bytes whose contents
                    // decode in 10, raises an invalid-length error; a length of -9999 skips the
                    // check.
                    if ((llen != llenH.value) && (llenH.value != -9999)) {
                        throw new Asn1InvalidLengthException();
                    }
                }
                catch (Asn1Exception ex) {
                    throw ex;
                }
                if (!AlgorithmIdentifier.bypass) {
                    try {
                        // If bytes remain in the sequence, a further [0] or [1] tag means a
                        // component is repeated or out of order; any other trailing tag is left
                        // unread.
                        if (!lcxt.expired()) {
                            lexttag = aBuf.peekTag ();
                            if ((lexttag.equals ((short)0x80, (short)0x20, 0)) || (lexttag.equals ((short)0x80, (short)0x20, 1))) {
                                throw new Asn1SeqOrderException();
                            }
                        }
                    }
                    catch (Asn1Exception ex) {
                        throw ex;
                    }
                    return;
                }
            }
            // Reached when the [1] tag is absent or when AlgorithmIdentifier.bypass is set.
            throw new Asn1MissingRequiredException(aBuf,
                    labels[6]);
        }
        else {
            // The [0] component is required, so content that does not start with it fails here.
            throw new Asn1MissingRequiredException(aBuf,
                    labels[7]);
        }
    }
    @Override
    public int encode(Asn1BerEncodeBuffer aBuf, boolean explicit) {
        int llen = 0;
        int dataLen = 0;
        // The buffer is filled from the end, so the last component, name_string, is written first
        // and name_type is then placed in front of it.
        if (name_string != null) {
            dataLen += name_string.encode (aBuf, true);
            // At this point dataLen holds only the name_string bytes, which is exactly the length
            // the [1] header must declare.
            dataLen += aBuf.encodeTagAndLength ((short)0x80, (short)0x20, 1, dataLen);
            if (!AlgorithmIdentifier.bypass) {
                if (name_type != null) {
                    try {
                        if ((name_type.value < Integer.MIN_VALUE) || (name_type.value > Integer.MAX_VALUE)) {
                            throw new Asn1ConsVioException(labels[5],
                                    name_type.value);
                        }
                    }
                    catch (Asn1Exception ex) {
                        throw ex;
                    }
                    // llen keeps the integer's own size because the [0] header covers only it,
                    // while dataLen already includes the [1] part. Example: a 20-byte name_string
                    // plus a 2-byte [1] header gives 22. A 3-byte integer plus a 2-byte [0] header
                    // brings this to 27, and a 2-byte SEQUENCE header makes 29.
                    llen = name_type.encode (aBuf, true);
                    dataLen += llen;
                    dataLen += aBuf.encodeTagAndLength ((short)0x80, (short)0x20, 0, llen);
                    if (explicit) {
                        dataLen += aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, dataLen);
                    }
                    return dataLen;
                }
                else {
                    try {
                        // name_string is present but name_type is null, so the required [0]
                        // component cannot be written.
                        throw new Asn1MissingRequiredException(labels[3]);
                    }
                    catch (Asn1Exception ex) {
                        throw ex;
                    }
                }
            }
        }
        try {
            // Reached when name_string is null or AlgorithmIdentifier.bypass is set; encode then
            // throws instead of returning a length.
            throw new Asn1MissingRequiredException(labels[4]);
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }
    @Override
    public boolean equals(Object anObj) {
        if (this == anObj) {
            return true;
        }
        try {
            if (!(anObj instanceof PrincipalName)) {
                return false;
            }
        }
        catch (Asn1ConsVioException ex) {
            throw ex;
        }
        // Fields are compared pairwise: two nulls count as equal, and a null against a non-null
        // value makes the objects unequal.
        boolean result=true;
        PrincipalName cmp = (PrincipalName) anObj;
        try {
            if (name_type==null) {
                if (cmp.name_type!=null)
                    result=false;
            } else
                result = result && name_type.equals(cmp.name_type);
        } catch (Asn1ConsVioException ex) {throw ex;}
        try {
            // Returns early once name_type already differs, skipping the name_string comparison.
            if(!result)
                return result;
            if (name_string==null) {
                if (cmp.name_string!=null)
                    result=false;
            } else
                result = result && name_string.equals(cmp.name_string);
        } catch (Asn1ConsVioException ex) {throw ex;}
        return result;
    }

    @Override
    public int hashCode() {
      // Folds in each non-null field with multiplier 31; with both fields null the result is 1,
      // matching equals, which treats such objects as equal.
      int ret = 1;
      if (name_type!=null)
        ret = 31*ret + name_type.hashCode();
		if (name_string!=null)
		  ret = 31*ret + name_string.hashCode();
      return ret;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        name_type = null;
        name_string = null;
    }
    @Override
    public void print(PrintStream ps, String label, int level) {
        try {
            indent(ps, level);
            // Prints the caller's label with a fixed suffix, then each present field one level
            // deeper, and closes the block with an indented blank line.
            ps.println(label + labels[2] );
            if (name_type != null) {
                name_type.print(ps, labels[1], level + 1);
            }
        }
        catch (Asn1ConsVioException ex) {
            throw ex;
        }
        if (name_string != null) {
            name_string.print(ps, labels[0], level + 1);
        }
        indent(ps, level);
        ps.println("");
    }

    static {
        // For each entry, the character at position pos is XORed with one of five constants picked
        // by pos % 5, and the resulting string is interned.
        String[] tmpLabels = new String[9];
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] cur = encoded[index].toCharArray();
            int len = cur.length;
            int pos = 0;
            // the first char is decoded before the length is checked
            if (cur.length > 0) do {
                int key = pos % 5;
                cur[pos] ^= (char) (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 99 : 101 : 30 : 110 : 82);
                pos++;
            } while (pos < len);
            tmpLabels[index] = new String(cur).intern();
        }
        labels = tmpLabels;
        setKey(EncodingKeyTable.key);
    }
}
