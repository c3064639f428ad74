/*
 * Represents one CRMF certificate request message, a BER SEQUENCE of a required CertRequest, an
 * optional ProofOfPossession and optional registration info. decode requires a leading SEQUENCE
 * for certReq, peeks for one of four ProofOfPossession tags, and then takes a further SEQUENCE as
 * regInfo. encode writes the three fields in reverse order and rejects a missing certReq.
 * CertReqMessages creates and decodes instances of this class in a loop, and the shared
 * CertId.guardFlag can turn a finished certReq step into a missing-field error.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CertReqMsg extends Asn1Type
{
  
  /**
   * Slot 0 names the missing certReq on encode and slot 1 names it on decode; slot 2 is the print
   * heading, and slots 3 to 5 label certReq, regInfo and pop.
   */
  private static final String messages[] = decodeStrings();

  public CertRequest certReq;
  public ProofOfPossession pop;
  public CertReqMsg_regInfo regInfo;

  static
  {
    Asn1Type.setKey(KeyHolder.key);
  }
  
  public CertReqMsg()
  {
    init();
  }
  
  /**
   * pop and regInfo are left null, so both optional fields are omitted on encode.
   */
  public CertReqMsg(CertRequest certReq)
  {
    this.certReq = certReq;
  }
  
  public CertReqMsg(CertRequest certReq, ProofOfPossession pop, CertReqMsg_regInfo regInfo)
  {
    this.certReq = certReq;
    this.pop = pop;
    this.regInfo = regInfo;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws Asn1Exception
  {
    int len = 0;
    len = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;
    // Resets all three fields so that optional ones absent from the input end up null.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
    IntHolder lenHolder = new IntHolder();
    // certReq must come first, as a universal constructed SEQUENCE (tag 16), and any other first
    // element raises a missing-field error.
    if(context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
    {
      certReq = new CertRequest();
      certReq.decode(buffer, true, lenHolder.value);
      if(CertId.guardFlag != 0)
        throw new Asn1MissingRequiredException(buffer, messages[1]);

    } else
    {
      throw new Asn1MissingRequiredException(buffer, messages[1]);

    }
    // ProofOfPossession is an untagged CHOICE, so its presence is detected by peeking for context
    // tag [0] primitive or [1] to [3] constructed; any other tag leaves pop null.
    boolean matched = false;
    if(!context.expired())
    {
      Asn1Tag t = buffer.peekTag();
      if(t.equals((short)128, (short)0, 0))
        matched = true;
      if(t.equals((short)128, (short)32, 1))
        matched = true;
      if(t.equals((short)128, (short)32, 2))
        matched = true;
      if(t.equals((short)128, (short)32, 3))
        matched = true;
      if(matched)
      {
        pop = new ProofOfPossession();
        pop.decode(buffer, true, lenHolder.value);
      }
    }
    // regInfo is recognised only by a SEQUENCE tag, and because certReq is also a SEQUENCE, only
    // the order of these checks tells the two apart.
    if(context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
    {
      regInfo = new CertReqMsg_regInfo();
      regInfo.decode(buffer, true, lenHolder.value);
    }
    // A second SEQUENCE after regInfo counts as an element out of order; other trailing tags are
    // not checked.
    if(!context.expired())
    {
      Asn1Tag t1 = buffer.peekTag();
      if(t1.equals((short)0, (short)32, 16))
        throw new Asn1SeqOrderException();
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int len = 0;
    int encLength = 0;
    // Reverse order again, regInfo, then pop, then certReq, so certReq comes first in the finished
    // output; optional fields that are null add nothing.
    if(regInfo != null)
      encLength += regInfo.encode(buffer, true);
    if(pop != null)
      encLength += pop.encode(buffer, true);
    if(certReq != null)
      encLength += certReq.encode(buffer, true);
    else
      throw new Asn1MissingRequiredException(messages[0]);
    // The guard check comes after certReq is written, so a nonzero flag fails the whole message at
    // this point.
    if(CertId.guardFlag != 0)
      throw new Asn1MissingRequiredException(messages[0]);
    if(explicit)
      len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encLength);
    return len + encLength;
  }
  
  public void init()
  {
    certReq = null;
    pop = null;
    regInfo = null;
  }
  
  @Override
  public void print(PrintStream out, String varName, int level)
  {
    indent(out, level);
    // Fields print in sequence order, certReq, pop, regInfo, with pop using slot 5 and regInfo
    // slot 4.
    out.println(varName + messages[2]);
    if(certReq != null)
      certReq.print(out, messages[3], level + 1);
    if(pop != null)
      pop.print(out, messages[5], level + 1);
    if(regInfo != null)
      regInfo.print(out, messages[4], level + 1);
    indent(out, level);
    out.println("");
  }
  
  // Decodes the obfuscated message table
  private static String[] decodeStrings()
  {
    // Six slots: the default branch fills slot 0, cases 0 to 3 fill slots 1 to 4, and case 4 fills
    // slot 5 and returns.
    String strings[] = new String[6];
    byte state = -1;
    String encoded = "";
    int index = 0;
    do
    {
      char chars[] = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      for(boolean decrypt = length <= 1; true;)
      {
        if(decrypt)
        {
          int keyPos = pos;
          if (chars.length > 0) do
          {
            int keyIndex = keyPos % 5;
            chars[pos] = (char)(chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 25 : 3 : 30 : 98 : 73));
            keyPos++;
            if(length != 0)
              break;
            pos = length;
          } while(true);
          pos = keyPos;
          decrypt = false;
          continue;
        }
        if(length <= pos)
          break;
        decrypt = true;
      }
      String decoded = (new String(chars)).intern();
      switch(state)
      {
      case 0:
        strings[index] = decoded;
        encoded = "";
        state = 1;
        index = 2;
        break;

      case 1:
        strings[index] = decoded;
        encoded = "";
        state = 2;
        index = 3;
        break;

      case 2:
        strings[index] = decoded;
        encoded = "";
        state = 3;
        index = 4;
        break;

      case 3:
        strings[index] = decoded;
        index = 5;
        encoded = "";
        state = 4;
        break;

      case 4:
        strings[index] = decoded;
        return strings;

      default:
        strings[index] = decoded;
        encoded = "";
        state = 0;
        index = 1;
        break;
      }
    } while(true);
  } 
  
  private static final long serialVersionUID = 55L;

}
