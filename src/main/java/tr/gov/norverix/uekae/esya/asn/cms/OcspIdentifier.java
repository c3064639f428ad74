/*
 * Holds an OCSP responder identifier and the time its response was produced, read and written as a
 * BER SEQUENCE. decode clears both fields and checks that the first element carries context tag
 * [1] or [2]. It then lets ResponderID decode that element and requires a GeneralizedTime after
 * it. encode writes the time first, then the responder, then the SEQUENCE header. Both methods
 * read CMSVersion.branchFlag and complete normally only when it is zero. print and the exception
 * texts use an eight-entry string table built once by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/** 
 * The ASN.1 type OcspIdentifier.
 */ 
public class OcspIdentifier extends com.solnero.asn1j.runtime.Asn1Type 
{
  private static final long serialVersionUID = 55L;
  public ResponderID ocspResponderID;
  public Asn1GeneralizedTime producedAt;

  public OcspIdentifier () 
  {
    init ();
  }

  /**
   * Stores both references as given; encode later rejects a null field.
   */
  public OcspIdentifier (
    final ResponderID ocspResponderID,
    final Asn1GeneralizedTime producedAt)
  {
    this.ocspResponderID = ocspResponderID;    
    this.producedAt = producedAt;    
  }

  /**
   * Wraps the string in a new Asn1GeneralizedTime instead of taking one ready-made.
   */
  public OcspIdentifier (
    final ResponderID ocspResponderID,
    final String producedAt)
  {
    this.ocspResponderID = ocspResponderID;    
    this.producedAt = new Asn1GeneralizedTime(producedAt);    
  }

  /**
   * explicitTagging true matches a SEQUENCE tag and length first; false uses implicitLength as the
   * content length.
   */
  public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicitTagging, final int implicitLength)
  {
  	int  branchFlag = CMSVersion.branchFlag;
int seqLen;

    if (explicitTagging) {
      try
      {
        seqLen = super.matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      }
    }
    else
      seqLen = implicitLength;

    // Drops any fields left from an earlier decode of this object.
    init();

	Asn1BerDecodeContext dctx = new Asn1BerDecodeContext(buffer, seqLen);
	com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder();

	// An empty body fails at once, because both fields are required.
	if (dctx.expired())
		throw new Asn1MissingRequiredException(buffer,  decodedStrings[1]);

	Asn1Tag tag = buffer.peekTag();

 // Each loop runs once: it breaks on success with branchFlag zero, or it reaches the throw at its
 // end.
 while (true)
{
	try
	{
		// Context-specific constructed tags [1] and [2] are the only tags accepted for the
		// responder. This check uses the peeked tag and consumes nothing.
		if (tag.equals((short)0x80, (short)0x20, (short)0x01) ||
			tag.equals((short)0x80, (short)0x20, (short)0x02))
			break;
	}
	catch (Asn1Exception ex)
	{
		throw ex;
	}

		throw new Asn1MissingRequiredException(buffer,  decodedStrings[0]);
}

 while (true)
{
	try
	{
		this.ocspResponderID = new ResponderID();
		// explicitTagging true lets ResponderID.decode read the [1] or [2] tag itself.
		this.ocspResponderID.decode(buffer, true, elemLen.value);
		if (branchFlag == 0)
			break;
	}
	catch (Asn1Exception ex)
	{
		throw ex;
	}

		throw new Asn1MissingRequiredException(buffer,  decodedStrings[0]);
}

 while (true)
{
	try
	{
		// Universal primitive tag 24 is GeneralizedTime. On a match, elemLen carries the length
		// given to decode; any other tag leads to the missing-required throw.
		if (dctx.matchElemTag((short)0x00, (short)0x00, (short)24,
				elemLen, false)) {
			this.producedAt = new Asn1GeneralizedTime(true);
			this.producedAt.decode(buffer, true, elemLen.value);
			if (branchFlag == 0)
				break;
		}
	}
	catch (Asn1Exception ex)
	{
		throw ex;
	}

		throw new Asn1MissingRequiredException(buffer,  decodedStrings[2]);
}

    // Only a second GeneralizedTime after the fields is treated as an order error. Other trailing
    // content is not examined.
    if (!dctx.expired()) {
      tag = buffer.peekTag ();
		try
		{
        if (tag.equals((short)0x00, (short)0x00, (short)24))
          throw new Asn1SeqOrderException ();
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
    }
  }

  /**
   * Returns the bytes written. producedAt goes before ocspResponderID, and the header wraps their
   * sum. For example, 17 bytes of time and 10 of responder give totalLen 27, and a 2-byte header
   * makes the result 29.
   */
  public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicitTagging) 
  {
  	int  branchFlag = CMSVersion.branchFlag;
    int totalLen = 0;

      // A null producedAt is caught before anything is written. A null ocspResponderID is caught
      // only after the time is already in the buffer.
      if (this.producedAt == null)
		throw new Asn1MissingRequiredException( decodedStrings[3]);
      totalLen += this.producedAt.encode(buffer, true);
      if (branchFlag != 0)
		throw new Asn1MissingRequiredException( decodedStrings[3]);
      if (this.ocspResponderID == null)
		throw new Asn1MissingRequiredException( decodedStrings[4]);
      totalLen += this.ocspResponderID.encode(buffer, true);
      if (branchFlag != 0)
		throw new Asn1MissingRequiredException( decodedStrings[4]);

    // Without explicit tagging, the caller supplies the tag, and only the content length is
    // counted.
    if (explicitTagging)
      totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);

    return totalLen;
  }

  public void init()
  {
   this.ocspResponderID = null;
   this.producedAt = null;
  }

  /**
   * Prints a header line, then each non-null field one level deeper. Null fields are skipped, and
   * a blank line ends the block.
   */
  public void print(final java.io.PrintStream out, final String varName, final int level)
  {
    indent (out, level);
    out.println (varName + decodedStrings[6]);
    try
{
    if (this.ocspResponderID != null)
      this.ocspResponderID.print(out,  decodedStrings[5], level + 1);
}
catch (Asn1MissingRequiredException mre)
{
	throw mre;
}
    try
{
    if (this.producedAt != null)
      this.producedAt.print(out,  decodedStrings[7], level + 1);
}
catch (Asn1MissingRequiredException mre)
{
	throw mre;
}
    indent (out, level);
    out.println ("");
  }
  private static final String [] decodedStrings;
  // Builds the string table; each entry is XOR-decoded with a key that cycles every five characters
  static
  {
    // The j switch stores one entry per pass, from ds[0] when j is -1 up to ds[7] when j is 6,
    // where the labelled break ends the loop.
    String [] ds = new String [8];
    int i = 0;
    int j = -1;
    String s = "";
    decoding:
    while (true)
    {
      char [] a = s.toCharArray ();
      int l = a.length;
      int k = 0;
      // entries of at most one character are decoded once before the length check
      boolean decodeNext = l == 1;
      while (true)
      {
        if (decodeNext)
        {
          int key;
          // Each character's key is chosen by its index modulo 5, so index 5 reuses the case-0
          // key.
          switch (k % 5)
          {
          case 0:
            key = 84;
            break;
          case 1:
            key = 9;
            break;
          case 2:
            key = 22;
            break;
          case 3:
            key = 7;
            break;
          default:
            key = 120;
          }
          a [k] = (char) (a [k] ^ key);
          k++;
          decodeNext = false;
          continue;
        }
        if (l <= k)
          break;
        decodeNext = true;
      }
      s = new String (a).intern ();
      switch (j)
      {
      default:
        j = 0;
        ds [i++] = s;
        s = "";
        break;
      case 0:
        j = 1;
        ds [i++] = s;
        s = "";
        break;
      case 1:
        j = 2;
        ds [i++] = s;
        s = "";
        break;
      case 2:
        j = 3;
        ds [i++] = s;
        s = "";
        break;
      case 3:
        j = 4;
        ds [i++] = s;
        s = "";
        break;
      case 4:
        j = 5;
        ds [i++] = s;
        s = "";
        break;
      case 5:
        j = 6;
        ds [i++] = s;
        s = "";
        break;
      case 6:
        ds [i++] = s;
        break decoding;
      }
    }
    decodedStrings = ds;
    // Called after decodedStrings is assigned; it hands CmsKeyBytes.keyBytes to Asn1Type.setKey
    // once, at class initialization.
    Asn1Type.setKey (CmsKeyBytes.keyBytes);
  }
}
