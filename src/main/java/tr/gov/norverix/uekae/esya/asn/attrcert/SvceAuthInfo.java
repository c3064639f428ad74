/*
 * Models an ASN.1 SEQUENCE of two required GeneralName members and an optional OCTET STRING, with
 * BER decoding, BER encoding and indented printing. decode reads the members in order (service,
 * ident, then authInfo if present) inside a length-bounded context, and rejects a first or second
 * element whose tag is not a GeneralName choice. encode writes the members in the reverse order
 * and adds the SEQUENCE header last, so the returned count covers the whole element. Both methods
 * read IssuerSerial.guardFlag once at entry; while it is set, they raise a missing-required error
 * after handling a GeneralName member.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public GeneralName service;
  public GeneralName ident;
  public Asn1OctetString authInfo;
  private static final String[] labels;

  // Decodes the element labels (cyclic XOR) and registers the runtime key.
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int shift;
        switch (k % 5)
        {
          case 0:
            shift = 91;
            break;
          case 1:
            shift = 10;
            break;
          case 2:
            shift = 67;
            break;
          case 3:
            shift = 118;
            break;
          default:
            shift = 3;
            break;
        }
        chars[k] = (char) (chars[k] ^ shift);
      }
      // Interning lets labels with equal text share one String instance.
      decoded[n] = new String(chars).intern();
    }
    labels = decoded;
    // The runtime key is registered once, when the class is loaded, before any instance can encode
    // or decode.
    Asn1Type.setKey(KeyHolder.KEY);
  }
  
  /**
   * All three members start null, so an encode before assignment raises a missing-required error
   * for ident.
   */
  public SvceAuthInfo()
  {
    init();
  }
  
  /**
   * authInfo stays null here, so encode leaves it out of the output.
   */
  public SvceAuthInfo(GeneralName service, GeneralName ident)
  {
    this.service = service;
    this.ident = ident;
  }
  
  public SvceAuthInfo(GeneralName service, GeneralName ident, Asn1OctetString authInfo)
  {
    this.service = service;
    this.ident = ident;
    this.authInfo = authInfo;
  }
  
  public SvceAuthInfo(GeneralName service, GeneralName ident, byte[] authInfo)
  {
    this.service = service;
    this.ident = ident;
    // The byte array is handed to Asn1OctetString as is.
    this.authInfo = new Asn1OctetString(authInfo);
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  {
    boolean flag = IssuerSerial.guardFlag;
    if (explicit) {
      try
      {
        // With an explicit header, matchTag consumes the SEQUENCE tag and its returned content
        // length replaces the caller's implicitLength.
        implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    // Clearing every member first keeps a reused object from keeping an authInfo from an earlier
    // decode when the new input has none.
    init();
    
    // The context limits reading to implicitLength bytes, and expired() reports when those bytes
    // are used up.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
    IntHolder holder = new IntHolder();
    // An empty SEQUENCE has no service, so it fails here before any tag is peeked.
    if (context.expired())
    {
      try
      {
        throw new Asn1MissingRequiredException(buffer, labels[7]);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    // peekTag leaves the tag in the buffer so GeneralName.decode can read it again.
    Asn1Tag tag = buffer.peekTag();
    try
    {
      // service must carry one of the GeneralName choice tags
      if (!tag.equals((short)128, (short)32, 0)
          && !tag.equals((short)128, (short)0, 1)
          && !tag.equals((short)128, (short)0, 2)
          && !tag.equals((short)128, (short)32, 3)
          && !tag.equals((short)128, (short)32, 4)
          && !tag.equals((short)128, (short)32, 5)
          && !tag.equals((short)128, (short)0, 6)
          && !tag.equals((short)128, (short)0, 7)
          && !tag.equals((short)128, (short)0, 8)) {
        throw new Asn1MissingRequiredException(buffer, labels[9]);
      }
    }
    catch (Asn1Exception x)
    {
      throw x;
    }
    try
    {
      service = new GeneralName();
      service.decode(buffer, true, holder.value);
    }
    catch (Asn1Exception x)
    {
      throw x;
    }
    // While the shared flag is set, decoding stops with an error even after service was read
    // successfully.
    if (flag)
    {
      try
      {
        throw new Asn1MissingRequiredException(buffer, labels[9]);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    // Running out of content after service means ident is absent.
    if (context.expired())
    {
      try
      {
        throw new Asn1MissingRequiredException(buffer, labels[6]);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    tag = buffer.peekTag();
    try
    {
      // ident must carry one of the GeneralName choice tags
      if (!tag.equals((short)128, (short)32, 0)
          && !tag.equals((short)128, (short)0, 1)
          && !tag.equals((short)128, (short)0, 2)
          && !tag.equals((short)128, (short)32, 3)
          && !tag.equals((short)128, (short)32, 4)
          && !tag.equals((short)128, (short)32, 5)
          && !tag.equals((short)128, (short)0, 6)
          && !tag.equals((short)128, (short)0, 7)
          && !tag.equals((short)128, (short)0, 8)) {
        throw new Asn1MissingRequiredException(buffer, labels[8]);
      }
    }
    catch (Asn1Exception x)
    {
      throw x;
    }
    try
    {
      ident = new GeneralName();
      ident.decode(buffer, true, holder.value);
    }
    catch (Asn1Exception x)
    {
      throw x;
    }
    if (flag)
    {
      try
      {
        throw new Asn1MissingRequiredException(buffer, labels[8]);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    try
    {
      // authInfo is decoded only when the next element is a universal, primitive tag 4 (OCTET
      // STRING); otherwise it stays null.
      if (context.matchElemTag((short)0, (short)0, 4, holder, false))
      {
        authInfo = new Asn1OctetString();
        authInfo.decode(buffer, true, holder.value);
      }
    }
    catch (Asn1Exception x)
    {
      throw x;
    }
    // A second OCTET STRING after authInfo breaks the sequence order and raises an error; leftover
    // content with any other tag is left unread.
    if (!context.expired())
    {
      tag = buffer.peekTag();
      try
      {
        if (tag.equals((short)0, (short)0, 4)) {
          throw new Asn1SeqOrderException();
        }
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    boolean flag = IssuerSerial.guardFlag;int length = 0;
    // With authInfo encoding to 7 bytes, ident to 10 and service to 12, length reaches 29, and the
    // header adds 2 (tag byte and one length byte), so 31 is returned.
    if (authInfo != null) {
      length += this.authInfo.encode(buffer, true);
    }
    // A null ident raises the error without encoding. Otherwise its byte count is added first
    // (always at least zero), and the shared flag then decides whether the same error is raised
    // anyway.
    if (ident == null || (length += this.ident.encode(buffer, true)) >= 0 && flag)
    {
      try
      {
        throw new Asn1MissingRequiredException(labels[4]);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    if (service == null || (length += this.service.encode(buffer, true)) >= 0 && flag)
    {
      try
      {
        throw new Asn1MissingRequiredException(labels[5]);
      }
      catch (Asn1Exception x)
      {
        throw x;
      }
    }
    if (explicit) {
      // The header is added last, so its length field holds the total of all member bytes.
      length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
    }
    return length;
  }
  
  /**
   * decode calls this to reset the fields, and the no-argument constructor calls it too.
   */
  public void init()
  {
    this.service = null;
    this.ident = null;
    this.authInfo = null;
  }
  
  @Override
  public void print(PrintStream stream, String name, int indentLevel)
  {
    // Each non-null member prints one indent level deeper than this header line, and null members
    // are skipped.
    indent(stream, indentLevel);
    stream.println(name + labels[1]);
    try
    {
      if (service != null) {
        this.service.print(stream, labels[0], indentLevel + 1);
      }
    }
    catch (Asn1MissingRequiredException x)
    {
      throw x;
    }
    try
    {
      if (ident != null) {
        this.ident.print(stream, labels[2], indentLevel + 1);
      }
    }
    catch (Asn1MissingRequiredException x)
    {
      throw x;
    }
    try
    {
      if (authInfo != null) {
        this.authInfo.print(stream, labels[3], indentLevel + 1);
      }
    }
    catch (Asn1MissingRequiredException x)
    {
      throw x;
    }
    // A closing line at the original indent ends this element's block.
    indent(stream, indentLevel);stream.println("");
  }
  
 }
