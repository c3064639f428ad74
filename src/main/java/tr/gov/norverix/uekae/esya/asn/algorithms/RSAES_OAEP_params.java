/*
 * Holds three optional algorithm identifiers (hash, mask generation and p-source) and converts
 * them to and from BER as a SEQUENCE. Each one sits inside its own constructed context tag, [0],
 * [1] or [2], around the identifier's own SEQUENCE. Decode reads them in tag order and leaves any
 * absent one null. Encode writes the present ones from [2] down to [0] and then adds the outer
 * header. Print shows the present ones as an indented tree, with labels from a static table built
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
* RSA PKCS OAEP encryption parameters
*/
public class RSAES_OAEP_params extends Asn1Type {
 
  /**
   * All three components start null, which encodes as an empty SEQUENCE.
   */
  public RSAES_OAEP_params() {
    init();
  }
  
  /**
   * Stores the references as given; a null argument marks that component as absent.
   */
  public RSAES_OAEP_params(
  AlgorithmIdentifier hashAlgorithm,
  AlgorithmIdentifier maskGenAlgorithm,
  AlgorithmIdentifier pSourceAlgorithm) {
    this.hashAlgorithm = hashAlgorithm;
    this.maskGenAlgorithm = maskGenAlgorithm;
    this.pSourceAlgorithm = pSourceAlgorithm;
  }
  
  public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __len)
       {
    // When explicit, the outer SEQUENCE header is consumed and __len becomes its content length.
    if (__explicit)
      try {
        __len = matchTag(__b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception _e) { throw _e; } 
    // Clears the fields so a component absent from this input stays null.
    init();
    Asn1BerDecodeContext _c =
      new Asn1BerDecodeContext(__b, __len);
    IntHolder _lenHolder = new IntHolder();
    try {
      // Class 128 (context-specific) plus form 32 (constructed) with tag 0 gives the tag byte
      // 0xA0; if the tag does not match, the component is treated as absent and nothing is read.
      if (_c.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true)) {
        hashAlgorithm = new AlgorithmIdentifier();
        // The identifier sits inside the context tag with its own SEQUENCE header, so it is
        // decoded with explicit set.
        hashAlgorithm.decode(__b, true, _lenHolder.value);
      }
    } catch (Asn1Exception _e) { throw _e; } 
    try {
      if (_c.matchElemTag((short) 128, (short) 32, 1, _lenHolder, true)) {
        maskGenAlgorithm = new AlgorithmIdentifier();
        maskGenAlgorithm.decode(__b, true, _lenHolder.value);
      }
    } catch (Asn1Exception _e) { throw _e; } 
    try {
      if (_c.matchElemTag((short) 128, (short) 32, 2, _lenHolder, true)) {
        pSourceAlgorithm = new AlgorithmIdentifier();
        pSourceAlgorithm.decode(__b, true, _lenHolder.value);
      }
    } catch (Asn1Exception _e) { throw _e; } 
    // Any of the three tags still left in the content means out of order: for example, input [1]
    // then [0] skips [0], reads [1], and then finds [0] here and throws.
    if (!_c.expired()) {
      Asn1Tag lastTag = __b.peekTag();
      try {
        if (lastTag.equals((short) 128, (short) 32, 0))
          throw new Asn1SeqOrderException();
        if (lastTag.equals((short) 128, (short) 32, 1))
          throw new Asn1SeqOrderException();
        if (lastTag.equals((short) 128, (short) 32, 2))
          throw new Asn1SeqOrderException();
      } catch (Asn1Exception _e) {
        throw _e;
      }
    }
  }
  
  public int encode(Asn1BerEncodeBuffer _b, boolean __explicit) {
    int _enclen = 0;
    // The inner identifier is written first because its length is needed for the context tag's
    // length field.
    if (pSourceAlgorithm != null) {
      int _seqlen = pSourceAlgorithm.encode(_b, true);
      _enclen += _seqlen;
      _enclen += _b.encodeTagAndLength((short) 128, (short) 32, 2, _seqlen);
    }
    if (maskGenAlgorithm != null) {
      int _seqlen = maskGenAlgorithm.encode(_b, true);
      _enclen += _seqlen;
      _enclen += _b.encodeTagAndLength((short) 128, (short) 32, 1, _seqlen);
    }
    if (hashAlgorithm != null) {
      int _seqlen = hashAlgorithm.encode(_b, true);
      _enclen += _seqlen;
      _enclen += _b.encodeTagAndLength((short) 128, (short) 32, 0, _seqlen);
    }
    // With all components null and explicit set, only the header 30 00 is written and 2 is
    // returned.
    if (__explicit) _enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
    return _enclen;
  }
  
  public void init() {
    hashAlgorithm = null;
    maskGenAlgorithm = null;
    pSourceAlgorithm = null;
  }
  
  /**
   * Prints a header line and then each present component one indent level deeper.
   */
  public void print(PrintStream _strm, String _fname, int _indent) {
    try {
      indent(_strm, _indent);
      _strm.println(_fname + elementNames[2]);
      if (hashAlgorithm != null) {
        hashAlgorithm.print(_strm, elementNames[1], _indent+1);
      }
    } catch (Asn1SeqOrderException _e) { throw _e; } 
    try {
      if (maskGenAlgorithm != null) {
        maskGenAlgorithm.print(_strm, elementNames[0], _indent+1);
      }
    } catch (Asn1SeqOrderException _e) { throw _e; } 
    try {
      if (pSourceAlgorithm != null) {
        pSourceAlgorithm.print(_strm, elementNames[3], _indent+1);
      }
    } catch (Asn1SeqOrderException _e) { throw _e; } 
    // Ends the block with an indented line.
    indent(_strm, _indent); _strm.println("");
  }
  
  public AlgorithmIdentifier hashAlgorithm;
  public AlgorithmIdentifier maskGenAlgorithm;
  public AlgorithmIdentifier pSourceAlgorithm;
  private static final long serialVersionUID = 55L;
  
  /**
   * Computed once when the class loads, which also runs the setKey call.
   */
  private static final String[] elementNames = 
    _elementnames(AlgorithmData.empty);

  // Decodes the element names by XOR with a five-value key, then sets the runtime key.
  private static String[] _elementnames(byte[] key) {
    String encoded = "";
    int idx;
    int length;
    int state;
    char c[];
    String[] names = new String[4];
    int element;
    // Starting at -1 sends the first pass to the default branch, which fills names[0].
    state = 0xffffffff;
    element = 0;
    for (;;) {
      c = encoded.toCharArray();
      length = c.length;
      idx = 0;
      if (c.length > 0) do {
        // The XOR value repeats every five characters, based on idx % 5.
        c[idx] ^= (idx % 5 == 0 ? 11 : (idx % 5 == 1 ? 54 : (idx % 5 == 2 ? 113 : (idx % 5 == 3 ? 13 : 101))));
        idx++;
      } while (idx < length);
      // States 0 and 1 fill names[1] and names[2]; state 2 fills names[3], then sets the key and
      // returns, so all four slots are filled.
      switch (state) {
        case 0:
          names[element] = new String(c).intern();
          encoded = "";
          state = 1;
          element = 2;
          continue;
        case 1:
          names[element] = new String(c).intern();
          encoded = "";
          state = 2;
          element = 3;
          continue;
        case 2:
          names[element] = new String(c).intern();
          setKey(key);
          return names;
        default:
          names[element] = new String(c).intern();
          encoded = "";
          state = 0;
          element = 1;
          continue;
      }
    }
  }
}
