/*
 * Encodes and decodes a BER CHOICE with two alternatives: [0] constructed holds a
 * DepoASNEklenecekKokSertifika, stored with choice id 1, and [1] constructed holds a
 * DepoASNSilinecekKokSertifika, stored with id 2. decode reads one tag and length, picks the
 * alternative from the tag, decodes it and stores it through setElement. encode dispatches on
 * choiceID, casts the stored element to the matching class and writes it under its tag.
 * getElemName and print take their labels from the messages table.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class DepoASNKokSertifika extends Asn1Choice {

  /**
   * These ids are what setElement stores and what encode and getElemName switch on.
   */
  public static final byte _EKLENECEKSERTIFIKA  = 1;
  public static final byte _SILINECEKSERTIFIKA  = 2;

 
  private static final long serialVersionUID = 55L;

  /**
   * Leaves the choice unset; call a setter or decode before encode.
   */
  public DepoASNKokSertifika ()
  {
  }

  /**
   * encode casts the element to the class tied to choiceId, so the element must be of that class.
   */
  public DepoASNKokSertifika (byte choiceId, Asn1Type element)
  {
    setElement (choiceId, element);
  }

  /**
   * explicit and tlvLength are not read, because the chosen alternative's own tag and length come
   * from the buffer.
   */
  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int tlvLength)
  {
    boolean b = KokSertifikaTipi.flag;
  try{
    Asn1Tag tag = new Asn1Tag ();
    int len;

    buf.mark (8);
    len = buf.decodeTagAndLength (tag);

    // The count is taken after the tag and length, so the later difference is the size of the
    // alternative's contents alone.
    int lenlen = buf.getByteCount ();
      if (tag.equals ((short)128, (short)32, 0))
      {
        Asn1Type val = new DepoASNEklenecekKokSertifika ();
        val.decode (buf, false, len);
        setElement (_EKLENECEKSERTIFIKA, val);
      }
      else
    if (tag.equals ((short)128, (short)32, 1))
      {
        Asn1Type val = new DepoASNSilinecekKokSertifika ();
        val.decode (buf, false, len);
        setElement (_SILINECEKSERTIFIKA, val);
      }
      else
      {
        throw new Asn1InvalidChoiceOptionException (buf, tag);
      }
      if (b)
      {
        throw new Asn1InvalidChoiceOptionException (buf, tag);
      }

    lenlen = buf.getByteCount () - lenlen;
    // For example, a declared length of 30 must match 30 consumed bytes; -9999 stands for an
    // indefinite length and is accepted as is.
    if ((len == -9999) || (len == lenlen))
    {
      /* explicit length or indef length and got EOC, ok */
    }
    else
    {
      throw new Asn1InvalidLengthException ();
    }
  }catch(Asn1Exception e){throw e;}
  }

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
  {
    boolean b = KokSertifikaTipi.flag;
    int len = 0;
  try{
    // Each alternative is written contents first and then its tag; any other choiceID reaches
    // default and throws Asn1InvalidChoiceOptionException.
    switch (choiceID)
    {
    case _EKLENECEKSERTIFIKA:
      len += ((DepoASNEklenecekKokSertifika)getElement ()).encode (buf, false);
      len += buf.encodeTagAndLength ((short)128, (short)32, 0, len);
    if(!b)
      break;
    case _SILINECEKSERTIFIKA:
    {
      int valueLen = ((DepoASNSilinecekKokSertifika)getElement ()).encode (buf, false);
      len += valueLen;
      len += buf.encodeTagAndLength ((short)128, (short)32, 1, valueLen);
    }
    if(!b)
      break;
    default:
      throw new Asn1InvalidChoiceOptionException ();
    }
  }catch(Asn1Exception e){throw e;}
    return len;
  }

  /**
   * Choice id 1 maps to messages[2], id 2 to messages[0], and any other value to messages[1].
   */
  public String getElemName ()
  {
    try {
    switch (choiceID)
    {
    case _EKLENECEKSERTIFIKA:
      return messages[2];
    case _SILINECEKSERTIFIKA:
      return messages[0];
    default:
      return messages[1];
    }
    }
    catch (Asn1InvalidChoiceOptionException e)
    {
      throw e;
    }
  }

  /**
   * Prints the header label, then the chosen element one level deeper under its alternative name,
   * then a blank line.
   */
  public void print (PrintStream strm, String fieldName, int indent)
  {
    try {
    indent (strm, indent);
    strm.println (fieldName + messages[3]);
    if (element != null)
    {
      element.print (strm, getElemName (), indent + 1);
    }
    }
    catch (Asn1InvalidChoiceOptionException e) { throw e; }
    indent (strm, indent);
    strm.println ("");
  }

 
  public void set_eklenecekSertifika(DepoASNEklenecekKokSertifika val)
  {
    setElement(_EKLENECEKSERTIFIKA, val);
  }
 
  public void set_silinecekSertifika(DepoASNSilinecekKokSertifika val)
  {
    setElement(_SILINECEKSERTIFIKA, val);
  }

  /**
   * Holds four entries: the element names and the header label used by getElemName and print.
   */
  private static final String[] messages;

  static {
    {
      // Fills slots 0 to 3 in order, one pass of the restart loop per slot, then assigns the table
      // and calls Asn1Type.setKey with DecodeKeys.key.
      String[] z = new String[4];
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
            c[fIndex]=(char) (c[fIndex]^(baseIndex%5==0?42:(baseIndex%5==1?21:(baseIndex%5==2?104:(baseIndex%5==3?77:122)))));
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
