/*
 * Maps a BER SEQUENCE of three optional elements, each wrapped in an explicit context tag [0], [1]
 * or [2], onto the fields crlids, ocspids and otherRev. decode resets the fields, takes each
 * tagged element in tag order, and checks that the inner decode used exactly the bytes the tag
 * announced. encode writes the elements from [2] down to [0] and then adds the SEQUENCE header.
 * Because no element is required, an empty SEQUENCE decodes to an object whose three fields are
 * all null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.IntHolder;

public class CrlOcspRef
  extends com.solnero.asn1j.runtime.Asn1Type
{
  private static final String[] fieldNames;

  // Decodes the obfuscated field names, then registers the runtime key
  static
  {
    // The outer loop fills slots 0 to 3 in turn. Only the pass that fills slot 3 publishes the
    // array as fieldNames and registers the runtime key.
    String[] decoded = new String[4];
    String encoded = "";
    int stage = -1;
    int slot = 0;
    decoding: while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      boolean pending = length == 1;
      while (true) {
        if (pending) {
          int next = pos;
          while (true) {
            char ch = chars[pos];
            int mod = next % 5;
            chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 124 : 66 : 43 : 27 : 114));
            next++;
            if (length != 0) {
              break;
            }
            pos = length;
          }
          pos = next;
          pending = false;
          continue;
        }
        if (length <= pos) {
          String value = new String(chars).intern();
          switch (stage) {
            case 0:
              decoded[slot] = value;
              encoded = "";
              stage = 1;
              slot = 2;
              continue decoding;
            case 1:
              decoded[slot] = value;
              encoded = "";
              stage = 2;
              slot = 3;
              continue decoding;
            case 2:
              decoded[slot] = value;
              fieldNames = decoded;
              com.solnero.asn1j.runtime.Asn1Type.setKey(CmsKeyBytes.keyBytes);
              break decoding;
            default:
              decoded[slot] = value;
              encoded = "";
              stage = 0;
              slot = 1;
              continue decoding;
          }
        }
        pending = true;
      }
    }
  }
  private static final long serialVersionUID = 55;
  
  /**
   * Any of the three may be null. A null field is neither written by encode nor printed.
   */
  public tr.gov.norverix.uekae.esya.asn.cms.CRLListID crlids;
  public tr.gov.norverix.uekae.esya.asn.cms.OcspListID ocspids;
  public tr.gov.norverix.uekae.esya.asn.cms.OtherRevRefs otherRev;

// Constructors

  public CrlOcspRef ()
  { init(); }

  /**
   * Stores the references as given without calling init, and a null argument makes that element
   * absent.
   */
  public CrlOcspRef (
    tr.gov.norverix.uekae.esya.asn.cms.CRLListID crlids,
    tr.gov.norverix.uekae.esya.asn.cms.OcspListID ocspids,
    tr.gov.norverix.uekae.esya.asn.cms.OtherRevRefs otherRev
  )
  {
    this.crlids = crlids;
    this.ocspids = ocspids;
    this.otherRev = otherRev;
  }


// Decode method
public void decode (
  com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen
)
{
  int nestedLen;

  if (explicit) {
    try {
      nestedLen = com.solnero.asn1j.runtime.Asn1Type.matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }
  }
  else
    nestedLen = implicitLen;

  init();
  com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buffer, nestedLen);
  IntHolder len = new IntHolder();


  // -9999 marks an indefinite length
  try {
    // Context class 128 with constructed bit 32 and number 0 is the [0] wrapper. mark records the
    // bytes read so far, so the inner length can be checked once CRLListID has decoded.
    if (context.matchElemTag ((short)128, (short)32, 0, len, true)) {
      int mark = buffer.getByteCount();
      crlids = new CRLListID ();
      crlids.decode (buffer, true, len.value);
      // If the tag announced 20 bytes but CRLListID.decode consumed 18, the counts differ and the
      // length is definite, so Asn1InvalidLengthException is thrown. With an indefinite length the
      // count is not compared.
      if ((buffer.getByteCount() - mark != len.value) && (len.value != -9999))
        throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }


  try {
    // Same pattern for [1] around an OcspListID; it is skipped when the next tag is not [1].
    if (context.matchElemTag ((short)128, (short)32, 1, len, true)) {
      int mark = buffer.getByteCount();
      ocspids = new OcspListID ();
      ocspids.decode (buffer, true, len.value);
      if ((buffer.getByteCount() - mark != len.value) && (len.value != -9999))
        throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }


  try {
    // Same pattern for [2] around OtherRevRefs.
    if (context.matchElemTag ((short)128, (short)32, 2, len, true)) {
      int mark = buffer.getByteCount();
      otherRev = new OtherRevRefs ();
      otherRev.decode (buffer, true, len.value);
      if ((buffer.getByteCount() - mark != len.value) && (len.value != -9999))
        throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }

  // Leftover content that starts with any of the three context tags means an element came out of
  // order or twice. For [1] followed by [0], the [1] is taken, and the waiting [0] triggers
  // Asn1SeqOrderException.
  if (! context.expired())
    if (buffer.peekTag().equals ((short)128, (short)32, 0) ||
        buffer.peekTag().equals ((short)128, (short)32, 1) ||
        buffer.peekTag().equals ((short)128, (short)32, 2))
      throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
}


// Encode method
public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
{
  int size = 0;

  // Encoding runs from the last element to the first. Each inner value is written, then its
  // context tag with a length sized to that value, and both byte counts are added to size.
  try {
    if (otherRev != null) {
      int elemLen = otherRev.encode (buffer, true);
      int tagLen = buffer.encodeTagAndLength ((short)128, (short)32, 2, elemLen);
      size += tagLen + elemLen;
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }

  try {
    if (ocspids != null) {
      int elemLen = ocspids.encode (buffer, true);
      int tagLen = buffer.encodeTagAndLength ((short)128, (short)32, 1, elemLen);
      size += tagLen + elemLen;
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }

  try {
    if (crlids != null) {
      int elemLen = crlids.encode (buffer, true);
      int tagLen = buffer.encodeTagAndLength ((short)128, (short)32, 0, elemLen);
      size += tagLen + elemLen;
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }

  // size is now the content length, which is 0 when all three fields are null; in that case the
  // SEQUENCE header carries a zero length.
  if (explicit)
    size += buffer.encodeTagAndLength
      (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);

  return size;
}

public void init ()
{
  crlids = null;
  ocspids = null;
  otherRev = null;
}

/**
 * Prints the label with fieldNames[1] at the given indent, then each set field at indent+1 with
 * its own label from fieldNames, ending with an empty line at the outer indent.
 */
public void print (java.io.PrintStream out, java.lang.String label, int indent)
{
  try {
    indent (out, indent);
    out.println (label + fieldNames[1]);

    if (crlids != null)
      crlids.print (out, fieldNames[3], indent+1);
  }
  catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e) { throw e; }

  try {
    if (ocspids != null)
      ocspids.print (out, fieldNames[2], indent+1);
  }
  catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e) { throw e; }

  try {
    if (otherRev != null)
      otherRev.print (out, fieldNames[0], indent+1);
  }
  catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e) { throw e; }

  indent (out, indent);
  out.println ("");
}
}
