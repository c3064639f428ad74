/*
 * Holds a PKCS #12 MAC record and converts it to and from BER as a SEQUENCE through the asn1j
 * runtime. The record has a digest, a salt octet string and an iteration count. decode reads the
 * three components in order, requires the first two and treats the count as optional, then rejects
 * a component that appears again. encode writes the components back to front into the buffer and
 * then prefixes the SEQUENCE header. Both methods read the shared PKCS12Attribute.stopAfterOne
 * flag once on entry; when it is set, they raise a missing-element error right after the first
 * required component they handle.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

/**
 * PKCS12 logical object
 */
public class MacData extends com.solnero.asn1j.runtime.Asn1Type {
  /**
   * Leaves the fields as init sets them, so an object that is decoded or filled by hand starts
   * with iterations at 1 and no digest or salt.
   */
  public MacData () {
    init ();
  }

  public MacData
    (DigestInfo mac, Asn1OctetString macSalt, Asn1Integer iterations) {
    this.mac = mac;
    this.macSalt = macSalt;
    this.iterations = iterations;
  }

  /**
   * Omitting the count gives 1, the same value init leaves when decoding finds no iterations
   * element.
   */
  public MacData (DigestInfo mac, Asn1OctetString macSalt) {
    this.mac = mac;
    this.macSalt = macSalt;
    this.iterations = new Asn1Integer (1);
  }

  /**
   * Wraps the raw salt bytes and the long count in the runtime types that encode writes.
   */
  public MacData (DigestInfo mac, byte[] macSalt, long iterations) {
    this.mac = mac;
    this.macSalt = new Asn1OctetString (macSalt);
    this.iterations = new Asn1Integer (iterations);
  }

  public MacData (DigestInfo mac, byte[] macSalt) {
    this.mac = mac;
    this.macSalt = new Asn1OctetString (macSalt);
    this.iterations = new Asn1Integer (1);
  }

  public void init () {
    mac = null;
    macSalt = null;
    iterations = new Asn1Integer (1);
  }

  @Override
  public void decode
    (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean mandatory, int _explicitTagLen)
    throws com.solnero.asn1j.runtime.Asn1Exception {
    com.solnero.asn1j.runtime.IntHolder elemLen = new com.solnero.asn1j.runtime.IntHolder ();
    // The flag is read once, so a change to the shared flag during this call does not affect this
    // decode.
    boolean stopAfterOne = PKCS12Attribute.stopAfterOne;

    // Process explicit tag and length
    if (mandatory) {
      try {
        _explicitTagLen = com.solnero.asn1j.runtime.Asn1Type.matchTag (_b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      }
      catch(com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }
    }

    // Initialize output object
    init ();

    // Create decode context
    com.solnero.asn1j.runtime.Asn1BerDecodeContext _context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext (_b, _explicitTagLen);

    // Universal class, constructed form, tag 16 is SEQUENCE, which is how a DigestInfo starts;
    // elemLen receives its content length for the nested decode.
    if (_context.matchElemTag ((short)0, (short)0x20,16, elemLen, false)) {
      mac = new DigestInfo ();
      try {
        mac.decode (_b, true, elemLen.value);
      } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
        (_b, _decodedStrings[6]);
    }

    // With the flag set, decoding always fails here once the digest has been read, and the error
    // reuses the digest's name.
    if (stopAfterOne) {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
        (_b, _decodedStrings[6]);
    }

    // Primitive universal tag 4 is OCTET STRING. The salt is required, so any other tag ends
    // decoding with an error that names it.
    if (_context.matchElemTag ((short)0, (short)0x00,4, elemLen, false)) {
      macSalt = new Asn1OctetString ();
      try {
        macSalt.decode (_b, true, elemLen.value);
      } catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
        (_b, _decodedStrings[7]);
    }

    if (stopAfterOne) {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
        (_b, _decodedStrings[7]);
    }

    // Universal tag 2 is INTEGER. The count is optional, so when the next tag differs nothing is
    // consumed and iterations keeps the 1 from init.
    try {
      if (_context.matchElemTag ((short)0, (short)0x00,2, elemLen, false)) {
        iterations = new Asn1Integer ();
        iterations.decode (_b, true, elemLen.value);
      }
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
      throw _e;
    }

    // Content left after the three slots that starts with one of their tags means a component is
    // repeated or out of order, for example a second salt after the count. It is rejected rather
    // than skipped.
    if (!_context.expired()) {
      com.solnero.asn1j.runtime.Asn1Tag tag = _b.peekTag();
      try {
        if (tag.equals((short)0,(short)0x20,16)) {
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }
        if (tag.equals((short)0,(short)0x00,4)) {
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }
        if (tag.equals((short)0,(short)0x00,2)) {
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
        }
      }
      catch (com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }
    }

    // An indefinite length (-9999) sequence ends with an end-of-contents tag
    if (mandatory && _explicitTagLen == -9999) {
      try {
        com.solnero.asn1j.runtime.Asn1Type.matchTag (_b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
      }
      catch(com.solnero.asn1j.runtime.Asn1Exception _e) {
        throw _e;
      }
    }
  }

  /**
   * Returns the total byte count the nested encodes and the header report. For a 3-byte count, a
   * 10-byte salt and a 35-byte digest, the content is 48 bytes; a mandatory call adds a two-byte
   * SEQUENCE header, for 50.
   */
  @Override
  public int encode
    (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean mandatory)
    throws com.solnero.asn1j.runtime.Asn1Exception {
    int _totalLen = 0;
    boolean stopAfterOne = PKCS12Attribute.stopAfterOne;

    // Encode components in reverse order
    if (iterations != null) {
      _totalLen += iterations.encode (_b, true);
    }

    if (macSalt != null) {
      _totalLen += macSalt.encode (_b, true);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
          (_decodedStrings[1]);
    }

    // With the flag set, encoding stops once the count and salt are already in the buffer.
    if (stopAfterOne) {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
          (_decodedStrings[1]);
    }

    if (mac != null) {
      _totalLen += mac.encode (_b, true);
    }
    else {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
          (_decodedStrings[0]);
    }

    if (stopAfterOne) {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
          (_decodedStrings[0]);
    }

    // With mandatory false the caller writes its own tag, so only the content length is returned.
    if (mandatory) {
      _totalLen += _b.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, _totalLen);
    }

    return _totalLen;
  }

  @Override
  public void print (java.io.PrintStream _p, String _label, int _level) {
    // Prints a heading at _level and each present field one level deeper, then an empty line that
    // closes the block.
    indent (_p, _level); _p.println (_label + _decodedStrings[2]);

    if (mac != null)
      mac.print (_p, _decodedStrings[3], _level + 1);

    if (macSalt != null)
      macSalt.print (_p, _decodedStrings[4], _level + 1);

    if (iterations != null)
      iterations.print (_p, _decodedStrings[5], _level + 1);

    indent (_p, _level); _p.println ("");
  }

  private static final long serialVersionUID = 55L;

  /**
   * The fields are public and mutable; encode needs mac and macSalt to be non-null at call time.
   */
  public DigestInfo mac;
  public Asn1OctetString macSalt;
  public Asn1Integer iterations;

  /**
   * Holds the labels and error-message names used by the methods above, built once when the class
   * loads.
   */
  private static final String[] _decodedStrings;
  static {
    String[] s = new String[8];
    String[] encoded = { "", "", "", "", "", "", "", "" };
    for (int j = 0; j < s.length; j++) {
      char[] str = encoded[j].toCharArray ();
      // XOR each character with a five-value rotating key
      for (int key = 0; key < str.length; key++) {
        str[key] ^= key % 5 == 0 ? (char)10 :
          key % 5 == 1 ? (char)42 :
          key % 5 == 2 ? (char)66 :
          key % 5 == 3 ? (char)38 :
          (char)51;
      }
      s[j] = new String (str).intern ();
    }
    _decodedStrings = s;
    // Passes KeyHolder.key to the runtime after the label table is built, during class
    // initialization.
    com.solnero.asn1j.runtime.Asn1Type.setKey (KeyHolder.key);
  }

}
