/*
 * Holds a CMS DigestedData value as four required public fields and converts it to and from BER as
 * a SEQUENCE of a version INTEGER, a digest algorithm, the encapsulated content and a digest OCTET
 * STRING. decode nulls the fields through init, then reads each element in that fixed order and
 * throws when one is missing. encode checks the same fields, writes them in reverse order, then
 * prepends the SEQUENCE header when explicit is set. print writes an indented, labelled dump of
 * whichever fields are set, with labels taken from stringTable, which the static initializer
 * builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestedData extends Asn1Type {

  /**
   * Leaves every field null, so encode throws until all four fields are assigned.
   */
  public DigestedData() {
    init();
  }

  public
    CMSVersion version;
  public
    AlgorithmIdentifier digestAlgorithm;
  public
    EncapsulatedContentInfo encapContentInfo;
  public
    Asn1OctetString digest;

  /**
   * Wraps the raw version number and the digest bytes in their ASN.1 types, and stores the
   * algorithm and content objects as given.
   */
  public DigestedData(long p1, AlgorithmIdentifier p2, EncapsulatedContentInfo p3, byte[] p4) {
    version = new CMSVersion(p1);
    digestAlgorithm = p2;
    encapContentInfo = p3;
    digest = new Asn1OctetString(p4);
  }

  /**
   * Stores all four arguments as given with no null check, so a null field shows up later as a
   * missing-required exception in encode.
   */
  public DigestedData(CMSVersion p1, AlgorithmIdentifier p2, EncapsulatedContentInfo p3, Asn1OctetString p4) {
    version = p1;
    digestAlgorithm = p2;
    encapContentInfo = p3;
    digest = p4;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer asn1Buffer, boolean explicit, int implicitLen) {

    int len;
    IntHolder elemLen = new IntHolder();

    // With explicit set, the outer SEQUENCE tag is read here and its length is used; otherwise the
    // caller has already consumed the tag and passes the content length in implicitLen.
    if (explicit) {
      try {
        len = Asn1Type.matchTag(asn1Buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    else {
      len = implicitLen;
    }

    // Fields are nulled before reading, so if decoding throws partway, only the fields read so far
    // are set.
    init();

    // The context limits element matching to the len bytes of this SEQUENCE's content.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(asn1Buffer, len);

/* decode version */
    try {
      // Universal class, primitive form, tag 2 is an INTEGER. Each matchElemTag call stores the
      // element's length in elemLen for the decode call that follows.
      if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
        version = new CMSVersion();
        version.decode(asn1Buffer, true, elemLen.value);
      }
      else {
        throw new Asn1MissingRequiredException(asn1Buffer, stringTable[5]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }


/* decode digestAlgorithm */
    try {
      // Universal constructed tag 16 is a SEQUENCE. digestAlgorithm and encapContentInfo both
      // match this same tag and are told apart only by their position.
      if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
        digestAlgorithm = new AlgorithmIdentifier();
        digestAlgorithm.decode(asn1Buffer, true, elemLen.value);
      }
      else {
        throw new Asn1MissingRequiredException(asn1Buffer, stringTable[7]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }


/* decode encapContentInfo */
    try {
      if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
        encapContentInfo = new EncapsulatedContentInfo();
        encapContentInfo.decode(asn1Buffer, true, elemLen.value);
      }
      else {
        throw new Asn1MissingRequiredException(asn1Buffer, stringTable[8]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }


/* decode digest */
    try {
      // Tag 4 in universal primitive form is an OCTET STRING.
      if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
        digest = new Asn1OctetString();
        digest.decode(asn1Buffer, true, elemLen.value);
      }
      else {
        throw new Asn1MissingRequiredException(asn1Buffer, stringTable[6]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }


    // If content remains after the four fields and the next tag is one of theirs, an element is
    // repeated or out of order, and decoding fails. Any other tag is left unread.
    if (!context.expired()) {
      Asn1Tag tag = asn1Buffer.peekTag();
      if (tag.equals((short) 0, (short) 0, 2)
          || tag.equals((short) 0, (short) 32, 16)
          || tag.equals((short) 0, (short) 0, 4)) {
        throw new Asn1SeqOrderException();
      }
    }

    // When the outer length came back as -9999, an end-of-contents marker must follow the fields
    // and is consumed here.
    if (explicit && len == -9999) {
      try {
        Asn1Type.matchTag(asn1Buffer, Asn1Tag.EOC);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer asn1Buffer, boolean explicit) {

    // Fields are written last to first, digest before version, and their returned byte counts are
    // summed. The SEQUENCE tag and length are written after that, once the total is known.
    int encodeLength = 0;

    if (digest != null) {
      encodeLength += digest.encode(asn1Buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException(stringTable[11]);
    }
    if (encapContentInfo != null) {
      encodeLength += encapContentInfo.encode(asn1Buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException(stringTable[12]);
    }
    if (digestAlgorithm != null) {
      encodeLength += digestAlgorithm.encode(asn1Buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException(stringTable[10]);
    }
    if (version != null) {
      encodeLength += version.encode(asn1Buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException(stringTable[9]);
    }

    // For example, 40 bytes of content take a one-byte tag and a one-byte short-form length, so 42
    // is returned.
    if (explicit) {
      encodeLength += asn1Buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
    }

    return encodeLength;
  }



  /**
   * Called by the no-argument constructor and at the start of decode.
   */
  public void init() {
    version = null;
    digestAlgorithm = null;
    encapContentInfo = null;
    digest = null;
  }


  @Override
  public void print(PrintStream outStream, String tag, int indent) {

    // The header line is the caller's tag followed by a label, and each set field prints one level
    // deeper. Null fields are skipped rather than reported.
    indent(outStream, indent);
    outStream.println(tag + stringTable[3]);

    try {
      if (version != null) {
        version.print(outStream, stringTable[0], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (digestAlgorithm != null) {
        digestAlgorithm.print(outStream, stringTable[2], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (encapContentInfo != null) {
        encapContentInfo.print(outStream, stringTable[1], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (digest != null) {
        digest.print(outStream, stringTable[4], indent + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    // A blank line at the starting indent closes the block.
    indent(outStream, indent);
    outStream.println("");

  }

  private static final long serialVersionUID = 55;

  /**
   * Holds the labels used by print and the field names passed to the missing-required exceptions,
   * indexed by position.
   */
  private static final String[] stringTable;

  /* decodes the obfuscated string table by XOR-ing each character with a position-dependent key */
  static
  {
    String[] pEncodedStrings = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] pStringTable = new String[13];

    for (int stringIndex = 0; stringIndex < pEncodedStrings.length; stringIndex++)
    {
      char[] pKeys = pEncodedStrings[stringIndex].toCharArray();
      for (int k = 0; k < pKeys.length; k++)
      {
        pKeys[k] ^= k%5 != 0 ? k%5 != 1 ? k%5 != 2 ? k%5 != 3 ? 99 : 93 : 16 : 105 : 30;
      }
      pStringTable[stringIndex] = new String(pKeys).intern();
    }

    stringTable = pStringTable;
    // Registers CmsKeys.KEY with Asn1Type when the class is first loaded, after the table is
    // built.
    Asn1Type.setKey(CmsKeys.KEY);
  }

}
