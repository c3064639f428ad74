/*
 * Holds a BER SEQUENCE of a required IssuerSerial, an optional GeneralName and an optional
 * ObjectDigestInfo, which serves as the [2] alternative of Target. decode first clears the three
 * public fields with init. It then reads the fields in order while an Asn1BerDecodeContext tracks
 * the sequence length. encode writes the fields in reverse and can add a SEQUENCE header. A
 * missing IssuerSerial raises Asn1MissingRequiredException in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TargetCert extends Asn1Type
{

    public TargetCert()
    {
        init();
    }


    /**
     * Leaves targetName and certDigestInfo null, which encode treats as absent.
     */
    public TargetCert(IssuerSerial targetCertificate)
    {

        this.targetCertificate = targetCertificate;
    }


    public TargetCert(IssuerSerial targetCertificate,
               GeneralName targetName,
               ObjectDigestInfo certDigestInfo)
    {

        this.targetCertificate = targetCertificate;

        this.targetName = targetName;

        this.certDigestInfo = certDigestInfo;
    }

    public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit, int implicitLen)
    {
        // When explicit, the universal SEQUENCE tag is read here and its length replaces
        // implicitLen; Target passes false because it has already consumed its own [2] tag.
        if(explicit)
        implicitLen = Asn1Type.matchTag(decbuf, Asn1Tag.SEQUENCE);
        // Clears fields left from an earlier decode so that absent optional fields end up null.
        init();


        // The context measures consumption against implicitLen; its expired() reports when the
        // sequence content is used up.
        Asn1BerDecodeContext seqcontext =
            new Asn1BerDecodeContext(decbuf, implicitLen);


        IntHolder seqlen = new IntHolder();


        // Class 0, form 32, number 16 is the universal SEQUENCE tag that IssuerSerial starts with;
        // on a match, seqlen receives that element's length.
        if (seqcontext.matchElemTag((short) 0, (short) 32, 16, seqlen, false))
        {

            targetCertificate = new IssuerSerial();
            targetCertificate.decode(decbuf, true, seqlen.value);
            // A set IssuerSerial.flag after decoding is reported the same way as a missing
            // targetCertificate.
            if (IssuerSerial.flag)
            throw new Asn1MissingRequiredException(decbuf, elementNames[5]);
        }
        else throw new Asn1MissingRequiredException(decbuf, elementNames[5]);

        if (!seqcontext.expired())
        {

            // The tag is only peeked; the GeneralName decoder reads it itself because it is called
            // with explicit true.
            Asn1Tag seqtag = decbuf.peekTag();

            // Tags [0] to [8] are the alternatives a GeneralName can start with: primitive (form
            // 0) for 1, 2, 6, 7 and 8, and constructed (form 32) for 0, 3, 4 and 5. Any other tag
            // leaves targetName null and moves on to the digest check.
            if(seqtag.equals((short) 128, (short) 32, 0))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 0, 1))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 0, 2))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 32, 3))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 32, 4))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 32, 5))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 0, 6))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 0, 7))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                } else

            if(seqtag.equals((short) 128, (short) 0, 8))
                {

                targetName = new GeneralName();
                targetName.decode(decbuf, true, seqlen.value);
                }
        }


        // A further SEQUENCE at this point is taken as the ObjectDigestInfo; if it is absent, the
        // field stays null.
        if (seqcontext.matchElemTag((short) 0, (short) 32, 16, seqlen, false))
        {

            certDigestInfo = new ObjectDigestInfo();
            certDigestInfo.decode(decbuf, true, seqlen.value);
        }


        if (!seqcontext.expired())
        {

            Asn1Tag seqtag = decbuf.peekTag();

            // A SEQUENCE still present after the optional fields means elements are out of order
            // or repeated, so decoding fails instead of ignoring it.
            if(seqtag.equals((short) 0, (short) 32, 16))
                {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit)
    {
        // Fields are written last to first because each piece is placed in front of what is
        // already encoded. size sums every piece so the SEQUENCE header gets the full content
        // length; for example, contents of 20, 15 and 30 bytes give 65 before the header.
        int size = 0;


        if (certDigestInfo != null)
            size += certDigestInfo.encode(encbuf, true);

        if (targetName != null)
            size += targetName.encode(encbuf, true);

        // targetCertificate is checked only after the optional fields have been encoded, so a
        // failure here can leave their bytes already in encbuf.
        if (targetCertificate != null)
        {
            size += targetCertificate.encode(encbuf, true);
            if (IssuerSerial.flag)
                throw new Asn1MissingRequiredException(elementNames[0]);
        }
        else throw new Asn1MissingRequiredException(elementNames[0]);


        if(explicit)
            {
                size += encbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
            }
        return size;
    }


    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init()
    {

        targetCertificate = null;
        targetName = null;
        certDigestInfo = null;
    }


    /**
     * Prints fields in sequence order under element names 1, 3 and 2, skipping any that are null.
     */
    public void print(java.io.PrintStream ps, String lead, int indent)
    {
        indent(ps, indent);
        ps.println(lead + elementNames[4]);


        if (targetCertificate != null)
        targetCertificate.print(ps, elementNames[1], indent+1);


        if (targetName != null)
        targetName.print(ps, elementNames[3], indent+1);


        if (certDigestInfo != null)
        certDigestInfo.print(ps, elementNames[2], indent+1);

        indent(ps, indent);
        ps.println(""); //$NON-NLS-1$
    }


    private static final long serialVersionUID = 55L;
    private static final String[] elementNames;

    // element names are stored XOR-masked and unmasked here
    static
    {
    // Uses the same position-modulo-5 XOR unmasking as Target, but with a different set of five
    // key values.
    String[] encoded = {"", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++)
    {
          char[] ac = encoded[k].toCharArray();
          for (int i1 = 0; i1 < ac.length; i1++)
          {
                  char c1=ac[i1];
                  char c=0;
                  switch(i1%5)
                  {
                  case 0: // '\0'
                      c = 43;
                      break;

                  case 1: // '\001'
                      c = 23;
                      break;

                  case 2:
                      c = 68;
                      break;

                  case 3:
                      c = 117;
                      break;

                  case 4:
                      c = 96;
                      break;
                  }
                  ac[i1] = (char)(c1 ^ c);
          }
          decoded[k] = (new String(ac)).intern();
    }
    elementNames = decoded;
        setKey(KeyConstants.key);
    }

    /**
     * Public and mutable; decode overwrites all three fields, and encode requires only
     * targetCertificate to be non-null.
     */
    public IssuerSerial targetCertificate;
    public GeneralName targetName;
    public ObjectDigestInfo certDigestInfo;

}
