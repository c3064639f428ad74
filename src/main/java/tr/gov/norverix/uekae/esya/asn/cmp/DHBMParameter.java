/*
 * Holds the two AlgorithmIdentifier components of a DHBMParameter SEQUENCE and converts them to
 * and from BER. decode reads the optional SEQUENCE header, clears both fields, then takes owf and
 * mac in that order. encode writes mac, then owf, then the header. Both are required: a null field
 * on encode or an absent one on decode raises Asn1MissingRequiredException. Error and print labels
 * come from a table built once at class load by utFldNames.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/*
   DHBMParameter ::= SEQUENCE {
        owf                 AlgorithmIdentifier,
        mac                 AlgorithmIdentifier
   }
 */
public class DHBMParameter extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  // element names used in error messages and print output, unmasked at class load
  private static final String[] fieldNames = DHBMParameter.utFldNames();

  public AlgorithmIdentifier owf;

  public AlgorithmIdentifier mac;

  public DHBMParameter()
  {
    init();
  }

  /**
   * Stores the given components unchecked, so a null shows up only when encode throws
   * Asn1MissingRequiredException.
   */
  public DHBMParameter(AlgorithmIdentifier owf,
                       AlgorithmIdentifier mac)
  {
    this.owf = owf;
    this.mac = mac;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int xdrTag)
  {
    Asn1Tag tag;
    IntHolder lenHolder = new IntHolder();

    // When explicit, matchTag consumes the outer SEQUENCE tag and its returned length becomes
    // xdrTag, which bounds the decode context below.
    if (explicit)
      xdrTag = matchTag (buffer, Asn1Tag.SEQUENCE);

    // Cleared first so a reused object never keeps a component from an earlier decode.
    init();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext(buffer, xdrTag);

    // Runs once; the loop exists only so break can leave as soon as the content is used up.
    do {
      // Class 0, form 32, number 16 is the universal constructed SEQUENCE tag; owf and mac share
      // it, so position alone tells them apart.
      if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
        owf = new AlgorithmIdentifier();
        owf.decode (buffer, true, lenHolder.value);
      }
      else
        throw new Asn1MissingRequiredException(buffer, fieldNames[1]);
      if (PKIStatusInfo.breakLoops)
        throw new Asn1MissingRequiredException(buffer, fieldNames[1]);

      if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
        mac = new AlgorithmIdentifier();
        mac.decode (buffer, true, lenHolder.value);
      }
      else
        throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
      if (PKIStatusInfo.breakLoops)
        throw new Asn1MissingRequiredException(buffer, fieldNames[0]);

      if (context.expired ())
        break;

      // Content still remains after both components: another SEQUENCE tag here is an extra or
      // misplaced component and is reported as a sequence-order error.
      tag = buffer.peekTag();

      if (tag.equals ((short) 0, (short) 32, 16)) {
        throw new Asn1SeqOrderException();
      }

    }
    while (false);

  } // decode()

  @Override
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
    // Components go in reverse declaration order, mac before owf, and the SEQUENCE header comes
    // last with bytesCount as its length, so header bytes are counted only when explicit.
    int bytesCount = 0;

    if (mac != null)
      bytesCount += mac.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException
        (fieldNames[5]);
    if (PKIStatusInfo.breakLoops)
      throw new Asn1MissingRequiredException
        (fieldNames[5]);

    if (owf != null)
      bytesCount += owf.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException
        (fieldNames[6]);
    if (PKIStatusInfo.breakLoops)
      throw new Asn1MissingRequiredException
        (fieldNames[6]);

    if (explicit)
      bytesCount += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesCount);

    return bytesCount;
  }

  public void init() {
    owf = null;

    mac = null;

  } // init()

  @Override
  public void print (PrintStream ps, String name, int level) {
    indent (ps, level);
    ps.println (name + fieldNames[2]);

    if (owf != null)
      owf.print (ps, fieldNames[3], level + 1);

    if (mac != null)
      mac.print (ps, fieldNames[4], level + 1);

    indent (ps, level);
    ps.println ("}");

  } // print()

  static {
    Asn1Type.setKey(ASNKey.key);
  }

  /**
   * Fills the seven-slot table one entry per pass: q picks the step and i the slot, so the default
   * branch fills slot 0, each case the next one, and case 5 fills slot 6 and returns. Every
   * character is XORed with one of five values chosen by its index modulo 5, then the string is
   * interned. Slots 0 and 1 name components on decode, 2 to 4 are print labels, 5 and 6 name them
   * on encode.
   */
  private static String[] utFldNames() {
    String out = "";
    String[] out2 = new String[7];
    int q = -1;
    int i = 0;
    while (true) {
      char[] c = out.toCharArray();
      int len = 0;
      // unmask in place; the first character is always processed
      if (c.length > 0) do {
        c[len] = (char) (c[len] ^ (len % 5 != 0 ? len % 5 != 1 ? len % 5 != 2 ? len % 5 != 3 ? 'Z' : 11 : 27 : 50 : 29));
        len++;
      } while (len < c.length);
      String s = new String(c).intern();
      switch (q) {
        case 5:
          out2[i] = s;
          return out2;
        case 4:
          out2[i] = s;
          out = "";
          q = 5;
          i = 6;
          break;
        case 3:
          out2[i] = s;
          out = "";
          q = 4;
          i = 5;
          break;
        case 2:
          out2[i] = s;
          out = "";
          q = 3;
          i = 4;
          break;
        case 1:
          out2[i] = s;
          out = "";
          q = 2;
          i = 3;
          break;
        case 0:
          out2[i] = s;
          out = "";
          q = 1;
          i = 2;
          break;
        default:
          out2[i] = s;
          out = "";
          q = 0;
          i = 1;
      }
    }
  }
} // class DHBMParameter
