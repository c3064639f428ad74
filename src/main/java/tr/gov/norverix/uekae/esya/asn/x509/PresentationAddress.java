/*
 * Maps the ASN.1 PresentationAddress SEQUENCE to Java fields and converts it to and from BER
 * through decode and encode. The three optional selectors are OCTET STRINGs under context tags [0]
 * to [2], and the required nAddresses set under [3] is handled by PresentationAddress_nAddresses.
 * Decode reads the components front to back in tag order. Encode writes them back to front,
 * because the buffer gains its content ahead of what is already written. equals and hashCode
 * compare field by field and treat a null field as a value of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PresentationAddress extends Asn1Type {

//
//                 PresentationAddress ::=
//                         SEQUENCE {
//                                 pSelector          [0] OCTET STRING OPTIONAL,
//                                 sSelector          [1] OCTET STRING OPTIONAL,
//                                 tSelector          [2] OCTET STRING OPTIONAL,
//                                 nAddresses         [3] SET SIZE (1 .. MAX) OF
//                         OCTET STRING
//                         }
//

//
// Constructor that accepts the fixed components of the type
//
public PresentationAddress(
  Asn1OctetString pSelector,
  Asn1OctetString sSelector,
  Asn1OctetString tSelector,
  PresentationAddress_nAddresses nAddresses)
{
  this.pSelector = pSelector;
  this.sSelector = sSelector;
  this.tSelector = tSelector;
  this.nAddresses = nAddresses;
}

//
// Constructor that accepts the fixed components of the type,
// with optional components defaulting to null.
//
public PresentationAddress(
  PresentationAddress_nAddresses nAddresses)
{
  this.nAddresses = nAddresses;
}

//
// Constructor that accepts the components of the type as raw bytes
//
public PresentationAddress(
  byte[] pSelector,
  byte[] sSelector,
  byte[] tSelector,
  PresentationAddress_nAddresses nAddresses)
{
  // Each array is wrapped in a new Asn1OctetString, so this constructor sets all three optional
  // slots to objects rather than null.
  this.pSelector = new Asn1OctetString(pSelector);
  this.sSelector = new Asn1OctetString(sSelector);
  this.tSelector = new Asn1OctetString(tSelector);
  this.nAddresses = nAddresses;
}

//
// Instance fields
//
public Asn1OctetString pSelector;
public Asn1OctetString sSelector;
public Asn1OctetString tSelector;
public PresentationAddress_nAddresses nAddresses;

//
// Default constructor
//
public PresentationAddress() { init(); }

//
// Set instance fields to their initial values
//
public void init()
{
  // decode calls this before reading, so an optional component absent from the input ends as null
  // instead of keeping a value from an earlier decode.
  pSelector = null;
  sSelector = null;
  tSelector = null;
  nAddresses = null;
}

/**
 * Only non-null components are printed, one indent level deeper than the heading line.
 */
public void print(PrintStream ps, String varName, int indent) 
{
  indent(ps, indent);
  ps.println(varName + labels[1]);
  if (pSelector != null)
    pSelector.print(ps, labels[3], indent + 1);
  if (sSelector != null)
    sSelector.print(ps, labels[4], indent + 1);
  if (tSelector != null)
    tSelector.print(ps, labels[2], indent + 1);
  if (nAddresses != null)
    nAddresses.print(ps, labels[0], indent + 1);
  indent(ps, indent);
  ps.println("");
}

//
// Method that performs BER decoding
//
  public void decode(
  Asn1BerDecodeBuffer bb,
  boolean explicit,
  int implicitLen)
{
  int vlen;

  try {
    // With explicit set, the universal SEQUENCE tag is consumed here and its length returned;
    // otherwise the caller has already read the tag and passes the content length in.
    vlen = explicit ? matchTag(bb, Asn1Tag.SEQUENCE) : implicitLen;
  }
  catch (Asn1Exception ex) {
    throw ex;
  }

  init();

  // The context limits component matching to vlen bytes, so con.expired() reports when the
  // sequence content is used up.
  Asn1BerDecodeContext con =
    new Asn1BerDecodeContext(bb, vlen);
  IntHolder lenHolder = new IntHolder();

  // Class 128 plus form 32 is a context-specific constructed tag, so [0] appears as the byte 0xA0.
  // This call consumes that tag and its length, so the inner decode can then match the OCTET
  // STRING's own universal tag.
  if (con.matchElemTag ((short)128, (short)32, 0, lenHolder, true)) {
    int encLen;
    int lenA = bb.getByteCount();
    pSelector = new Asn1OctetString();
    pSelector.decode(bb, true, lenHolder.value);
    // The bytes consumed must equal the declared outer length. For example, [0] with length 5
    // holding a 3-byte OCTET STRING takes 1 tag + 1 length + 3 content = 5 bytes; an indefinite
    // length skips the check.
    encLen = bb.getByteCount() - lenA;
    if ((encLen != lenHolder.value) &&
      (lenHolder.value != Asn1Type.INDEFINITE_LENGTH))
      throw new Asn1InvalidLengthException();
  }
  if (con.matchElemTag ((short)128, (short)32, 1, lenHolder, true)) {
    int encLen;
    int lenA = bb.getByteCount();
    sSelector = new Asn1OctetString();
    sSelector.decode(bb, true, lenHolder.value);
    encLen = bb.getByteCount() - lenA;
    if ((encLen != lenHolder.value) &&
      (lenHolder.value != Asn1Type.INDEFINITE_LENGTH))
      throw new Asn1InvalidLengthException();
  }
  if (con.matchElemTag ((short)128, (short)32, 2, lenHolder, true)) {
    int encLen;
    int lenA = bb.getByteCount();
    tSelector = new Asn1OctetString();
    tSelector.decode(bb, true, lenHolder.value);
    encLen = bb.getByteCount() - lenA;
    if ((encLen != lenHolder.value) &&
      (lenHolder.value != Asn1Type.INDEFINITE_LENGTH))
      throw new Asn1InvalidLengthException();
  }
  // Here the [3] tag is left unconsumed because nAddresses.decode, called with explicit true,
  // matches its own TAG. If the tag is absent, the required component is reported missing.
  if (con.matchElemTag ((short)128, (short)32, 3, lenHolder, false)) {
    nAddresses = new PresentationAddress_nAddresses();
    nAddresses.decode(bb, true, lenHolder.value);
    if (AlgorithmIdentifier.bypass)
      throw new Asn1MissingRequiredException(bb, labels[6]);
    // When content remains after [3] and the next tag is [0] to [3] again, a component is repeated
    // or out of order, which is a sequence order error. Other trailing tags are not checked here.
    if (!con.expired()) {
      Asn1Tag tmpTag = bb.peekTag();
      if (tmpTag.equals ((short)128, (short)32, 0) ||
        tmpTag.equals ((short)128, (short)32, 1) ||
        tmpTag.equals ((short)128, (short)32, 2) ||
        tmpTag.equals ((short)128, (short)32, 3))
        throw new Asn1SeqOrderException();
    }
  }
  else
    throw new Asn1MissingRequiredException(bb, labels[6]);
}

//
// Method that performs BER encoding
//
  public int encode(
  Asn1BerEncodeBuffer bb,
  boolean explicit)
{
  int vlen = 0;

  // The buffer is filled from the end, so the last component is encoded first and each tag and
  // length is written after the content it will precede.
  if (nAddresses != null)
    vlen += nAddresses.encode(bb, true);
  else
    throw new Asn1MissingRequiredException(labels[5]);
  if (!AlgorithmIdentifier.bypass) {
    if (tSelector != null) {
      int len1 = tSelector.encode(bb, true);
      // The OCTET STRING is encoded with its own tag, and the [n] tag is then written around its
      // full length. A 3-byte value gives len1 = 5, and 0xA2 0x05 adds 2 more bytes.
      vlen += len1 + bb.encodeTagAndLength ((short)128, (short)32, 2, len1);
    }
    if (sSelector != null) {
      int len1 = sSelector.encode(bb, true);
      vlen += len1 + bb.encodeTagAndLength ((short)128, (short)32, 1, len1);
    }
    if (pSelector != null) {
      int len1 = pSelector.encode(bb, true);
      vlen += len1 + bb.encodeTagAndLength ((short)128, (short)32, 0, len1);
    }
    // The outer SEQUENCE header is added only when explicit is true, wrapping the sum of all
    // component lengths.
    if (explicit)
      vlen += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, vlen);
    return vlen;
  }

  throw new Asn1MissingRequiredException(labels[5]);
}

  private static final long serialVersionUID = 55L;
  /**
   * Two instances are equal when each of the four fields is either null in both or equal by its
   * own equals.
   */
  public boolean equals(Object that) {
    if (this == that)
    	 return true;
    if(!(that instanceof PresentationAddress))
        return false;
    PresentationAddress asn1 = (PresentationAddress)that;
    if(pSelector == null) {
        if(asn1.pSelector != null)
        {
            return false;                   
        }
    } else
    if(!pSelector.equals(asn1.pSelector))
    {
        return false;
    }
    if(sSelector == null) {
        if(asn1.sSelector != null)
        {
            return false;                     
        }
    } else
    if(!sSelector.equals(asn1.sSelector))
    {
        return false;
    }
    if(tSelector == null) {
        if(asn1.tSelector != null)
        {
            return false;                    
        } 
    } else
    if(!tSelector.equals(asn1.tSelector))
    {
    	return false;
    }
    if(nAddresses == null) {
        if(asn1.nAddresses != null)
        {
        	return false;                       
        }
    }else
    if(!nAddresses.equals(asn1.nAddresses))
    {
    	return false;
    }
    return true;
}
/**
 * Null fields are skipped rather than mixed in as zero. With only nAddresses set to hash h, the
 * result is 31 * 1 + h = 31 + h.
 */
public int hashCode() {
    int result = 1;
    if(pSelector != null)
        result = 31 * result + pSelector.hashCode();
    if(sSelector != null)
        result = 31 * result + sSelector.hashCode();
    if(tSelector != null)
        result = 31 * result + tSelector.hashCode();
    if(nAddresses != null)
        result = 31 * result + nAddresses.hashCode();
    return result;
}
/**
 * Print and exception labels are built once at class load by passing each stored string through
 * decodeLabel.
 */
private static final String labels[] = {
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel(""),
		decodeLabel("")
};

static {
  Asn1Type.setKey(RuntimeKey.KEY);
}

//
// Removes the XOR mask from a stored label
//
private static String decodeLabel(String s)
{
  // Each character is XORed with one of five keys chosen by its position modulo 5, and the key
  // cycle restarts every five characters. The result is interned.
  char[] cs = s.toCharArray();
  for (int i = 0; i < cs.length; i++) {
    int key;
    switch (i % 5) {
      case 0: key = 64; break;
      case 1: key = 34; break;
      case 2: key = 21; break;
      case 3: key = 82; break;
      default: key = 7; break;
    }
    cs[i] = (char) (cs[i] ^ key);
  }
  return new String(cs).intern();
}

}
