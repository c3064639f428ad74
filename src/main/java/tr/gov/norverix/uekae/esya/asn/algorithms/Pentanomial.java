/*
 * Represents three integer components k1, k2 and k3 and converts them to and from BER as a
 * SEQUENCE of three INTEGERs, with a print method for a readable tree. Decoding clears the fields,
 * reads the three integers in fixed order and treats each as required. Encoding writes them back
 * last first and fails when any one is null. Decode and encode also read the shared static
 * _algorithmsValues.index and throw a missing-required exception when it is nonzero. The static
 * elementNames table supplies the labels used by print and by the exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
* X9.62 Pentanomial parameters.
*/

public  class Pentanomial extends Asn1Type {


  /**
   * Leaves all three components null, so encode throws until each has been set by decode or by
   * direct assignment.
   */
  public Pentanomial () {
    init ();
  }

  /**
   * Wraps each long value in a new Asn1Integer.
   */
  public Pentanomial (long k1, long k2, long k3) {
    this.k1 = new Asn1Integer(k1);
    this.k2 = new Asn1Integer(k2);
    this.k3 = new Asn1Integer(k3);
  }

  /**
   * Stores the given references as they are, so later changes to those objects show up in this
   * value.
   */
  public Pentanomial (Asn1Integer k1, Asn1Integer k2, Asn1Integer k3) {
    this.k1 = k1;
    this.k2 = k2;
    this.k3 = k3;
  }

  public void decode (Asn1BerDecodeBuffer __b, boolean __explicit, int __len) {
    // Read once per call; any nonzero value makes each element step throw, even after that element
    // has been read.
    int flag = _algorithmsValues.index;
    // When explicit, matchTag consumes the outer SEQUENCE header and replaces __len with its
    // content length; otherwise the caller's length is used as is.
    if (__explicit)
      try {
        __len = matchTag (__b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception _e) { throw _e; } 
    // Clears the fields so they hold only what this input supplies.
    init ();
    // Limits reading to __len bytes, so expired() can later report whether content remains.
    Asn1BerDecodeContext _c =
    new Asn1BerDecodeContext (__b, __len);
    IntHolder _lenHolder = new IntHolder();
    try {
      // The triple (0, 0, 2) is universal class, primitive form, tag number 2, which is INTEGER; a
      // missing first INTEGER raises a missing-required exception.
      if (_c.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
        k1 = new Asn1Integer ();
        k1.decode (__b, true, _lenHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException (__b, elementNames[0]);
      }
      else throw new Asn1MissingRequiredException (__b, elementNames[0]);
    } catch (Asn1Exception _e) { throw _e; } 
    try {
      // All three elements share the INTEGER tag, so only their position tells k1, k2 and k3
      // apart.
      if (_c.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
        k2 = new Asn1Integer ();
        k2.decode (__b, true, _lenHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException (__b, elementNames[2]);
      }
      else throw new Asn1MissingRequiredException (__b, elementNames[2]);
    } catch (Asn1Exception _e) { throw _e; } 
    try {
      if (_c.matchElemTag ((short) 0, (short) 0, 2, _lenHolder, false)) {
        k3 = new Asn1Integer ();
        k3.decode (__b, true, _lenHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException (__b, elementNames[1]);
      }
      else throw new Asn1MissingRequiredException (__b, elementNames[1]);
    } catch (Asn1Exception _e) { throw _e; } 
    // A fourth INTEGER left in the content raises a sequence-order exception; trailing elements
    // with other tags are not checked here.
    if (!_c.expired()) {
      Asn1Tag lastTag = __b.peekTag();
      try {
        if (lastTag.equals ((short) 0, (short) 0, 2))
          throw new Asn1SeqOrderException ();
      } catch (Asn1Exception _e) {
        throw _e;
      }
    }
  }
  /**
   * Returns the number of bytes written and writes k3, then k2, then k1, then the header, because
   * the header needs the total content length.
   */
  public int encode (Asn1BerEncodeBuffer _b, boolean __explicit) {
    int flag = _algorithmsValues.index;
    int _enclen = 0;
    // A null k3 skips everything below and reaches the final throw.
    if (k3 != null) {
      _enclen += k3.encode (_b, true);
      if (flag == 0) {
        if (k2 == null) {
          try { throw new Asn1MissingRequiredException
          (elementNames[5]); } catch (Asn1Exception _e) { throw _e; } 
        } else
          _enclen += k2.encode (_b, true);
        if (flag == 0) {
          if (k1 == null) {
            try { throw new Asn1MissingRequiredException
            (elementNames[3]); } catch (Asn1Exception _e) { throw _e; } 
          } else
            _enclen += k1.encode (_b, true);
          if (flag == 0) {
            // For example, three small values of 3 bytes each (tag, length, one value byte) give
            // 9, and the SEQUENCE header adds 2, returning 11.
            if (__explicit) _enclen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
            return _enclen;
          }
          throw new Asn1MissingRequiredException (elementNames[3]);
        }
        throw new Asn1MissingRequiredException (elementNames[5]);
      }
    }
    try { throw new Asn1MissingRequiredException
    (elementNames[4]); } catch (Asn1Exception _e) { throw _e; } 
  }

  /**
   * Used by the no-argument constructor and at the start of decode.
   */
  public void init () {
    k1 = null;
    k2 = null;
    k3 = null;
  }

  /**
   * Prints a header line, then each non-null component one indent level deeper; null components
   * are silently skipped.
   */
  public void print (PrintStream _strm, String _fname, int _indent) {
    try {
      indent (_strm, _indent);
      _strm.println (_fname + elementNames[7]);
      if (k1 != null) k1.print (_strm, elementNames[9], _indent+1);

    } catch (Asn1MissingRequiredException _e) { throw _e; } 
  
    try {
      if (k2 != null) k2.print (_strm, elementNames[8], _indent+1);

    } catch (Asn1MissingRequiredException _e) { throw _e; } 
  
    try {
      if (k3 != null) k3.print (_strm, elementNames[6], _indent+1);

    } catch (Asn1MissingRequiredException _e) { throw _e; } 
  

    // Closes the block at the caller's indent level.
    indent (_strm, _indent); _strm.println ("}");
  }

	private static final long serialVersionUID = 55L;
	public Asn1Integer k1;
	public Asn1Integer k2;
	public Asn1Integer k3;

  /**
   * Built once when the class loads, which also triggers the setKey call.
   */
  private static final String[] elementNames = _elementnames(AlgorithmData.empty);

  // Decodes the element names by XOR with a five-character key, then sets the runtime key.
  private static String[] _elementnames(byte[] key) {
    // State starts at -1, so the default branch runs first and fills names[0].
    String encoded = ""; int state = 0xffffffff; char c[]; int len, idx; String[] names = new String[10]; int element = 0;
loop:while (true) {
       c = encoded.toCharArray();
       len = c.length;
       idx = 0;
       if (c.length > 0) do {
         // The XOR value depends only on idx % 5, so index 6 uses the same value as index 1.
         c[idx] ^= (idx % 5 == 0 ? 99 : (idx % 5 == 1 ? 60 : (idx % 5 == 2 ? 121 : (idx % 5 == 3 ? 73 : 100))));
         idx++;
       } while (idx < len);
       // States 0 to 7 each fill names[element] and step to the next slot; state 8 fills names[9]
       // and returns, so all ten slots are filled in order.
       switch (state) {
         case 0:
           names[element] = new String(c).intern();
           encoded = ""; state = 1; element = 2;
           continue loop;
         case 1:
           names[element] = new String(c).intern();
           encoded = ""; state = 2; element = 3;
           continue loop;
         case 2:
           names[element] = new String(c).intern();
           encoded = ""; state = 3; element = 4;
           continue loop;
         case 3:
           names[element] = new String(c).intern();
           encoded = ""; state = 4; element = 5;
           continue loop;
         case 4:
           names[element] = new String(c).intern();
           encoded = ""; state = 5; element = 6;
           continue loop;
         case 5:
           names[element] = new String(c).intern();
           encoded = ""; state = 6; element = 7;
           continue loop;
         case 6:
           names[element] = new String(c).intern();
           encoded = ""; state = 7; element = 8;
           continue loop;
         case 7:
           names[element] = new String(c).intern();
           encoded = ""; state = 8; element = 9;
           continue loop;
         case 8:
           names[element] = new String(c).intern();
           setKey (key);
           return names;
         default:
           names[element] = new String(c).intern();
           encoded = ""; state = 0; element = 1;
           continue loop;
       }
     }
  }
}
