/*
 * Models the OCSP response status as an ASN.1 ENUMERATED with six legal codes: 0, 1, 2, 3, 5 and
 * 6. A static initializer fills the labels table, registers the runtime key through
 * Asn1Type.setKey and creates one shared instance per code. The accessor methods, valueOf and
 * DECODER all hand out those shared instances. encode rejects codes outside the set before
 * delegating to the base class, and toString and print render a code through labels.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class OCSPResponseStatus extends Asn1Enumerated {

  /**
   * Raw ENUMERATED codes; 4 has no constant, and valueOf and encode both reject it.
   */
  public static final int _INTERNALERROR = 2;
  public static final int _MALFORMEDREQUEST = 1;
  public static final int _SIGREQUIRED = 5;
  public static final int _SUCCESSFUL = 0;
  public static final int _TRYLATER = 3;
  public static final int _UNAUTHORIZED = 6;
  private static final long serialVersionUID = 55L;

  /**
   * Eight entries: indices 0 to 6 are returned by toString, with 0 for unknown codes, and index 7
   * is the separator print places between the name and the value text.
   */
  private static final String[] labels;

  /**
   * Shared singletons assigned once in the static initializer, after labels is published and the
   * key is set.
   */
  protected static final OCSPResponseStatus _internalError;
  protected static final OCSPResponseStatus _malformedRequest;
  protected static final OCSPResponseStatus _sigRequired;
  protected static final OCSPResponseStatus _successful;
  protected static final OCSPResponseStatus _tryLater;
  protected static final OCSPResponseStatus _unauthorized;

  /**
   * Stateless decoder that returns the shared instances through valueOf.
   */
  public static final Decoder DECODER;

  // Decodes the string table, registers the runtime key and creates the constants.
  static {
    // Fills the table one slot per pass of outer: i is the stage and j the target slot, so the
    // default stage (i = -1) fills slot 0, stages 0 to 5 fill slots 1 to 6, and stage 6 fills slot
    // 7 and finishes.
    String[] arrayOfString = new String[8];
    String str = "";
    int i = -1;
    int j = 0;
    outer: while (true) {
      char[] arrayOfChar = str.toCharArray();
      int m = arrayOfChar.length;
      int k = 0;
      int n;
      if (m == 1) {
        n = 1;
      } else {
        n = 0;
      }
      while (true) {
        if (n != 0) {
          int p = k;
          while (true) {
            char c = arrayOfChar[k];
            int r = p % 5;
            // Each character is XORed with one of five fixed values chosen by its position modulo
            // 5.
            arrayOfChar[k] = (char) ((r != 0 ? r != 1 ? r != 2 ? r != 3 ? 121 : 72 : 112 : 39 : 126) ^ c);
            p++;
            if (m != 0)
              break;
            k = m;
          }
          k = p;
          n = 0;
          continue;
        }
        if (m <= k) {
          String s = new String(arrayOfChar).intern();
          switch (i) {
          case 0:
            arrayOfString[j] = s;
            str = "";
            i = 1;
            j = 2;
            continue outer;
          case 1:
            arrayOfString[j] = s;
            str = "";
            i = 2;
            j = 3;
            continue outer;
          case 2:
            arrayOfString[j] = s;
            str = "";
            i = 3;
            j = 4;
            continue outer;
          case 3:
            arrayOfString[j] = s;
            str = "";
            i = 4;
            j = 5;
            continue outer;
          case 4:
            arrayOfString[j] = s;
            str = "";
            i = 5;
            j = 6;
            continue outer;
          case 5:
            arrayOfString[j] = s;
            j = 7;
            str = "";
            i = 6;
            continue outer;
          case 6:
            arrayOfString[j] = s;
            // Publishes labels and registers the key before any instance of this class is
            // constructed.
            labels = arrayOfString;
            Asn1Type.setKey(AsnKeyHolder.key);
            _successful = new OCSPResponseStatus(0);
            _malformedRequest = new OCSPResponseStatus(1);
            _internalError = new OCSPResponseStatus(2);
            _tryLater = new OCSPResponseStatus(3);
            _sigRequired = new OCSPResponseStatus(5);
            _unauthorized = new OCSPResponseStatus(6);
            DECODER = new Decoder();
            break outer;
          default:
            arrayOfString[j] = s;
            str = "";
            i = 0;
            j = 1;
            continue outer;
          }
        }
        n = 1;
      }
    }
  }


  /**
   * No range check here; an instance built with an unlisted code is only rejected when it is
   * encoded.
   */
  protected OCSPResponseStatus(int value)
  {
    super(value);
  }

  public static OCSPResponseStatus internalError()
  {
    return _internalError;
  }

  public static OCSPResponseStatus malformedRequest()
  {
    return _malformedRequest;
  }

  public static OCSPResponseStatus sigRequired()
  {
    return _sigRequired;
  }

  public static OCSPResponseStatus successful()
  {
    return _successful;
  }

  public static OCSPResponseStatus tryLater()
  {
    return _tryLater;
  }

  public static OCSPResponseStatus unauthorized()
  {
    return _unauthorized;
  }

  /**
   * Maps a code to its shared instance; for example 3 gives tryLater(), while 4 or any negative
   * code throws Asn1InvalidEnumException.
   */
  public static OCSPResponseStatus valueOf(int value)
  {
    switch (value)
    {
    case 0:
      return successful();
    case 1:
      return malformedRequest();
    case 2:
      return internalError();
    case 3:
      return tryLater();
    case 5:
      return sigRequired();
    case 6:
      return unauthorized();
    default:
      throw new Asn1InvalidEnumException(value);
    }
  }

  /**
   * Validates before writing, so a value of 4 throws before any bytes reach the buffer; the catch
   * rethrows the exception unchanged.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    try {
      int i = this.value;
      if ((i != 0) && (i != 1) && (i != 2) && (i != 3) && (i != 5) && (i != 6))
        throw new Asn1InvalidEnumException(this.value);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    return super.encode(buffer, explicit);
  }

  public int getValue()
  {
    return this.value;
  }

  public void print(PrintStream out, String name, int indentLevel)
  {
    indent(out, indentLevel);
    // Output line is the name, then labels[7], then the text from toString.
    out.println(name + labels[7] + toString());
  }

  /**
   * For example, value 0 gives labels[5] and value 6 gives labels[2]; any code outside the set
   * falls back to labels[0].
   */
  public String toString() {
    switch (this.value) {
    case 0:
      return labels[5];
    case 1:
      return labels[6];
    case 2:
      return labels[1];
    case 3:
      return labels[3];
    case 5:
      return labels[4];
    case 6:
      return labels[2];
    default:
      return labels[0];
    }
  }

  public static class Decoder
    implements Asn1BerDecoder
  {
    public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    {
      // Going through valueOf means an unknown decoded code throws Asn1InvalidEnumException
      // instead of producing a new instance.
      return OCSPResponseStatus.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
    }
  }
}
