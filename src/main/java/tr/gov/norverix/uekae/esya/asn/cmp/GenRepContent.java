/*
 * Stores a BER SEQUENCE OF InfoTypeAndValue in an array. decode gathers elements into a list until
 * the context length runs out and then converts the list to an array, giving a zero-length array
 * for empty content. encode walks the array from its end and then adds the SEQUENCE header if
 * explicit. Each loop also exits after the current element once PKIStatusInfo.breakLoops is set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/*
   GenRepContent ::= SEQUENCE OF InfoTypeAndValue
 */
public class GenRepContent extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public InfoTypeAndValue[] elements;

  static {
    Asn1Type.setKey(ASNKey.key);
  }

  public GenRepContent() {
    elements = null;
  }

  /**
   * Creates n empty slots; encode calls encode on each entry, so all must be set first.
   */
  public GenRepContent(int n) {
    elements = new InfoTypeAndValue[n];
  }

  public GenRepContent(InfoTypeAndValue[] value) {
    elements = value;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int xdrTag)
  {
    if (explicit)
      xdrTag = matchTag (buffer, Asn1Tag.SEQUENCE);

    LinkedList v = new LinkedList();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext(buffer, xdrTag);

    while (!context.expired()) {
      InfoTypeAndValue elem = new InfoTypeAndValue();
      // The explicit flag makes each element consume its own tag and length.
      elem.decode (buffer, true, 0);
      v.add (elem);

      if (PKIStatusInfo.breakLoops) break;
    }

    elements = new InfoTypeAndValue[v.size()];
    v.toArray (elements);

  } // decode()

  @Override
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
    int bytesCount = 0;

    for (int i = elements.length - 1; i >= 0; i--) {
      bytesCount += elements[i].encode (buffer, true);

      if (PKIStatusInfo.breakLoops) break;
    }

    if (explicit)
      bytesCount += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesCount);

    return bytesCount;
  } // encode()

  @Override
  public int getLength () {
    // Gives the number of elements rather than encoded bytes; a null elements array throws
    // NullPointerException.
    return elements.length;
  }

  @Override
  public void print (PrintStream ps, String name, int level) {
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        String elemName = name + "[" + i + "]";
        elements[i].print (ps, elemName, level);

        if (PKIStatusInfo.breakLoops) break;
      }
    }
  } // print()

}
