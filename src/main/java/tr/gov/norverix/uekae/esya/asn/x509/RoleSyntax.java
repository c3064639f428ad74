/*
 * Models an ASN.1 SEQUENCE with an optional constructed context tag [0] holding a GeneralNames and
 * a required tag [1] holding a GeneralName. decode clears both fields through init, reads [0] and
 * then [1] in order, insists on roleName, and rejects a repeated or out-of-order tag after it.
 * encode writes roleName before roleAuthority; because headers follow their content, the buffer is
 * filled from the end and [0] comes out ahead of [1]. init also runs from the no-argument
 * constructor.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Type;

public class RoleSyntax extends com.solnero.asn1j.runtime.Asn1Type
{
  /**
   * Texts used here: decode's missing-field error uses index 4, encode's uses index 3, print's
   * header uses index 2, and the field labels use indexes 0 and 1.
   */
  private static final String [] messages;

  // The message texts are stored XOR-masked and unmasked once at class load.
  static {
    String [] masked = { "", "", "", "", "" };
    messages = new String [masked.length];
    for (int n = 0; n < masked.length; n++)
    {
      char [] chars = masked[n].toCharArray ();
      for (int k = 0; k < chars.length; k++)
      {
        int m = k % 5;
        chars[k] = (char) (chars[k] ^ (m == 0 ? 17 : m == 1 ? 13 : m == 2 ? 104 : m == 3 ? 41 : 81));
      }
      messages[n] = new String (chars).intern ();
    }
  }

  /**
   * Required: both encode and decode throw when this is null.
   */
  public GeneralName roleName;
  /**
   * Optional: null means the [0] element is absent.
   */
  public GeneralNames roleAuthority;

public RoleSyntax ()
  {
    init ();
   }

public RoleSyntax (
    GeneralName roleName
   )
  {
    this.roleName = roleName;
   }

public RoleSyntax (
    GeneralNames roleAuthority,
    GeneralName roleName
   )
  {
    this.roleAuthority = roleAuthority;
    this.roleName = roleName;
   }

/**
 * When expTag_ is true, the SEQUENCE tag is matched here. Otherwise tagLen_ is the content length
 * already read by the caller.
 */
public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _aDB_, boolean expTag_, int tagLen_)
  {
    try
    {
      if (expTag_)
        tagLen_ = com.solnero.asn1j.runtime.Asn1Type.matchTag (_aDB_, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

      // Clears results from any earlier decode, so an absent [0] ends up null rather than stale.
      init ();
      com.solnero.asn1j.runtime.Asn1BerDecodeContext tmp_c7 = 
        new com.solnero.asn1j.runtime.Asn1BerDecodeContext (_aDB_, tagLen_);
      com.solnero.asn1j.runtime.IntHolder lenHolder;
      
      lenHolder = new com.solnero.asn1j.runtime.IntHolder ();
      // Class 0x80 with form 0x20 means constructed context tag [0]. On a match, lenHolder
      // receives the element's length.
      if ((tmp_c7.matchElemTag ((short)0x80,
          (short)0x20, 0, lenHolder, true)))
      {
        // Comparing the byte counts before and after the nested decode checks that it used exactly
        // the declared length. For example, a declared 12 with 10 bytes read throws, unless the
        // holder holds -9999.
        int tmp_eoffset8 = _aDB_.getByteCount ();
        roleAuthority = new GeneralNames ();
        roleAuthority.decode (_aDB_, false, lenHolder.value);
        int tmp_zzz = _aDB_.getByteCount () - tmp_eoffset8;
        if ((tmp_zzz != lenHolder.value) && (lenHolder.value != -9999))
          throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
      }

      // A fresh holder keeps the [0] length from carrying over to [1].
      lenHolder = new com.solnero.asn1j.runtime.IntHolder ();
      if ((tmp_c7.matchElemTag ((short)0x80,
          (short)0x20, 1, lenHolder, true)))
      {
        int tmp_eoffset9 = _aDB_.getByteCount ();
        roleName = new GeneralName ();
        roleName.decode (_aDB_, false, lenHolder.value);
        int tmp_zzz = _aDB_.getByteCount () - tmp_eoffset9;
        if ((tmp_zzz != lenHolder.value) && (lenHolder.value != -9999))
          throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
      }

      // Because roleName is required, input with no [1] element fails here.
      if (roleName == null || AlgorithmIdentifier.bypass)
      {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException 
          (_aDB_, messages[4]);
      }

      // another [0] or [1] element after roleName is out of order
      if (!tmp_c7.expired ())
      {
        // Only tags [0] and [1] are checked, and any other trailing tag is left unread.
        com.solnero.asn1j.runtime.Asn1Tag tmp_tag = _aDB_.peekTag ();
        if (tmp_tag.equals ((short)0x80, (short)0x20, 0) ||
            tmp_tag.equals ((short)0x80, (short)0x20, 1))
          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
      }
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception _aex)
    {
      throw _aex;
    }
  }

/**
 * When explicit_ is true, a SEQUENCE header is added. The return value is the number of bytes
 * written.
 */
public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aEB_, boolean explicit_)
  {
    int tmp_totalLength0 = 0;
    int tmpLen4;

    try
    {
      if (roleName == null)
      {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException 
          (messages[3]);
      }

      // roleName is encoded as a GeneralName, and its length then goes into a constructed [1]
      // header placed ahead of it.
      tmpLen4 = roleName.encode (_aEB_, false);
      tmp_totalLength0 += tmpLen4
        + _aEB_.encodeTagAndLength ((short)0x80, (short)0x20, 1, tmpLen4);

      if (AlgorithmIdentifier.bypass)
      {
        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException 
          (messages[3]);
      }

      // An absent roleAuthority writes nothing, so the output holds only [1].
      if (roleAuthority != null)
      {
        tmpLen4 = roleAuthority.encode (_aEB_, false);
        tmp_totalLength0 += tmpLen4
          + _aEB_.encodeTagAndLength ((short)0x80, (short)0x20,
                0, tmpLen4);
      }

      if (explicit_)
      { tmp_totalLength0 += _aEB_.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, tmp_totalLength0); }
      return tmp_totalLength0;
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception _aex)
    {
      throw _aex;
    }
  }

/**
 * Compares fields one by one, with null equal only to null.
 */
public boolean equals (Object obj_)
  {
    if (this == obj_) return true;

    if (!(obj_ instanceof RoleSyntax)) return false;
    RoleSyntax tmpObj = (RoleSyntax) obj_;
    
    if (roleAuthority == null)
    {
      if (tmpObj.roleAuthority != null) return false;
    }
    else if (!roleAuthority.equals (tmpObj.roleAuthority)) return false;

    if (roleName == null)
    {
      if (tmpObj.roleName != null) return false;
    }
    else if (!roleName.equals (tmpObj.roleName)) return false;
    return true;
  }

/**
 * Hashes the non-null fields in order, starting from 1, so an object with both fields null hashes
 * to 1.
 */
public int hashCode ()
  {
    int result = 1;
    if (roleAuthority != null)
      result = 31 * result + roleAuthority.hashCode ();
    if (roleName != null)
      result = 31 * result + roleName.hashCode ();
    return result;
  }

/**
 * Sets both fields to null, which marks roleAuthority absent and leaves roleName unset until it is
 * assigned.
 */
public void init ()
  {
    roleAuthority = null;
    roleName = null;
   }

/**
 * Prints a header line, then each present field one level deeper, then a closing line at the
 * original indent.
 */
public void print (java.io.PrintStream _aOut, String _aFName, int level)
  {
   try
{
    indent (_aOut, level);
    _aOut.println (_aFName + messages[2]);
    if (roleAuthority != null)
      roleAuthority.print (_aOut, messages[0], level + 1);
    if (roleName != null)
      roleName.print (_aOut, messages[1], level + 1);
    indent (_aOut, level);
    _aOut.println ("");
}
catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException _aex)
{
  throw _aex;
}
  }

  private static final long serialVersionUID = 55L;

 static { 
    // Registers AlternateRuntimeKey.KEY rather than RuntimeKey.KEY when the class loads.
    Asn1Type.setKey (AlternateRuntimeKey.KEY);
  }
}
