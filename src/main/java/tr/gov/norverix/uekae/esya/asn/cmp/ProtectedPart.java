/*
 * Represents a two-element ASN.1 SEQUENCE of a PKIHeader followed by a PKIBody, with BER decoding,
 * BER encoding and indented text printing. decode reads the optional outer SEQUENCE tag. It then
 * requires the header and a body whose tag is context-specific constructed [0] to [27], and
 * rejects a further SEQUENCE tag after them. encode writes the body, then the header, then the
 * outer tag and length into the buffer. Both fields are public and used by all three paths, and
 * decode clears them through init before filling them.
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

/**
 * The ASN.1 type ProtectedPart
 */

public class ProtectedPart extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * Set by the full constructor or by decode; encode throws Asn1MissingRequiredException if either
   * field is null.
   */
  public PKIHeader header;
  public PKIBody body;

  /**
   * Constructor.  Note that all members are initialized to null.
   */
  public ProtectedPart() {
    // Leaves both fields null, so encode throws until header and body are both assigned.
    init();
  }

  /**
   *  Constructor that initializes all fields.
   */
  public ProtectedPart
    (
     PKIHeader header,
     PKIBody body
    )
  {
    this.header = header;
    this.body = body;
  }



  /**
   * Decode the ProtectedPart from the specified BER input stream.
   *
   * @param  berBuf BER input stream.
   * @param  berTagSet  If TRUE, the ASN.1 tag and length fields are present.  
   *               If FALSE, only the value fields are present.
   * @param explicitLen Length determined from a previous implicit decoding.
   * @exception  Asn1Exception  
   */

  public void decode
    (Asn1BerDecodeBuffer berBuf, boolean berTagSet, int explicitLen)
  {
    int implicitLen;
    Asn1Tag elemTag;
    Asn1BerDecodeContext berDecContext;
    IntHolder elemLenHolder;
    
  
    // With berTagSet true, the outer SEQUENCE tag is read here and its length bounds the context.
    // Otherwise the caller has already consumed the tag and passes the length in.
    if (berTagSet) {
      implicitLen = matchTag (berBuf, Asn1Tag.SEQUENCE);
    }
    else {
      implicitLen = explicitLen;
    }

    // Clearing first means values from an earlier decode of this object never survive into this
    // one.
    init();
    
    // The context tracks how many of the implicitLen bytes remain, which expired() checks below.
    berDecContext = new Asn1BerDecodeContext (berBuf, implicitLen);

   elemLenHolder = new IntHolder();
    // The header must come first with a UNIVERSAL constructed tag 16 (SEQUENCE). Its length goes
    // into elemLenHolder for the nested decode.
    if (berDecContext.matchElemTag ((short)0 /* UNIVERSAL */, 
          (short)32 /* CONSTRUCTED */, 16, elemLenHolder, false))
    {
      header = new PKIHeader();
      header.decode (berBuf, true, elemLenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (berBuf, messages[2]);
    }

   
    
    // If the context is already used up after the header, the body is absent, and decode throws
    // with message entry 0.
    if (berDecContext.expired() == false) {
      elemTag  = berBuf.peekTag ();


      // peekTag leaves the tag in the buffer. Only the 28 context-specific constructed tags [0]
      // through [27] are accepted for the body, so a tag such as [28] or any universal tag throws
      // with message entry 1.
      if (elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
            (short)32 /* CONSTRUCTED */, 0) ||   
           elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
            (short)32 /* CONSTRUCTED */, 1) ||
           elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 2) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 3) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 4) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 5) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 6) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 7) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 8) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 9) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 10) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 11) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 12) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
          (short)32 /* CONSTRUCTED */, 13) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 14) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 15) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 16) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 17) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 18) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 19) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 20) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 21) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 22) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 23) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 24) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 25) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 26) ||
          elemTag.equals ((short)128 /* CONTEXT_SPECIFIC */, 
           (short)32 /* CONSTRUCTED */, 27)   )     
      {
        body = new PKIBody();
        body.decode (berBuf, true, elemLenHolder.value);
      }
      else {
        throw new Asn1MissingRequiredException (berBuf, messages[1]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (berBuf, messages[0]);
    }
 

    // Only a trailing SEQUENCE tag is rejected as out of order; any other leftover element is not
    // checked here.
    if (berDecContext.expired() == false) {
      elemTag  = berBuf.peekTag ();


      if (elemTag.equals ((short)0 /* UNIVERSAL */, 
          (short)32 /* CONSTRUCTED */, 16))
      {
        throw new Asn1SeqOrderException ();
      }
    }
  }

  public int encode
    (Asn1BerEncodeBuffer berBuf, boolean berTagSet)
  {
    int elemLen;
    int totalLen = 0;

      // The body is written before the header because the encode buffer fills from the end, as the
      // tag and length being added after the contents show. The output therefore reads header,
      // then body.
      if (body != null) {
        totalLen += body.encode (berBuf, true);
      }
      else {
        throw new Asn1MissingRequiredException (messages[3]);
      }
      
      if (header != null) {
        totalLen += header.encode (berBuf, true);
      }
      else {
        throw new Asn1MissingRequiredException (messages[4]);
      }
    

    // totalLen covers only the contents unless the outer tag and length are added. For example, 40
    // content bytes plus a 2-byte tag and length returns 42.
    if (berTagSet) {

      elemLen = berBuf.encodeTagAndLength (Asn1Tag.SEQUENCE,
                                           totalLen);
      totalLen += elemLen;
    }
 
    return (totalLen);
  }

  public void init ()
  {
    header = null;
    body = null;
  }

  public void print (PrintStream ps, String tag, int indentLevel)
  {
    indent (ps, indentLevel);
    // Prints the tag followed by message entry 7, then each non-null field one level deeper; null
    // fields are skipped rather than reported.
    ps.println (tag + messages[7]);
    try {
      if (header != null)
        header.print (ps, messages[6], indentLevel + 1);
    }
    catch (Asn1MissingRequiredException e) {
       throw e;
    }
    try {
      if (body != null)
        body.print (ps, messages[5], indentLevel + 1);
    }
    catch (Asn1MissingRequiredException e) {
       throw e;
    }
    indent (ps, indentLevel);
    ps.println ("");
  }

  private static final String[] messages;
  static {
    // Each table entry is passed through unmask at class load, so the table is ready before any
    // instance method reads it.
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      decoded[n] = unmask (encoded[n]);
    }
    messages = decoded;
    Asn1Type.setKey (DecodeKeys.key);
  }

  /**
   * Reverses the position-dependent XOR mask applied to the message strings.
   */
  private static String unmask (String s)
  {
    // Each char is XORed with a key picked by its position modulo 5. For example, position 7 gives
    // 7 % 5 = 2, so the key is 58. Applying the same XOR twice restores the input.
    char[] chars = s.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int k;
      switch (pos % 5) {
      case 0: k = 23; break;
      case 1: k = 40; break;
      case 2: k = 58; break;
      case 3: k = 114; break;
      default: k = 21; break;
      }
      chars[pos] = (char) (chars[pos] ^ k);
    }
    // intern returns the canonical instance shared by all equal strings.
    return new String (chars).intern();
  }
}
