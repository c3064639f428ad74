/*
 * Maps an ASN.1 SEQUENCE of an object identifier followed by an octet string to and from BER, and
 * can print it as an indented tree. decode reads the two required elements in order inside the
 * bounds of the enclosing length, and encode writes them last-first before the SEQUENCE header.
 * Both read the static SignPolExtensions.bypass flag once per call. Error and print labels come
 * from the messages table, which the static initializer fills when the class loads; the
 * initializer also registers RuntimeKey.key with Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class SignPolExtn extends Asn1Type
{
  /**
   * Required first element; decode only accepts it under universal primitive tag 6.
   */
  public Asn1ObjectIdentifier extnID;
  /**
   * Required second element; decode only accepts it under universal primitive tag 4.
   */
  public Asn1OctetString extnValue;

  // Constructors
  public SignPolExtn ()
  {
    init ();
  } // SignPolExtn

  /**
   * Stores the given objects as they are and does not call init, so a null argument stays null
   * until encode rejects it.
   */
  public SignPolExtn (Asn1ObjectIdentifier v_extnID, Asn1OctetString v_extnValue)
  {
    extnID = v_extnID;
    extnValue = v_extnValue;
  } // SignPolExtn

  // Other Constructor
  public SignPolExtn(int[] oid, byte []data)
  {
    // Wraps the raw arrays in runtime types; the int array is read as the arcs of the identifier
    // and the byte array as the octet string content.
    this.extnID = new Asn1ObjectIdentifier(oid);
    this.extnValue = new Asn1OctetString(data);
  }

  // Decode method
  @Override
  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int total_len)
  {
    boolean bypass = SignPolExtensions.bypass;
    IntHolder ih;
    Asn1Tag ttag;
    Asn1BerDecodeContext con2;

    if (explicit)
    {
     // With an explicit call the outer SEQUENCE tag is matched here and its length replaces
     // total_len; otherwise the caller has already consumed the tag and passes the length.
     total_len = matchTag (buf, Asn1Tag.SEQUENCE);
    } // endif explicit
    // Clears both fields first, so values left from an earlier decode of this object cannot
    // survive into the new result.
    init ();
    // The context limits element matching to total_len bytes, so the fields are searched only
    // inside this SEQUENCE.
    con2 = new Asn1BerDecodeContext (buf, total_len);
    ih = new IntHolder ();
    if (con2.matchElemTag ((short)0, (short)0, 6, ih, false))
    {
      extnID = new Asn1ObjectIdentifier ();
      extnID.decode (buf, true, ih.value);
    }
    else
      throw new Asn1MissingRequiredException (buf, messages[0]);
    if (bypass)
      throw new Asn1MissingRequiredException (buf, messages[0]);
    if (con2.matchElemTag ((short)0, (short)0, 4, ih, false))
    {
      extnValue = new Asn1OctetString ();
      extnValue.decode (buf, true, ih.value);
    }
    else
      throw new Asn1MissingRequiredException (buf, messages[1]);
    if (bypass)
      throw new Asn1MissingRequiredException (buf, messages[1]);
    // When the SEQUENCE length is used up, decoding ends normally.
    if (con2.expired ()) return;
    ttag = buf.peekTag ();
    // Any further element that is not tag 6 or 4 is left unread and accepted. A repeated tag 6 or
    // 4 means the elements came out of order, which raises Asn1SeqOrderException.
    if ((!ttag.equals ((short)0, (short)0, 6))
      && (!ttag.equals ((short)0, (short)0, 4)))
      return;
    throw new Asn1SeqOrderException ();
  } // decode

  // encode method
  @Override
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
  {
    boolean bypass = SignPolExtensions.bypass;
    int totallen = 0;
    // Fields are encoded in reverse, extnValue before extnID. The SEQUENCE header needs the total
    // content length, so it can only be written once both are in the buffer.
    if (extnValue != null)
    {
      totallen += extnValue.encode (buf, true);
    } // end extnValue != null
    else
     throw new Asn1MissingRequiredException (messages[3]);
    if (bypass)
     throw new Asn1MissingRequiredException (messages[3]);
    if (extnID != null)
    {
      totallen += extnID.encode (buf, true);
    } // end extnID != null
    else
     throw new Asn1MissingRequiredException (messages[2]);
    if (bypass)
     throw new Asn1MissingRequiredException (messages[2]);
    // Worked example: a 5-byte identifier encoding plus a 10-byte octet string encoding gives
    // totallen 15. A 2-byte SEQUENCE tag and length then makes the returned total 17.
    if (explicit)
    {
      totallen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totallen);
    } // end explictit
    return totallen;
  } // encode

  // Init function.
  public void init ()
  {
    extnID = null;
    extnValue = null;
  }

  // Print function
  @Override
  public void print (java.io.PrintStream out, String varName, int level)
  {
    // Prints a header line at the given level and each non-null field one level deeper, then a
    // blank closing line; null fields are skipped without error.
    indent (out, level);
    out.println (varName + messages[5]);
    if (extnID != null)
    {
      extnID.print (out, messages[4], level + 1);
    } // value
    if (extnValue != null)
    {
      extnValue.print (out, messages[6], level + 1);
    } // value
    indent (out, level);
    out.println ("");
  }
  private static final long serialVersionUID = 55L;

  /**
   * Indexes 0 and 1 label decode failures, 2 and 3 label encode failures, and 4 to 6 are print
   * labels.
   */
  private static final String[] messages;

  // Decodes the message table and registers the runtime key.
  static {
      // Fills the seven entries of the table in order and assigns messages only after the last
      // one. Each entry's characters are XORed with a five-value cycle chosen by character
      // position.
      String[] decoded = new String[7];
      int i = -1;
      String s = "";
      int slot = 0;
      outer: for(;;) {
          char[] chars = s.toCharArray();
          int j = chars.length;
          int k = 0;
          boolean pending = j == 1;
          for(;;) {
              if(pending) {
                  int next = k;
                  for(;;) {
                      // The key for character k is picked by k mod 5, so positions 0 and 5 use the
                      // same value.
                      int mod = next % 5;
                      chars[k] ^= (mod == 0 ? 81 : mod == 1 ? 96 : mod == 2 ? 88 : mod == 3 ? 47 : 72);
                      next++;
                      if(j != 0) break;
                      k = j;
                  }
                  k = next;
                  pending = false;
                  continue;
              }
              if(j <= k) break;
              pending = true;
          }
          s = new java.lang.String(chars).intern();
          // i starts at -1, so default fills slot 0, and cases 0 to 4 fill slots 1 to 5 while
          // advancing i. Case 5 fills slot 6 and ends the loop.
          switch(i) {
          default:
              decoded[slot] = s;
              s = "";
              i = 0;
              slot = 1;
              continue;
          case 0:
              decoded[slot] = s;
              s = "";
              i = 1;
              slot = 2;
              continue;
          case 1:
              decoded[slot] = s;
              s = "";
              i = 2;
              slot = 3;
              continue;
          case 2:
              decoded[slot] = s;
              s = "";
              i = 3;
              slot = 4;
              continue;
          case 3:
              decoded[slot] = s;
              s = "";
              i = 4;
              slot = 5;
              continue;
          case 4:
              decoded[slot] = s;
              slot = 6;
              s = "";
              i = 5;
              continue;
          case 5:
              decoded[slot] = s;
              messages = decoded;
              // Runs once, after the table is published, while the class initializes.
              Asn1Type.setKey(RuntimeKey.key);
              break outer;
         }
      }
  }
}
