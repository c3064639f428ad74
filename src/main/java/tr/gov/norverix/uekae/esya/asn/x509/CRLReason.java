/*
 * Models the CRL revocation reason as an ASN.1 ENUMERATED restricted to ten values, 0 to 10
 * without 7. Each value has one shared instance built in the static block. The named factories and
 * valueOf return those instances, and Decoder maps a decoded integer through valueOf, so decoding
 * yields the same objects. valueOf throws Asn1InvalidEnumException for any other number, and
 * encode calls it first, so an instance holding an unlisted value is never written.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * CRLReason ::= ENUMERATED {
 *    unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3),
 *    superseded (4), cessationOfOperation (5), certificateHold (6), removeFromCRL (8),
 *    privilegeWithdrawn (9), aACompromise (10)
 * }
 * </pre>
 */
public class CRLReason extends Asn1Enumerated {
  private static final long serialVersionUID = 55L;

  /**
   * These are the raw enumeration numbers; 7 is absent from the list and has no constant.
   */
  public static final int _UNSPECIFIED = 0;
  public static final int _KEYCOMPROMISE = 1;
  public static final int _CACOMPROMISE = 2;
  public static final int _AFFILIATIONCHANGED = 3;
  public static final int _SUPERSEDED = 4;
  public static final int _CESSATIONOFOPERATION = 5;
  public static final int _CERTIFICATEHOLD = 6;
  public static final int _REMOVEFROMCRL = 8;
  public static final int _PRIVILEGEWITHDRAWN = 9;
  public static final int _AACOMPROMISE = 10;

  protected static final CRLReason _unspecified;
  protected static final CRLReason _keyCompromise;
  protected static final CRLReason _cACompromise;
  protected static final CRLReason _affiliationChanged;
  protected static final CRLReason _superseded;
  protected static final CRLReason _cessationOfOperation;
  protected static final CRLReason _certificateHold;
  protected static final CRLReason _removeFromCRL;
  protected static final CRLReason _privilegeWithdrawn;
  protected static final CRLReason _aACompromise;

  /**
   * A stateless decoder for callers that take an Asn1BerDecoder; it is created last in the static
   * block, after the instances that valueOf hands out.
   */
  public static final Decoder DECODER;

  static {
    Asn1Type.setKey(KeyHolder.key);
    _unspecified = new CRLReason(0);
    _keyCompromise = new CRLReason(1);
    _cACompromise = new CRLReason(2);
    _affiliationChanged = new CRLReason(3);
    _superseded = new CRLReason(4);
    _cessationOfOperation = new CRLReason(5);
    _certificateHold = new CRLReason(6);
    _removeFromCRL = new CRLReason(8);
    _privilegeWithdrawn = new CRLReason(9);
    _aACompromise = new CRLReason(10);
    DECODER = new Decoder();
  }

  /**
   * The constructor is protected, so outside this class and its subclasses, instances come only
   * from the factories and valueOf.
   */
  protected CRLReason(int value) {
    super(value);
  }

  public static CRLReason unspecified() {
    return _unspecified;
  }

  public static CRLReason keyCompromise() {
    return _keyCompromise;
  }

  public static CRLReason cACompromise() {
    return _cACompromise;
  }

  public static CRLReason affiliationChanged() {
    return _affiliationChanged;
  }

  public static CRLReason superseded() {
    return _superseded;
  }

  public static CRLReason cessationOfOperation() {
    return _cessationOfOperation;
  }

  public static CRLReason certificateHold() {
    return _certificateHold;
  }

  public static CRLReason removeFromCRL() {
    return _removeFromCRL;
  }

  public static CRLReason privilegeWithdrawn() {
    return _privilegeWithdrawn;
  }

  public static CRLReason aACompromise() {
    return _aACompromise;
  }

  /**
   * Example: valueOf(8) returns removeFromCRL(), while valueOf(7) or valueOf(11) throws
   * Asn1InvalidEnumException.
   */
  public static CRLReason valueOf(int value) {
    switch (value) {
    case 0:
      return unspecified();
    case 1:
      return keyCompromise();
    case 2:
      return cACompromise();
    case 3:
      return affiliationChanged();
    case 4:
      return superseded();
    case 5:
      return cessationOfOperation();
    case 6:
      return certificateHold();
    case 8:
      return removeFromCRL();
    case 9:
      return privilegeWithdrawn();
    case 10:
      return aACompromise();
    default:
      throw new Asn1InvalidEnumException(value);
    }
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    // The call is made only for its check: an unlisted value throws before any byte reaches the
    // buffer, and the returned instance is discarded.
    valueOf(this.value);
    return super.encode(buffer, explicit);
  }

  /**
   * Returns the raw number; for example, 6 for certificateHold().
   */
  public int getValue() {
    return this.value;
  }

  public void print(PrintStream out, String name, int indentLevel) {
    indent(out, indentLevel);
    out.println(name + " = " + toString());
  }

  /**
   * Unlike valueOf, this does not throw on an unlisted value; such a value prints as "UNDEFINED".
   */
  public String toString() {
    switch (this.value) {
    case 0:
      return "unspecified";
    case 1:
      return "keyCompromise";
    case 2:
      return "cACompromise";
    case 3:
      return "affiliationChanged";
    case 4:
      return "superseded";
    case 5:
      return "cessationOfOperation";
    case 6:
      return "certificateHold";
    case 8:
      return "removeFromCRL";
    case 9:
      return "privilegeWithdrawn";
    case 10:
      return "aACompromise";
    default:
      return "UNDEFINED";
    }
  }

  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      // The enum value is read with its own tag when explicit is true, or with the given implicit
      // length otherwise, and is then turned into the shared instance.
      return CRLReason.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
    }
  }
}
