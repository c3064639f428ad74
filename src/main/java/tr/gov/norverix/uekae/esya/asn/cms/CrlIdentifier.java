/*
 * Maps a BER SEQUENCE holding an issuer Name, a UTCTime and an optional INTEGER onto three public
 * fields. decode clears the fields with init, reads the three elements strictly in that order, and
 * rejects a time or integer left over after them. encode writes them in reverse order and adds the
 * SEQUENCE header last, which matches a buffer filled from the end. The labels used in errors and
 * in print come from fieldNames, which the static block fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CrlIdentifier extends com.solnero.asn1j.runtime.Asn1Type
{
  private static final String[] fieldNames;

  // Decodes the obfuscated field names, then registers the runtime key
  static
  {
    // Each pass of the outer loop stores one string in the next slot, from 0 up to 7. fieldNames
    // is assigned, and the runtime key set, only on the pass that fills slot 7.
    String[] decoded = new String[8];
    int stage = -1;
    String encoded = "";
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
            chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 46 : 33 : 52 : 58 : 66));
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
              encoded = "";
              stage = 3;
              slot = 4;
              continue decoding;
            case 3:
              decoded[slot] = value;
              encoded = "";
              stage = 4;
              slot = 5;
              continue decoding;
            case 4:
              decoded[slot] = value;
              encoded = "";
              stage = 5;
              slot = 6;
              continue decoding;
            case 5:
              decoded[slot] = value;
              slot = 7;
              encoded = "";
              stage = 6;
              continue decoding;
            case 6:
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
   * crlissuer and crlIssuedTime are required by both decode and encode. crlNumber is optional, and
   * when it is null it is left out of the encoding.
   */
  public tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer;
  public com.solnero.asn1j.runtime.Asn1UTCTime crlIssuedTime;
  public com.solnero.asn1j.runtime.Asn1BigInteger crlNumber;

// Constructors

  public CrlIdentifier ()
  { init(); }

  /**
   * Leaves crlNumber null, so encode omits the integer.
   */
  public CrlIdentifier (
    tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer,
    com.solnero.asn1j.runtime.Asn1UTCTime crlIssuedTime
  )
  {
    this.crlissuer = crlissuer;
    this.crlIssuedTime = crlIssuedTime;
  }

  public CrlIdentifier (
    tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer,
    com.solnero.asn1j.runtime.Asn1UTCTime crlIssuedTime,
    com.solnero.asn1j.runtime.Asn1BigInteger crlNumber
  )
  {
    this.crlissuer = crlissuer;
    this.crlIssuedTime = crlIssuedTime;
    this.crlNumber = crlNumber;
  }

  public CrlIdentifier (
    tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer,
    java.lang.String crlIssuedTime
  )
  {
    this.crlissuer = crlissuer;
    this.crlIssuedTime = new com.solnero.asn1j.runtime.Asn1UTCTime(crlIssuedTime);
  }

  public CrlIdentifier (
    tr.gov.norverix.uekae.esya.asn.x509.Name crlissuer,
    java.lang.String crlIssuedTime,
    com.solnero.asn1j.runtime.Asn1BigInteger crlNumber
  )
  {
    this.crlissuer = crlissuer;
    this.crlIssuedTime = new com.solnero.asn1j.runtime.Asn1UTCTime(crlIssuedTime);
    this.crlNumber = crlNumber;
  }


// Decode method
public void decode (
  com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen
)
{
  int nestedLen;

  // With explicit set, the SEQUENCE tag is read here and its length bounds the content. Otherwise
  // the caller has already consumed the tag and supplies the length.
  if (explicit) {
    try {
      nestedLen = com.solnero.asn1j.runtime.Asn1Type.matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }
  }
  else
    nestedLen = implicitLen;

  // Clearing first means an absent crlNumber ends up null instead of keeping a value from an
  // earlier decode into the same object.
  init();
  com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buffer, nestedLen);
  IntHolder len = new IntHolder();


  try {
    // Universal constructed tag 16 is a SEQUENCE, the form a Name takes. If it is absent, decode
    // throws Asn1MissingRequiredException labelled with fieldNames[1].
    if (context.matchElemTag ((short)0, (short)32, 16, len, false)) {
      crlissuer = new Name (); crlissuer.decode (buffer, true, len.value);
    }
    else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
      (buffer, fieldNames[1]);
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }


  try {
    // Universal primitive tag 23 is UTCTime. If it is missing, decode throws an error labelled
    // with fieldNames[0].
    if (context.matchElemTag ((short)0, (short)0, 23, len, false)) {
      crlIssuedTime = new com.solnero.asn1j.runtime.Asn1UTCTime (true);
      crlIssuedTime.decode (buffer, true, len.value);
    }
    else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
      (buffer, fieldNames[0]);
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }


  try {
    // Universal tag 2 is INTEGER. When it is absent no error is raised and crlNumber stays null
    // from init.
    if (context.matchElemTag ((short)0, (short)0, 2, len, false)) {
      crlNumber = new com.solnero.asn1j.runtime.Asn1BigInteger ();
      crlNumber.decode (buffer, true, len.value);
    }
  }
  catch (com.solnero.asn1j.runtime.Asn1Exception e) { throw e; }

  // Leftover content that starts with a UTCTime or INTEGER tag means an element is out of order or
  // repeated. For issuer, time, number, time, the reads stop after the number with a UTCTime next,
  // so Asn1SeqOrderException is thrown. Other leftover tags are not checked.
  if (! context.expired())
    if (buffer.peekTag().equals ((short)0, (short)0, 23) ||
        buffer.peekTag().equals ((short)0, (short)0, 2))
      throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
}


// Encode method
public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
{
  int size = 0;

  // Elements are written last to first: crlNumber, then time, then issuer, each adding its byte
  // count to size. The missing-field errors here are labelled with fieldNames[3] and
  // fieldNames[2].
  if (crlNumber != null) size += crlNumber.encode (buffer, true);

  if (crlIssuedTime != null) size += crlIssuedTime.encode (buffer, true);
  else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (fieldNames[3]);

  if (crlissuer != null) size += crlissuer.encode (buffer, true);
  else throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (fieldNames[2]);

  // size holds the content length at this point, so the SEQUENCE header covers all elements, and
  // the header's own bytes are added to the returned total.
  if (explicit)
    size += buffer.encodeTagAndLength
      (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);

  return size;
}

public void init ()
{
  crlissuer = null;
  crlIssuedTime = null;
  crlNumber = null;
}

/**
 * Prints the label joined with fieldNames[4] at the given indent, then each non-null field at
 * indent+1, and ends with an empty line at the outer indent. Null fields are skipped without any
 * message.
 */
public void print (java.io.PrintStream out, java.lang.String label, int indent)
{
  try {
    indent (out, indent);
    out.println (label + fieldNames[4]);

    if (crlissuer != null)
      crlissuer.print (out, fieldNames[6], indent+1);
  }
  catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) { throw e; }

  try {
    if (crlIssuedTime != null)
      crlIssuedTime.print (out, fieldNames[7], indent+1);
  }
  catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) { throw e; }

  try {
    if (crlNumber != null)
      crlNumber.print (out, fieldNames[5], indent+1);
  }
  catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) { throw e; }

  indent (out, indent);
  out.println ("");
}
}
