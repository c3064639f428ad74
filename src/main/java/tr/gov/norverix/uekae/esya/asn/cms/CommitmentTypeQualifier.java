/*
 * Holds one qualifier: an object identifier that names the kind of qualifier, and an open-type
 * value that is carried without being interpreted. decode requires both members, reading the
 * identifier and then whatever single element follows as the open type. encode writes the
 * qualifier, then the identifier, and the SEQUENCE header last, because the buffer fills back to
 * front.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CommitmentTypeQualifier extends Asn1Type {

  public Asn1ObjectIdentifier commitmentTypeIdentifier;

  /**
   * Required. It holds one complete element of any tag.
   */
  public Asn1OpenType qualifier;

  public CommitmentTypeQualifier () {
    init ();
  }

  public CommitmentTypeQualifier
    (Asn1ObjectIdentifier commitmentTypeIdentifier
     , Asn1OpenType qualifier)
  {
    this.commitmentTypeIdentifier = commitmentTypeIdentifier;
    this.qualifier = qualifier;
  }

  public CommitmentTypeQualifier
    (int[] commitmentTypeIdentifier_comps
     , Asn1OpenType qualifier)
  {
    this.commitmentTypeIdentifier =
      new Asn1ObjectIdentifier (commitmentTypeIdentifier_comps);
    this.qualifier = qualifier;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit
                          , int reqLength)
  {
    if (explicit) {
      reqLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
    }
    // Resets both fields so that a failed or repeated decode does not leave values from an earlier
    // one.
    init ();

    Asn1BerDecodeContext _dc =
      new Asn1BerDecodeContext (_decodeBuf, reqLength);
    IntHolder tmpLen = new IntHolder ();

    // Tag class 0, form 0 and number 6 is the universal OBJECT IDENTIFIER, which must come first.
    if (_dc.matchElemTag((short)0, (short)0,  // UNIVERSAL
        6, tmpLen, false))
    {
      commitmentTypeIdentifier = new Asn1ObjectIdentifier ();
      commitmentTypeIdentifier.decode (_decodeBuf, true, tmpLen.value);
    }
    else {
      throw new Asn1MissingRequiredException (_decodeBuf
        , messages[0]);
    }

    // Whatever element follows the identifier is taken as the qualifier, whatever its tag. If the
    // content ends right after the identifier, the required value is missing.
    if (!_dc.expired()) {
      qualifier = new Asn1OpenType ();
      // true with length 0 makes the open type read the element's own tag and length.
      qualifier.decode (_decodeBuf, true, 0);
    }
    else {
      throw new Asn1MissingRequiredException (_decodeBuf);
    }

    // A second object identifier after the qualifier means the elements are out of order.
    if (!_dc.expired()) {
      Asn1Tag elemTag = _decodeBuf.peekTag ();

      if (elemTag.equals((short)0, (short)0, // UNIVERSAL
                          6))
      {
        throw new Asn1SeqOrderException ();
      }
    }
  }

  /**
   * The qualifier is checked and written before the identifier, so a null qualifier throws before
   * the identifier is looked at. The return value is the total number of bytes written, including
   * the header when explicit is true.
   */
  @Override
  public int encode (Asn1BerEncodeBuffer _berbuf, boolean explicit)
  {
    int _totallen = 0;
    if (qualifier != null) {
      _totallen += qualifier.encode (_berbuf, true);
    }
    else {
      throw new Asn1MissingRequiredException (messages[1]);
    }

    if (commitmentTypeIdentifier != null) {
      _totallen += commitmentTypeIdentifier.encode (_berbuf, true);
    }
    else {
      throw new Asn1MissingRequiredException (messages[2]);
    }

    if (explicit) {
      _totallen +=
        _berbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
    }
    return _totallen;
  }

  public void init ()
  {
    commitmentTypeIdentifier = null;
    qualifier = null;
  }

  @Override
  public void print (PrintStream _ps, String _varName, int _level)
  {
    // Prints a heading line, each non-null member one level deeper, and a closing line at the
    // starting level.
    indent (_ps, _level); _ps.println (_varName + messages[3]);
    if (commitmentTypeIdentifier != null) {
      commitmentTypeIdentifier.print
        (_ps, messages[4], _level + 1);
    }
    if (qualifier != null) {
      qualifier.print
        (_ps, messages[5], _level + 1);
    }
    indent (_ps, _level);
    _ps.println ("");
  }

  private static final String[] messages = {
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
    unmask ("")
  };

  static {
    Asn1Type.setKey (RuntimeKey.key);
  }

  // XORs each character with a repeating five-value key
  private static String unmask (String s)
  {
    char[] chars = s.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 91 : k == 1 ? 6 : k == 2 ? 29 : k == 3 ? 124 : 118));
    }
    return new String (chars).intern ();
  }

  private static final long serialVersionUID = 55L;
}
