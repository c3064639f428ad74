/*
 * Maps an ErrorMsgContent SEQUENCE to and from BER: a required PKIStatusInfo, then an optional
 * INTEGER error code and optional PKIFreeText details. decode clears all three fields and reads
 * the status info. It then takes each optional component only if the next tag matches, leaving it
 * null otherwise. encode writes the present components last to first and then the SEQUENCE header.
 * Labels for errors and print come from a six-entry table built at class load by utFldNames.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/*
   ErrorMsgContent ::= SEQUENCE {
        pKIStatusInfo          PKIStatusInfo,
        errorCode              INTEGER           OPTIONAL,
        errorDetails           PKIFreeText       OPTIONAL
   }
 */
public class ErrorMsgContent extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  // element names used in error messages and print output, unmasked at class load
  private static final String[] fieldNames = ErrorMsgContent.utFldNames();

  public PKIStatusInfo pKIStatusInfo;

  public Asn1Integer errorCode;

  public PKIFreeText errorDetails;

  public ErrorMsgContent()
  {
    init();
  }

  /**
   * Leaves errorCode and errorDetails null, so encode omits both.
   */
  public ErrorMsgContent(PKIStatusInfo pKIStatusInfo)
  {
    this.pKIStatusInfo = pKIStatusInfo;
  }

  public ErrorMsgContent(PKIStatusInfo pKIStatusInfo,
                         long errorCode,
                         PKIFreeText errorDetails)
  {
    this.pKIStatusInfo = pKIStatusInfo;
    // Wraps the primitive in a new Asn1Integer; the other constructor takes an existing one
    // instead.
    this.errorCode = new Asn1Integer (errorCode);
    this.errorDetails = errorDetails;
  }

  public ErrorMsgContent(PKIStatusInfo pKIStatusInfo,
                         Asn1Integer errorCode,
                         PKIFreeText errorDetails)
  {
    this.pKIStatusInfo = pKIStatusInfo;
    this.errorCode = errorCode;
    this.errorDetails = errorDetails;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int xdrTag)
  {
    Asn1Tag tag;
    IntHolder lenHolder = new IntHolder();

    if (explicit)
      xdrTag = matchTag (buffer, Asn1Tag.SEQUENCE);

    // Clears every field so optional components absent from this input are null rather than left
    // from a previous decode.
    init();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext(buffer, xdrTag);

    do {
      // pKIStatusInfo and errorDetails both carry the universal SEQUENCE tag (class 0, form 32,
      // number 16); since the status comes first and is required, the first SEQUENCE is always
      // taken as it.
      if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
        pKIStatusInfo = new PKIStatusInfo();
        pKIStatusInfo.decode (buffer, true, lenHolder.value);
      }
      else
        throw new Asn1MissingRequiredException(buffer, fieldNames[5]);
      if (PKIStatusInfo.breakLoops)
        throw new Asn1MissingRequiredException(buffer, fieldNames[5]);

      // Universal primitive INTEGER tag 2; if the next element is not an INTEGER, errorCode stays
      // null and decoding moves straight on to errorDetails.
      if (context.matchElemTag ((short) 0, (short) 0, 2, lenHolder, false)) {
        errorCode = new Asn1Integer();
        errorCode.decode (buffer, true, lenHolder.value);
      }

      if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
        errorDetails = new PKIFreeText();
        errorDetails.decode (buffer, true, lenHolder.value);
      }

      if (context.expired ())
        break;

      // Content is still left here: another SEQUENCE or INTEGER, for example an INTEGER after
      // errorDetails, is out of order and raises Asn1SeqOrderException.
      tag = buffer.peekTag();

      if (tag.equals ((short) 0, (short) 32, 16) ||
          tag.equals ((short) 0, (short) 0, 2)) {
        throw new Asn1SeqOrderException();
      }

    }
    while (false);

  } // decode()

  @Override
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
    // Null optional parts are skipped. The order is errorDetails, errorCode, then the required
    // status info, which is reverse declaration order. The header length covers only the summed
    // content bytes.
    int bytesCount = 0;

    if (errorDetails != null) {
      bytesCount += errorDetails.encode (buffer, true);
    }

    if (errorCode != null) {
      bytesCount += errorCode.encode (buffer, true);
    }

    if (pKIStatusInfo != null)
      bytesCount += pKIStatusInfo.encode (buffer, true);
    else
      throw new Asn1MissingRequiredException
        (fieldNames[4]);
    if (PKIStatusInfo.breakLoops)
      throw new Asn1MissingRequiredException
        (fieldNames[4]);

    if (explicit)
      bytesCount += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesCount);

    return bytesCount;
  }

  public void init() {
    pKIStatusInfo = null;

    errorCode = null;

    errorDetails = null;

  } // init()

  @Override
  public void print (PrintStream ps, String name, int level) {
    indent (ps, level);
    ps.println (name + fieldNames[3]);

    if (pKIStatusInfo != null)
      pKIStatusInfo.print (ps, fieldNames[1], level + 1);

    if (errorCode != null)
      errorCode.print (ps, fieldNames[0], level + 1);

    if (errorDetails != null) {
      errorDetails.print (ps, fieldNames[2], level + 1);
    }

    indent (ps, level);
    ps.println ("");

  } // print()

  static {
    Asn1Type.setKey(ASNKey.key);
  }

  /**
   * Builds the six-slot table one entry per pass: the default branch fills slot 0, each later case
   * the next slot, and case 4 fills slot 5 and returns. Every character is XORed with one of five
   * values picked by its index modulo 5 before the string is interned. Slot 5 names the status on
   * decode and slot 4 on encode; slots 0 to 3 are print labels.
   */
  private static String[] utFldNames() {
    String out = "";
    String[] out2 = new String[6];
    int q = -1;
    int i = 0;
    while (true) {
      char[] c = out.toCharArray();
      int len = 0;
      // unmask in place; the first character is always processed
      if (c.length > 0) do {
        c[len] = (char) (c[len] ^ (len % 5 != 0 ? len % 5 != 1 ? len % 5 != 2 ? len % 5 != 3 ? 'X' : ']' : '`' : 23 : 't'));
        len++;
      } while (len < c.length);
      String s = new String(c).intern();
      switch (q) {
        case 4:
          out2[i] = s;
          return out2;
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
} // class ErrorMsgContent
