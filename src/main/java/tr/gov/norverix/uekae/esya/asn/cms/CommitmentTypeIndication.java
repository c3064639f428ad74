/*
 * Holds one commitment indication, which is a required object identifier plus an optional list of
 * qualifiers, and converts it to and from BER as a SEQUENCE. decode reads the identifier first and
 * then the qualifier list if a SEQUENCE tag comes next; it hands the list to
 * CommitmentTypeIndication_commitmentTypeQualifier. encode writes the same members in reverse
 * order. The entries of messages supply exception texts and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CommitmentTypeIndication extends Asn1Type {

  /**
   * Required: decode throws when the first element is not an object identifier, and encode throws
   * when this is null.
   */
  public Asn1ObjectIdentifier commitmentTypeId;

  /**
   * Optional: this stays null when no SEQUENCE follows the identifier in the decoded input, and
   * encode then leaves it out.
   */
  public CommitmentTypeIndication_commitmentTypeQualifier
                               commitmentTypeQualifier;

  public CommitmentTypeIndication () {
    init ();
  }

  public CommitmentTypeIndication
    (Asn1ObjectIdentifier commitmentTypeId)
  {
    this.commitmentTypeId = commitmentTypeId;
  }

  /**
   * Wraps the integer arcs, for example {1, 2, 3}, in a new Asn1ObjectIdentifier and leaves the
   * qualifier null.
   */
  public CommitmentTypeIndication
    (int[] commitmentTypeId_comps)
  {
    this.commitmentTypeId =
      new Asn1ObjectIdentifier (commitmentTypeId_comps);
  }

  public CommitmentTypeIndication
    (Asn1ObjectIdentifier commitmentTypeId
     , CommitmentTypeIndication_commitmentTypeQualifier
                                commitmentTypeQualifier)
  {
    this.commitmentTypeId = commitmentTypeId;
    this.commitmentTypeQualifier = commitmentTypeQualifier;
  }

  public CommitmentTypeIndication
    (int[] commitmentTypeId_comps
     , CommitmentTypeIndication_commitmentTypeQualifier
                                commitmentTypeQualifier)
  {
    this.commitmentTypeId =
      new Asn1ObjectIdentifier (commitmentTypeId_comps);
    this.commitmentTypeQualifier = commitmentTypeQualifier;
  }

  /**
   * When explicit is true, matchTag consumes the outer SEQUENCE tag and length and returns the
   * content length, which replaces reqLength. Otherwise the caller's reqLength bounds the content.
   */
  @Override
  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit
                          , int reqLength)
  {
    if (explicit) {
      reqLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
    }
    // Clearing both fields first stops a reused instance from keeping a qualifier from an earlier
    // decode when the new input has none.
    init ();

    Asn1BerDecodeContext _dc =
      new Asn1BerDecodeContext (_decodeBuf, reqLength);
    IntHolder tmpLen = new IntHolder ();

    // Tag class 0, form 0 and number 6 is the universal OBJECT IDENTIFIER. matchElemTag stores its
    // content length in tmpLen, and that length is handed to the identifier's decode.
    if (_dc.matchElemTag((short)0, (short)0,  // UNIVERSAL
        6, tmpLen, false))
    {
      commitmentTypeId = new Asn1ObjectIdentifier ();
      commitmentTypeId.decode (_decodeBuf, true, tmpLen.value);
    }
    else {
      throw new Asn1MissingRequiredException (_decodeBuf
        , messages[1]);
    }

    // Form 32 marks a constructed encoding and 0x10 is SEQUENCE. If this tag is absent,
    // commitmentTypeQualifier stays null.
    if (_dc.matchElemTag((short)0, (short)32,  // UNIVERSAL, constructed
        0x10, tmpLen, false))
    {
      commitmentTypeQualifier = new
        CommitmentTypeIndication_commitmentTypeQualifier ();
      commitmentTypeQualifier.decode (
        _decodeBuf, true, tmpLen.value);
    }

    // If content remains and the next tag is another SEQUENCE or OBJECT IDENTIFIER, an element is
    // repeated or out of order, so decoding fails.
    if (!_dc.expired()) {
      Asn1Tag elemTag = _decodeBuf.peekTag ();

      if (elemTag.equals((short)0, (short)32, // UNIVERSAL, constructed
                          0x10))
      {
        throw new Asn1SeqOrderException ();
      }
      if (elemTag.equals((short)0, (short)0, // UNIVERSAL
                          6))
      {
        throw new Asn1SeqOrderException ();
      }
    }
  }

  /**
   * Members are written last to first because the tag and length are added only after the content
   * they measure, so the buffer fills back to front. For example, a 5-byte identifier plus a
   * 10-byte qualifier, with a 2-byte SEQUENCE header added when explicit is true, returns 17.
   */
  @Override
  public int encode (Asn1BerEncodeBuffer _berbuf, boolean explicit)
  {
    int _totallen = 0;
    if (commitmentTypeQualifier != null) {
      _totallen += commitmentTypeQualifier.encode (_berbuf, true);
    }

    if (commitmentTypeId != null) {
      _totallen += commitmentTypeId.encode (_berbuf, true);
    }
    else {
      throw new Asn1MissingRequiredException (messages[0]);
    }

    if (explicit) {
      _totallen +=
        _berbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
    }
    return _totallen;
  }

  public void init ()
  {
    commitmentTypeId = null;
    commitmentTypeQualifier = null;
  }

  /**
   * Prints a heading line, then each non-null member one indent level deeper, then a closing line
   * at the starting level.
   */
  @Override
  public void print (PrintStream _ps, String _varName, int _level)
  {
    indent (_ps, _level); _ps.println (_varName + messages[4]);
    if (commitmentTypeId != null) {
      commitmentTypeId.print
        (_ps, messages[2], _level + 1);
    }
    if (commitmentTypeQualifier != null) {
      commitmentTypeQualifier.print
        (_ps, messages[3], _level + 1);
    }
    indent (_ps, _level);
    _ps.println ("");
  }

  private static final String[] messages = {
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
    unmask ("")
  };

  static {
    // Passes RuntimeKey.key to Asn1Type.setKey once, when the class loads and before any instance
    // is used.
    Asn1Type.setKey (RuntimeKey.key);
  }

  // XORs each character with a repeating five-value key
  private static String unmask (String s)
  {
    char[] chars = s.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 50 : k == 1 ? 96 : k == 2 ? 98 : k == 3 ? 56 : 5));
    }
    return new String (chars).intern ();
  }

  private static final long serialVersionUID = 55L;
}
