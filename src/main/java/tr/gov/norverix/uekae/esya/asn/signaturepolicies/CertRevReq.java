/*
 * Models a BER SEQUENCE with two required RevReq members: endCertRevReq, encoded with its own
 * universal SEQUENCE tag, followed by caCerts, wrapped in an explicit context tag [0]. decode
 * resets both fields with init and reads them in that order; encode writes them in reverse order
 * into the buffer; print walks them one indent level deeper. The labels table built by the static
 * block supplies the member names used in error messages and printed output.
 * SignPolExtensions.stopFlag is read at the start of decode and encode, and when it is true each
 * raises Asn1MissingRequiredException after its first member.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class CertRevReq extends Asn1Type
{

    //constructor
    public CertRevReq()
    {
        init();
    }

    /**
     * Stores the two RevReq objects as given, the first as endCertRevReq and the second as
     * caCerts.
     */
    public CertRevReq(RevReq p_revreq, RevReq p_r_revreq)
    {
        this.endCertRevReq = p_revreq;
        this.caCerts = p_r_revreq;
    }

    //decode
    public void decode(Asn1BerDecodeBuffer pp_a2EdcDecodeBuf, boolean mp_a2TagIsExplicit, int mp_a2Len)
    {
        boolean stopFlag = SignPolExtensions.stopFlag;
        if (mp_a2TagIsExplicit)
        {
            try { mp_a2Len = matchTag(pp_a2EdcDecodeBuf, Asn1Tag.SEQUENCE); } catch (Asn1Exception _ae) {throw _ae;}
        }

        // Clears members left by an earlier decode, so a failure partway through leaves nulls
        // instead of stale values.
        init();

        int a2LenBeforeDecode;
        Asn1Tag tempAsn1Tag;
        RevReq mp_a2TempElem;

        // sequence elements decode
        Asn1BerDecodeContext a2SequenceContext = new Asn1BerDecodeContext(pp_a2EdcDecodeBuf, mp_a2Len);
        IntHolder matchedTagLen = new IntHolder();

        // endCertRevReq - required, universal SEQUENCE tag
        try {
            // Tag class 0 with constructed form 0x20 and number 16 is the universal SEQUENCE tag;
            // if the next element lacks it, decoding fails with the name from labels[1].
            if (! a2SequenceContext.matchElemTag((short) 0, (short) 32, 16, matchedTagLen, false)) throw new Asn1MissingRequiredException(pp_a2EdcDecodeBuf, labels[1]);
            mp_a2TempElem = new RevReq();
            this.endCertRevReq = mp_a2TempElem;
            mp_a2TempElem.decode(pp_a2EdcDecodeBuf, true, matchedTagLen.value);
            if (stopFlag) throw new Asn1MissingRequiredException(pp_a2EdcDecodeBuf, labels[1]);
        } catch (Asn1Exception _ae) {throw _ae;}
        
        // caCerts - required, context tag [0]
        try {
           // Class 0x80 with constructed form and number 0 is the [0] wrapper; matchedTagLen then
           // holds the wrapper's content length, and the RevReq inside is decoded with its own
           // explicit tag.
           if (! a2SequenceContext.matchElemTag ((short)0x80, (short)0x20, 0, matchedTagLen, true))throw new Asn1MissingRequiredException(pp_a2EdcDecodeBuf, labels[0]);
            a2LenBeforeDecode = pp_a2EdcDecodeBuf.getByteCount();
            this.caCerts = new RevReq();
            this.caCerts.decode(pp_a2EdcDecodeBuf, true, matchedTagLen.value);
            // Bytes consumed by the inner decode must equal the wrapper length; e.g. a [0] of
            // length 20 whose RevReq uses 18 bytes raises Asn1InvalidLengthException.
            int mp_a2DecodedCount = pp_a2EdcDecodeBuf.getByteCount() - a2LenBeforeDecode;
            // -9999 marks an indefinite length
            if (mp_a2DecodedCount != matchedTagLen.value && matchedTagLen.value != -9999) throw new Asn1InvalidLengthException();
            if (stopFlag) throw new Asn1MissingRequiredException(pp_a2EdcDecodeBuf, labels[0]);
            // a known element tag after the last element is out of order
            if (a2SequenceContext.expired()) return;
            tempAsn1Tag = pp_a2EdcDecodeBuf.peekTag();
            if (tempAsn1Tag.equals((short) 0, (short)0x20, 16) || tempAsn1Tag.equals((short)0x80, (short)0x20, 0))
                throw new Asn1SeqOrderException();
        } catch (Asn1Exception _ae) {throw _ae;}
    }

    //encode
    public int encode(Asn1BerEncodeBuffer pp_a3EdcEncodeBuf, boolean mp_a3TagAndLenFlag)
    {
        boolean stopFlag = SignPolExtensions.stopFlag;
        int mp_a3Len = 0, mp_a3MemberLen;

        // caCerts is written first and then gets its [0] header, whose length is the member's own
        // encoded length, not the running total.
        if (this.caCerts != null)
        {
            mp_a3MemberLen = this.caCerts.encode(pp_a3EdcEncodeBuf, true);
            mp_a3Len += mp_a3MemberLen;
            mp_a3Len += pp_a3EdcEncodeBuf.encodeTagAndLength ((short)0x80, (short)0x20, 0, mp_a3MemberLen);
        }
        else throw new Asn1MissingRequiredException(labels[6]);

        if (stopFlag) throw new Asn1MissingRequiredException(labels[6]);

        // endCertRevReq is encoded with its own tag, so no extra wrapper length is added; the
        // outer SEQUENCE header at the end then covers both members.
        if (this.endCertRevReq != null)
        {
            mp_a3MemberLen = this.endCertRevReq.encode(pp_a3EdcEncodeBuf, true);
            mp_a3Len += mp_a3MemberLen;
        } else throw new Asn1MissingRequiredException(labels[5]);

        if (stopFlag) throw new Asn1MissingRequiredException(labels[5]);

        // For example, if caCerts encodes to 10 bytes plus a 2-byte [0] header and endCertRevReq
        // to 15 bytes, mp_a3Len is 27 before the outer SEQUENCE header is added.
        if (mp_a3TagAndLenFlag)
        {
            mp_a3Len += pp_a3EdcEncodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, mp_a3Len);
        }

        return mp_a3Len;
    }

    // init
    public void init()
    {
        this.endCertRevReq = null;
        this.caCerts = null;
    }   // end of init

    //print
    public void print(PrintStream ps_a4PrintStrm, String mps_a4FldName, int mp_a4IndentLevel)
    {

        int nextLevel;
        // The header line uses labels[2]; the members follow one level deeper under labels[4] and
        // labels[3], and an indented blank line closes the block.
        try { indent(ps_a4PrintStrm, mp_a4IndentLevel); ps_a4PrintStrm.println(mps_a4FldName + labels[2] );} catch (Asn1MissingRequiredException _he) {throw _he;}
        if (this.endCertRevReq != null)
        {
            nextLevel = mp_a4IndentLevel + 1;
            this.endCertRevReq.print(ps_a4PrintStrm, labels[4], nextLevel);

        }

        if (this.caCerts != null)
        {
            nextLevel = mp_a4IndentLevel + 1;
            try{this.caCerts.print(ps_a4PrintStrm, labels[3], nextLevel);} catch (Asn1MissingRequiredException _he) {throw _he;};
        }
        indent(ps_a4PrintStrm, mp_a4IndentLevel);
        ps_a4PrintStrm.println("");
    }
        
    public RevReq endCertRevReq;
    private static final String[] labels;

    /**
     * Don't touch this
     */
    private static final long serialVersionUID = 55;

    public RevReq caCerts;
    /**
     * Fills seven label slots, one per pass: state -1 writes slot 0 and each following state
     * writes the next slot, until state 5 writes slot 6 and publishes the array as labels. setKey
     * is called only after the loop ends.
     */
    static
    {
        String tempArray[] = new String[7];
        StringBuilder strBuilder = new StringBuilder();
        int state = -1;
        int i = 0;
        do
        {
            char tempCharArray[] = strBuilder.toString().toCharArray();
            int key = tempCharArray.length;
            for(int j = 0; j < key;)
            {
                char c = tempCharArray[j];
                // Each character is XORed with a value picked by its position modulo 5, and
                // position 4 takes the default branch.
                switch(j % 5)
                {
                default:
                    c ^= 0x36;
                    break;

                case 0: // '\0'
                    c ^= 0x4f;
                    break;

                case 1: // '\001'
                    c ^= 4;
                    break;

                case 2: // '\002'
                    c ^= 0x7e;
                    break;

                case 3: // '\003'
                    c ^= 0x5c;
                    break;
                }
                tempCharArray[j] = c;
                j++;
            }

            switch(state)
            {
            default:
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 0;
                strBuilder = new StringBuilder();
                i = 1;
                continue;

            case 0: // '\0'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 1;
                strBuilder = new StringBuilder();
                i = 2;
                continue;

            case 1: // '\001'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 2;
                strBuilder = new StringBuilder();
                i = 3;
                continue;

            case 2: // '\002'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 3;
                strBuilder = new StringBuilder();
                i = 4;
                continue;

            case 3: // '\003'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 4;
                strBuilder = new StringBuilder();
                i = 5;
                continue;

            case 4: // '\004'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 5;
                strBuilder = new StringBuilder();
                i = 6;
                continue;

            case 5: // '\005'
                tempArray[i] = (new String(tempCharArray)).intern();
                labels = tempArray;
                break;
            }
            break;
        } while(true);
        setKey(KeyHolder.KEY);
    }
}
