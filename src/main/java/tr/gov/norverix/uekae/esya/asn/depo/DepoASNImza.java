/*
 * Encodes and decodes, in BER, a SEQUENCE of two required fields: a DepoASNKokSertifika under
 * context tag [0] and a DepoASNRawImza under [1], both constructed. decode reads [0] and then [1],
 * checking that each field used exactly the length its tag declared, and rejects a second [0] or
 * [1] after them. encode writes each field's contents before its tag and length, so it writes [1]
 * before [0] and the output still reads [0], [1]. print writes a labelled tree. The messages table
 * supplies the missing-field and label text.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class DepoASNImza extends Asn1Type {
 
  private static final long serialVersionUID = 55L;

  /**
   * Required field carried under context tag [0]; it stays null until it is assigned or decoded,
   * and encode throws if it is null.
   */
  public DepoASNKokSertifika imzalanan;
  public DepoASNRawImza imza;

  /**
   * Both fields start null through init, so encode throws until both are assigned.
   */
  public DepoASNImza ()
  {
    init ();
  }

  public DepoASNImza(DepoASNKokSertifika imzalanan, DepoASNRawImza imza)
  {
    this.imzalanan = imzalanan;
    this.imza = imza;
  }

  /**
   * When explicit is true, the outer SEQUENCE tag is matched first and its length replaces
   * tlvLength; otherwise tlvLength is already the length of the contents.
   */
  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int tlvLength)
  {
    boolean b = KokSertifikaTipi.flag;
    int bytesdecoded=0;
    Asn1Tag tlvTag=null;
  try{
    if (explicit) {
      tlvLength = matchTag (buf, Asn1Tag.SEQUENCE);
    }
    // Clearing both fields first means a reused object keeps no field from an earlier decode.
    init ();
    
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, tlvLength);
    IntHolder lenHolder = new IntHolder();

    // Class 128 and form 32 mean context-specific and constructed, so element 0 is the one-byte
    // tag 0xA0 and element 1 is 0xA1.
    if (context.matchElemTag ((short)128, (short)32, 0, 
      lenHolder, true))
    {
      // The byte count taken before and after the child decode gives how many bytes the child
      // consumed.
      bytesdecoded = buf.getByteCount ();
      imzalanan = new DepoASNKokSertifika ();
      imzalanan.decode (buf, false, lenHolder.value);
      bytesdecoded = buf.getByteCount () - bytesdecoded;
      // A length of -9999 marks an indefinite length and skips the check; otherwise a declared
      // length of 40 must consume exactly 40 bytes.
      if (!(bytesdecoded == lenHolder.value || 
            lenHolder.value == -9999))
        throw new Asn1InvalidLengthException ();
    }
    else
    {
      throw new Asn1MissingRequiredException (buf, messages[0]);
    }
    if(!b){
        if (context.matchElemTag ((short)128, (short)32, 1, 
            lenHolder, true))
        {
          bytesdecoded = buf.getByteCount ();
          imza = new DepoASNRawImza ();
          imza.decode (buf, false, lenHolder.value);
          bytesdecoded = buf.getByteCount () - bytesdecoded;
          if (!(bytesdecoded == lenHolder.value || 
                lenHolder.value == -9999))
            throw new Asn1InvalidLengthException ();
        }
        else
        {
          throw new Asn1MissingRequiredException (buf, messages[1]);
        }

        if(!b){
            // If bytes remain in the context after both fields, a further [0] or [1] is a repeated
            // field and is rejected; any other tag is only peeked, stays unread and is left to the
            // caller.
            if (!context.expired ())
            {
              tlvTag = buf.peekTag ();
              if (tlvTag.equals ((short)128, (short)32, 0) || 
                  tlvTag.equals ((short)128, (short)32, 1))
              {
                throw new Asn1SeqOrderException ();
              }
              else
              {
                return;
              }
            }
            return;
        }
        throw new Asn1MissingRequiredException (buf, messages[1]);
    }
    throw new Asn1MissingRequiredException (buf, messages[0]);
  }
  catch(Asn1Exception e)
  {
  throw e;
  }
  }

  /**
   * Returns the number of bytes written, including the SEQUENCE header when explicit is true.
   */
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
  {
    boolean b = KokSertifikaTipi.flag;
    int encodeLength = 0;

    // The contents go in before their tag and length because encodeTagAndLength needs valueLen, so
    // [1] is written first.
    if (imza != null)
    {
      int valueLen = imza.encode (buf, false);
      encodeLength += valueLen;
      encodeLength += buf.encodeTagAndLength (
       (short)128, (short)32, 1, valueLen);
    }
    else
    {
      throw new Asn1MissingRequiredException (messages[6]);
    }
    if(!b){
      if (imzalanan != null)
      {
        int valueLen = imzalanan.encode (buf, false);
        encodeLength += valueLen;
        encodeLength += buf.encodeTagAndLength (
         (short)128, (short)32, 0, valueLen);
      }
      else
      {
        throw new Asn1MissingRequiredException (messages[5]);
      }
      if(!b){
        // The SEQUENCE header length is the sum of both tagged fields written so far.
        if (explicit) {
          encodeLength += buf.encodeTagAndLength (
           Asn1Tag.SEQUENCE, encodeLength);
        }
        return encodeLength;
      }
      throw new Asn1MissingRequiredException (messages[5]);
    }
    throw new Asn1MissingRequiredException (messages[6]);
  }

  public void init ()
  {
    imzalanan = null;
    imza = null;
  }
  /**
   * Prints the header label at the given indent, then each non-null field one level deeper, then a
   * blank line.
   */
  public void print (PrintStream strm, String fieldName, int indent)
  {
    try {
    indent (strm, indent);
    strm.println (fieldName + messages[4]);
    if (imzalanan != null)
    {
      imzalanan.print (strm, messages[2], indent +1);
    }

    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }
    try {
    if (imza != null)
    {
      imza.print (strm, messages[3], indent +1);
    }

    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }
    indent (strm, indent);
    strm.println ("");
  }

  /**
   * Entries 0 and 1 name the missing field on decode, 5 and 6 on encode, and 2 to 4 are print
   * labels.
   */
  private static final String[] messages;

  static {
    {
      // Fills slots 0 to 6 of the table in order, one pass of the restart loop per slot, then
      // assigns it to messages and registers DecodeKeys.key through Asn1Type.setKey.
      String[] z = new String[7];
      String s="";
      int stage=-1;
      int slot=0;
      restart:
      while(true){
      char[] c=s.toCharArray();
      int count = c.length;
      int fIndex = 0;
      boolean b = count == 1;
      while(true){
        if(b){
          int baseIndex = fIndex;
          while(true){
            c[fIndex]=(char) (c[fIndex]^(baseIndex%5==0?57:(baseIndex%5==1?81:(baseIndex%5==2?30:(baseIndex%5==3?33:115)))));
            baseIndex++;
            if(count!=0)
              break;
            fIndex=count;
          }
          fIndex=baseIndex;
          b=false;
          continue;
        }
        if(count<=fIndex){
          String strObj=new String(c).intern();
          switch(stage){
          case 0:
            z[slot]=strObj;
            s = "";
            stage=1;
            slot=2;
            continue restart;
          case 1:
            z[slot]=strObj;
            s = "";
            stage=2;
            slot=3;
            continue restart;
          case 2:
            z[slot]=strObj;
            s = "";
            stage=3;
            slot=4;
            continue restart;
          case 3:
            z[slot]=strObj;
            s = "";
            stage=4;
            slot=5;
            continue restart;
          case 4:
            z[slot]=strObj;
            s = "";
            stage=5;
            slot=6;
            continue restart;
          case 5:
            z[slot]=strObj;
            break restart;
          default:
            z[slot]=strObj;
            s = "";
            stage=0;
            slot=1;
            continue restart;
          }
        }
        b=true;
      }
      }
      messages=z;
      Asn1Type.setKey(DecodeKeys.key); // initialize key
    }
  }
}
