/*
 * Holds a BER SEQUENCE OF OBJECT IDENTIFIER values in the public elements array: decode fills it
 * from a buffer, encode writes it back, and print lists each entry. All three read
 * SignPolExtensions.stopFlag once on entry, and when it is true each loop stops after its first
 * element. encode and getLength dereference elements, so an instance built with the no-argument
 * constructor must have elements set before those calls.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CMSAttrs extends Asn1Type
{

    static
    {
        setKey(KeyHolder.KEY);
    }

    //constructor
    public CMSAttrs()
    {
        this.elements = null;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show up in encoding.
     */
    public CMSAttrs(Asn1ObjectIdentifier[] x)
    {
        this.elements = x;
    }

    //constructor
    public CMSAttrs(int init_count)
    {
        this.elements = new Asn1ObjectIdentifier[init_count];
    }

    //decode
    public void decode(Asn1BerDecodeBuffer pp_a2EdcDecodeBuf, boolean mp_a2TagIsExplicit, int mp_a2Len)
    {
        boolean stopFlag = SignPolExtensions.stopFlag;

        // With explicit tagging the outer SEQUENCE header is consumed here and its length replaces
        // mp_a2Len; otherwise the caller's length bounds the contents.
        if (mp_a2TagIsExplicit) {
            try {mp_a2Len = matchTag(pp_a2EdcDecodeBuf, Asn1Tag.SEQUENCE);} catch (Asn1Exception _ae) {throw _ae;}
        }

        LinkedList tempList = new LinkedList();
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(pp_a2EdcDecodeBuf, mp_a2Len);

        // Reads OIDs until the context's length is used up; empty contents give a zero-length
        // array rather than null.
        while (!decodeContext.expired()) {
            Asn1ObjectIdentifier tempElem = new Asn1ObjectIdentifier();
            tempElem.decode(pp_a2EdcDecodeBuf, true, 0);
            tempList.add(tempElem);
            if (stopFlag) break;
        }
        int elemCount = tempList.size();
        this.elements = new Asn1ObjectIdentifier[elemCount];
        tempList.toArray(elements);

    }   //end of decode

    //encode
    public int encode(Asn1BerEncodeBuffer pp_a3EdcEncodeBuf, boolean mp_a3TagAndLenFlag)
    {
        boolean stopFlag = SignPolExtensions.stopFlag;
        int lengthSoFar = 0;
        // Walks from the last element to the first and adds the SEQUENCE header only after the
        // contents, because the header needs the summed content length; e.g. two OIDs of 5 and 7
        // encoded bytes give lengthSoFar 12 before the header.
        for(int i = elements.length - 1; i >= 0; --i) {

            lengthSoFar += elements[i].encode(pp_a3EdcEncodeBuf,true);
            if (stopFlag) break;
        }
        if (mp_a3TagAndLenFlag)
        {
            lengthSoFar += pp_a3EdcEncodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, lengthSoFar);
        }
        return lengthSoFar;
    }   // end of encode()

    /**
     * Returns the number of OIDs, not an encoded byte length.
     */
    public int getLength()
    {
        return this.elements.length;
    }

    //print
    public void print(PrintStream ps_a4PrintStrm, String mps_a4FldName, int mp_a4IndentLevel)
    {
        boolean stopFlag = SignPolExtensions.stopFlag;
        if (this.elements != null)
        {
            for (int i=0; i < this.elements.length; i++) {
                // Each entry is printed under the field name with its index appended, e.g.
                // "attrs[0]", at the same indent level.
                String tempName = mps_a4FldName + "[" + i + "]";
                this.elements[i].print(ps_a4PrintStrm, tempName, mp_a4IndentLevel);
                if (stopFlag) break;
            }
        }
    }
        
    public Asn1ObjectIdentifier[] elements;

    /**
     * Don't touch this
     */
    private static final long serialVersionUID = 55;
}
