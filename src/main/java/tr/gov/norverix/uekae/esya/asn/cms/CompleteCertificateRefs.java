/*
 * Holds a list of OtherCertID values, encoded in BER as a SEQUENCE OF with no minimum size. decode
 * reads OtherCertID entries until the enclosing length is used up, so empty content yields an
 * empty array. encode writes the entries last to first so they come out in array order, and then
 * adds the SEQUENCE header when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CompleteCertificateRefs extends Asn1Type {

  static {
    Asn1Type.setKey (RuntimeKey.key);
  }

  /**
   * Null after the no-argument constructor. The size constructor leaves null slots that must be
   * filled before encode.
   */
  public OtherCertID[] elements;

  public CompleteCertificateRefs () {
    elements = null;
  }

  public CompleteCertificateRefs (int size)
  {
    elements = new OtherCertID[size];
  }

  public CompleteCertificateRefs
    (OtherCertID[] values)
  {
    this.elements = values;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit
                          , int reqLength)
  {
    if (explicit) {
      reqLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
    }

    java.util.List listElements = new LinkedList ();

    Asn1BerDecodeContext _dc =
      new Asn1BerDecodeContext (_decodeBuf, reqLength);

    // Each entry reads its own tag and length, because it is passed true with length 0, and the
    // loop stops when the content bounded by reqLength is used up.
    while (!_dc.expired()) {
      OtherCertID elem = new OtherCertID ();
      elem.decode (_decodeBuf, true, 0);
      listElements.add (elem);
    }

    elements = new OtherCertID[listElements.size()];
    listElements.toArray (elements);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _bb, boolean explicit)
  {
    int _enclen = 0;

    // Reverse order because the buffer fills back to front; entries 0, 1, 2 are written as 2, 1, 0
    // and read back as 0, 1, 2.
    for (int _i = elements.length - 1; _i >= 0; --_i) {
      _enclen += elements[_i].encode (_bb, true);
    }

    if (explicit) {
      _enclen += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
    }
    return _enclen;
  }

  @Override
  public int getLength () {
    return elements.length;
  }

  @Override
  public void print (PrintStream _ps, String _varName, int _level)
  {
    if (elements != null) {
      for (int _i = 0; _i < elements.length; ++_i) {
        // Names each entry by index, for example refs[0] and refs[1] when _varName is refs.
        String _namestr =
          _varName + "[" + _i + "]";
        elements[_i].print (_ps, _namestr, _level);
      }
    }
  }

  private static final long serialVersionUID = 55L;
}
