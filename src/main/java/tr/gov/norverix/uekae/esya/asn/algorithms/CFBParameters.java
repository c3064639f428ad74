/*
 * Holds a BER SEQUENCE of an OCTET STRING (aes_IV) followed by an INTEGER (numberOfBits), and
 * moves it to and from BER through the asn1j runtime. decode reads the two elements in that order
 * and accepts only a 16-octet aes_IV and a numberOfBits from 1 to 128. encode checks the same
 * limits and writes the elements back to front before adding the SEQUENCE header. print lists
 * whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CFBParameters extends Asn1Type {

  private static final long serialVersionUID = 55L;
  /**
   * Exception and print texts filled once by the static block; decode uses indexes 0 to 3, encode
   * 4 to 7 and print 8 to 10.
   */
  private static final String[] messages;
  public Asn1OctetString aes_IV;
  public Asn1Integer numberOfBits;

  /**
   * Both fields start as null, so encode throws until both are set.
   */
  public CFBParameters() {
    init();
  }

  public CFBParameters(Asn1OctetString aes_IV, Asn1Integer numberOfBits) {
    this.aes_IV = aes_IV;
    this.numberOfBits = numberOfBits;
  }

  /**
   * Wraps raw values only; the 16-octet length and the 1..128 range are checked later by encode
   * and decode, not here.
   */
  public CFBParameters(byte[] aes_IV, long numberOfBits) {
    this.aes_IV = new Asn1OctetString(aes_IV);
    this.numberOfBits = new Asn1Integer(numberOfBits);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLen) {

    int _elmtLen = 0;
    try {
      // With explicit set, the SEQUENCE tag is matched and its content length is returned;
      // otherwise the caller has already read the tag and passes the content length in
      // implicitLen.
      _elmtLen = explicit ? Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : implicitLen;
    } catch (Asn1Exception aE) {
      throw aE;
    }
    // Clears both fields first so values from an earlier decode do not survive; a failure partway
    // leaves any field decoded so far in place.
    this.init();
    Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, _elmtLen);
    IntHolder _octetStringIntHolder = new IntHolder();
    try {
      // Universal class, primitive form, tag 4 is OCTET STRING; the matched length lands in the
      // IntHolder, which is reused for the INTEGER below.
      if (!_seqContext.matchElemTag((short) 0, (short) 0, 4, _octetStringIntHolder, false)) {
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[1]);
      }
      aes_IV = new Asn1OctetString();
      aes_IV.decode(asn1BerDecodeBuffer, true, _octetStringIntHolder.value);
      // Only exactly 16 octets pass; 15 or 17 raise a constraint violation that carries the actual
      // length.
      if (aes_IV.getLength() != 16) {
        throw new Asn1ConsVioException(messages[2], aes_IV.getLength());
      }
    } catch (Asn1Exception aE) {
      throw aE;
    }
    try {
      if (!_seqContext.matchElemTag((short) 0, (short) 0, 2, _octetStringIntHolder, false)) {
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[3]);
      }
      numberOfBits = new Asn1Integer();
      numberOfBits.decode(asn1BerDecodeBuffer, true, _octetStringIntHolder.value);
      // The value must lie in 1..128 inclusive, so 8 and 128 pass while 0 and 129 are rejected.
      if (numberOfBits.value < 1 || numberOfBits.value > 128) {
        throw new Asn1ConsVioException(messages[0], numberOfBits.value);
      }
    } catch (Asn1Exception aE) {
      throw aE;
    }
    // If content remains, a further OCTET STRING or INTEGER means a repeated or out-of-order
    // element; any other trailing element is left unread.
    if (!_seqContext.expired())
      try {
        Asn1Tag _asn1Tag = asn1BerDecodeBuffer.peekTag();
        if (_asn1Tag.equals((short) 0, (short) 0, 4) || _asn1Tag.equals((short) 0, (short) 0, 2)) {
          throw new Asn1SeqOrderException();
        }
      } catch (Asn1Exception aE) {
        throw aE;
      }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
    int _codeLen = 0;
    int _totElmtsLen = 0;
    int _algIndex = _algorithmsValues.index;
    // numberOfBits is checked and encoded before aes_IV, the reverse of decode's order, so a null
    // or wrong-length aes_IV throws after numberOfBits is already in the buffer.
    if (numberOfBits == null) {
      throw new Asn1MissingRequiredException(messages[4]);
    }
    if (numberOfBits.value < 1 || numberOfBits.value > 128) {
      throw new Asn1ConsVioException(messages[6], numberOfBits.value);
    }
    _codeLen = numberOfBits.encode(asn1BerEncodeBuffer, true);
    _totElmtsLen += _codeLen;
    if (_algIndex == 0) {
      if (aes_IV == null) {
        throw new Asn1MissingRequiredException(messages[5]);
      }
      if (aes_IV.getLength() != 16) {
        throw new Asn1ConsVioException(messages[7], aes_IV.getLength());
      }
      _codeLen = aes_IV.encode(asn1BerEncodeBuffer, true);
      _totElmtsLen += _codeLen;
      if (_algIndex == 0) {
        // Worked length: a numberOfBits of 8 takes 3 bytes and the 16-octet aes_IV takes 18, so 21
        // content bytes plus a 2-byte SEQUENCE header returns 23 when explicit, or 21 otherwise.
        if (explicit) {
          _codeLen = _totElmtsLen;
          _codeLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
        } else {
          _codeLen = _totElmtsLen;
        }
        return _codeLen;
      }
      throw new Asn1MissingRequiredException(messages[5]);
    }
    throw new Asn1MissingRequiredException(messages[4]);
  }

  public void init() {
    aes_IV = null;
    numberOfBits = null;
  }

  @Override
  public void print(PrintStream p, String anyName, int anyIndex) {

    try {
      // Prints the name line at anyIndex, each non-null field one level deeper, then an indented
      // blank line.
      indent(p, anyIndex);

      p.println(anyName + messages[9]);
      if (aes_IV != null) {
        aes_IV.print(p, messages[10], anyIndex + 1);
      }
    } catch (Asn1ConsVioException cve) {
      throw cve;
    }
    try {
      if (numberOfBits != null) {
        numberOfBits.print(p, messages[8], anyIndex + 1);
      }
    } catch (Asn1ConsVioException cve) {
      throw cve;
    }
    indent(p, anyIndex);
    p.println("");
  }

  static {
    // the messages are kept XOR-encoded and decoded once when the class loads
    String[] encodedMessages = {"", "", "", "", "", "", "", "", "", "", ""};
    String[] decodedMessages = new String[11];
    // Each character is XORed with a mask chosen by its position modulo 5, so positions 0, 5 and
    // 10 share one mask; each result is interned.
    for (int index = 0; index < encodedMessages.length; index++) {
      char[] chars = encodedMessages[index].toCharArray();
      int pos = 0;
      if (chars.length > 0) do {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 15;
            break;
          default:
            mask = 90;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      } while (pos < chars.length);
      decodedMessages[index] = new String(chars).intern();
    }
    messages = decodedMessages;
    Asn1Type.setKey(DecodeKeys.key);
  }
}
