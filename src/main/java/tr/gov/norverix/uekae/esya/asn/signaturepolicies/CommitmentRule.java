/*
 * Holds one commitment rule as a BER SEQUENCE of seven components and converts it to and from
 * bytes. decode first reads the required untagged SEQUENCE component, then up to six optional
 * components under explicit context tags [0] to [5], tried in that fixed order, and compares the
 * bytes each one consumes with the length from its tag. encode visits the same components in
 * reverse and writes each one's content before its tag, so the buffer is filled back to front.
 * print writes the present components indented one level below the rule's heading. init sets all
 * seven fields to null, and decode calls it first so no value survives from an earlier decode.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Fields are public and may be set directly; encode only requires selCommitmentTypes and writes
 * each of the others only when it is non-null.
 */
public class CommitmentRule extends Asn1Type {

    private static final long serialVersionUID = 55;

    public SelectedCommitmentTypes selCommitmentTypes;
    public SignerAndVerifierRules signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition timeStampTrustCondition;
    public AttributeTrustCondition attributeTrustCondition;
    public AlgorithmConstraintSet algorithmConstraintSet;
    public SignPolExtensions signPolExtensions;

    /**
     * All components start null, so selCommitmentTypes must be assigned before encode is called or
     * it throws Asn1MissingRequiredException.
     */
    public CommitmentRule() {
        init();
    }

    /**
     * Only the required component is set; the six optional ones keep their null default and are
     * left out by encode.
     */
    public CommitmentRule(SelectedCommitmentTypes that) {
        this.selCommitmentTypes = that;
    }

    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes, SignerAndVerifierRules signerAndVeriferRules, SigningCertTrustCondition signingCertTrustCondition, TimestampTrustCondition timeStampTrustCondition, AttributeTrustCondition attributeTrustCondition, AlgorithmConstraintSet algorithmConstraintSet, SignPolExtensions signPolExtensions) {
        this.selCommitmentTypes = selCommitmentTypes;
        this.signerAndVeriferRules = signerAndVeriferRules;
        this.signingCertTrustCondition = signingCertTrustCondition;
        this.timeStampTrustCondition = timeStampTrustCondition;
        this.attributeTrustCondition = attributeTrustCondition;
        this.algorithmConstraintSet = algorithmConstraintSet;
        this.signPolExtensions = signPolExtensions;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLength) {


        // When explicit, the universal SEQUENCE tag is matched here and its length is used;
        // otherwise the caller has already read an implicit tag and passes its length.
        int len;

        len=explicit?
            matchTag(decoder, Asn1Tag.SEQUENCE):
            implicitLength;
        init();
        // The context limits tag matching to len bytes, so the optional checks below stop at the
        // end of this sequence and leave the bytes after it alone.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(decoder, len);
        IntHolder lenHolder = new IntHolder();
        boolean seq_0=false;

        // Looks for a universal constructed tag number 16; lenHolder receives its length. If it is
        // absent, the rule cannot be built and decoding fails at once.
        seq_0=ctxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false);
        if (seq_0) {

            selCommitmentTypes = new SelectedCommitmentTypes();
            selCommitmentTypes.decode(decoder,true,lenHolder.value);
            if (SignPolExtensions.controlFlag) throw new Asn1MissingRequiredException(decoder,elementNames[0]);
        }else throw new Asn1MissingRequiredException(decoder,elementNames[0]);

        // Each optional component sits under a constructed context tag; when the tag is not next,
        // the field stays null from init and decoding moves on.
        if (ctxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {

            // The byte count is taken before and after the inner decode so the consumed size can
            // be checked against the [0] length; for example, a [0] length of 12 with only 10
            // bytes read throws Asn1InvalidLengthException.
            int pos=decoder.getByteCount();
            signerAndVeriferRules = new SignerAndVerifierRules();
            signerAndVeriferRules.decode(decoder, true, lenHolder.value);
            int lastPos=(decoder.getByteCount()-pos);

            if(lastPos!=lenHolder.value) {
                if(lenHolder.value!=-9999)
                    throw new Asn1InvalidLengthException();
            }


        }


        // Tags [1] to [5] repeat the same pattern. Because each tag is tried only once and in
        // order, a component that appears before a lower-numbered one is not matched here.
        if (ctxt.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {

            int pos=decoder.getByteCount();
            signingCertTrustCondition = new SigningCertTrustCondition();
            signingCertTrustCondition.decode(decoder, true, lenHolder.value);
            int lastPos=(decoder.getByteCount()-pos);

            if(lastPos!=lenHolder.value) {
                if(lenHolder.value!=-9999)
                    throw new Asn1InvalidLengthException();
            }


        }


        if (ctxt.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {

            int pos=decoder.getByteCount();
            timeStampTrustCondition = new TimestampTrustCondition();
            timeStampTrustCondition.decode(decoder, true, lenHolder.value);
            int lastPos=(decoder.getByteCount()-pos);

            if(lastPos!=lenHolder.value) {
                if(lenHolder.value!=-9999)
                    throw new Asn1InvalidLengthException();
            }


        }


        if (ctxt.matchElemTag((short) 128, (short) 32, 3, lenHolder, true)) {

            int pos=decoder.getByteCount();
            attributeTrustCondition = new AttributeTrustCondition();
            attributeTrustCondition.decode(decoder, true, lenHolder.value);
            int lastPos=(decoder.getByteCount()-pos);

            if(lastPos!=lenHolder.value) {
                if(lenHolder.value!=-9999)
                    throw new Asn1InvalidLengthException();
            }


        }


        if (ctxt.matchElemTag((short) 128, (short) 32, 4, lenHolder, true)) {

            int pos=decoder.getByteCount();
            algorithmConstraintSet = new AlgorithmConstraintSet();
            algorithmConstraintSet.decode(decoder, true, lenHolder.value);
            int lastPos=(decoder.getByteCount()-pos);

            if(lastPos!=lenHolder.value) {
                if(lenHolder.value!=-9999)
                    throw new Asn1InvalidLengthException();
            }


        }


        if (ctxt.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {

            int pos=decoder.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(decoder, true, lenHolder.value);
            int lastPos=(decoder.getByteCount()-pos);

            if(lastPos!=lenHolder.value) {
                if(lenHolder.value!=-9999)
                    throw new Asn1InvalidLengthException();
            }


        }


        // a known component left after the decoded ones is out of order
        if (!ctxt.expired()) {
            Asn1Tag tag = decoder.peekTag();

            // Tags that belong to none of the seven components are left unread and cause no error.
            if (tag.equals((short) 0, (short) 32, 16)
                    || tag.equals((short) 128, (short) 32, 0)
                    || tag.equals((short) 128, (short) 32, 1)
                    || tag.equals((short) 128, (short) 32, 2)
                    || tag.equals((short) 128, (short) 32, 3)
                    || tag.equals((short) 128, (short) 32, 4)
                    || tag.equals((short) 128, (short) 32, 5))
                throw new Asn1SeqOrderException();

        }

    }

    /**
     * Returns the number of bytes written, including the SEQUENCE header when explicit is true.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encoder, boolean explicit) {


        int len = 0;

        // Components are written from [5] down to the required one because the buffer grows toward
        // the front, so the finished bytes read in the order decode expects.
        if (signPolExtensions != null) {
            int elemLen = signPolExtensions.encode(encoder, true);
            // elemLen counts the inner value, including its own SEQUENCE header; the [5] tag and
            // its length are added around it. For a 20-byte inner value with a short-form length,
            // the header is 2 bytes, giving 22.
            len += elemLen + encoder.encodeTagAndLength((short) 128, (short) 32, 5, elemLen);
        }

        if (algorithmConstraintSet != null) {
            int elemLen = algorithmConstraintSet.encode(encoder, true);
            len += elemLen + encoder.encodeTagAndLength((short) 128, (short) 32, 4, elemLen);
        }

        if (attributeTrustCondition != null) {
            int elemLen = attributeTrustCondition.encode(encoder, true);
            len += elemLen + encoder.encodeTagAndLength((short) 128, (short) 32, 3, elemLen);
        }
        if (timeStampTrustCondition != null) {
            int elemLen = timeStampTrustCondition.encode(encoder, true);
            len += elemLen + encoder.encodeTagAndLength((short) 128, (short) 32, 2, elemLen);
        }
        if (signingCertTrustCondition != null) {
            int elemLen = signingCertTrustCondition.encode(encoder, true);
            len += elemLen + encoder.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        }


        if (signerAndVeriferRules != null) {
            int elemLen = signerAndVeriferRules.encode(encoder, true);
            len += elemLen + encoder.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }


        // The required component gets no extra context tag, matching the untagged read in decode.
        if (selCommitmentTypes != null) {
            len += selCommitmentTypes.encode(encoder, true);
            if (SignPolExtensions.controlFlag) throw new Asn1MissingRequiredException(elementNames[9]);
        } else throw new Asn1MissingRequiredException(elementNames[9]);


        if (explicit) {
            // The header length covers every component written above, so it must be encoded last.
            len += encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    /**
     * Called by the no-argument constructor and at the start of decode; the seven-argument
     * constructor does not call it.
     */
    public void init() {
        selCommitmentTypes = null;
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + elementNames[6]);
        try {
            if (selCommitmentTypes != null) {
                selCommitmentTypes.print(ps, elementNames[2], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        try {
            if (signerAndVeriferRules != null) {
                signerAndVeriferRules.print(ps, elementNames[7], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        try {
            if (signingCertTrustCondition != null) {
                signingCertTrustCondition.print(ps, elementNames[4], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        try {
            if (timeStampTrustCondition != null) {
                timeStampTrustCondition.print(ps, elementNames[1], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        try {
            if (attributeTrustCondition != null) {
                attributeTrustCondition.print(ps, elementNames[8], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        try {
            if (algorithmConstraintSet != null) {
                algorithmConstraintSet.print(ps, elementNames[3], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        try {
            if (signPolExtensions != null) {
                signPolExtensions.print(ps, elementNames[5], level + 1);
            }
        }
        catch (Asn1MissingRequiredException einfo) {
            throw einfo;
        }
        // Ends the block with an indented empty line at the rule's own level.
        indent(ps, level);
        ps.println("");
    }

   // element names are stored XOR-masked and unmasked when the class loads
   private static String unmask(String masked) {
       char[] chars = masked.toCharArray();
       for (int i = 0; i < chars.length; i++) {
           int mask;
           switch (i % 5) {
               case 0: mask = 30; break;
               case 1: mask = 38; break;
               case 2: mask = 16; break;
               case 3: mask = 91; break;
               default: mask = 47; break;
           }
           chars[i] = (char) (chars[i] ^ mask);
       }
       return new String(chars).intern();
   }

   /**
    * Filled once when the class loads. Index 0 is used in decode, index 9 in encode and indexes 1
    * to 8 in print.
    */
   private static final String[] elementNames=new String[]
   {unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")
   ,unmask("")};

   static {
   Asn1Type.setKey(DecodeKeys.KEY);
   }
}
