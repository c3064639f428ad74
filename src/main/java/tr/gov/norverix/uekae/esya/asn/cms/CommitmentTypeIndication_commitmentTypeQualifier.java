/*
 * Holds the qualifier list that CommitmentTypeIndication carries, encoded in BER as a SEQUENCE OF
 * CommitmentTypeQualifier that must have at least one entry. decode reads qualifiers one after
 * another until the enclosing length is used up, then checks the count. encode checks the count
 * first and writes the entries last to first, so that they come out in array order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CommitmentTypeIndication_commitmentTypeQualifier extends Asn1Type {

  /**
   * Null after the no-argument constructor. The size constructor gives an array of null slots,
   * which must be filled before encode.
   */
  public CommitmentTypeQualifier[] elements;

  public CommitmentTypeIndication_commitmentTypeQualifier () {
    elements = null;
  }

  public CommitmentTypeIndication_commitmentTypeQualifier (int size)
  {
    elements = new CommitmentTypeQualifier[size];
  }

  public CommitmentTypeIndication_commitmentTypeQualifier
    (CommitmentTypeQualifier[] values)
  {
    this.elements = values;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit
                          , int reqLength)
  {
    if (explicit) {
      reqLength = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
    }

    // A linked list gathers the elements because their count is known only once the content is
    // used up.
    java.util.List listElements = new LinkedList ();

    Asn1BerDecodeContext _dc =
      new Asn1BerDecodeContext (_decodeBuf, reqLength);

    while (!_dc.expired()) {
      CommitmentTypeQualifier elem = new CommitmentTypeQualifier ();
      // Passing true with length 0 makes each element read its own SEQUENCE tag and length.
      elem.decode (_decodeBuf, true, 0);
      listElements.add (elem);
    }

    elements = new CommitmentTypeQualifier[listElements.size()];
    listElements.toArray (elements);
    // An empty SEQUENCE decodes without error but breaks the minimum of one entry, so it is
    // rejected after the loop, and the exception receives the count.
    if (elements.length < 1) {
      throw new Asn1ConsVioException (messages[0]
        , elements.length);
    }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _bb, boolean explicit)
  {
    int _enclen = 0;

    if (elements.length < 1) {
      throw new Asn1ConsVioException (messages[1]
        , elements.length);
    }

    // Walks from the last index down because the buffer fills back to front. With three entries
    // they are written as 2, 1, 0, and a reader sees them as 0, 1, 2.
    for (int _i = elements.length - 1; _i >= 0; --_i) {
      _enclen += elements[_i].encode (_bb, true);
    }

    if (explicit) {
      _enclen += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
    }
    return _enclen;
  }

  /**
   * Returns the number of entries, not a byte length.
   */
  @Override
  public int getLength () {
    return elements.length;
  }

  @Override
  public void print (PrintStream _ps, String _varName, int _level)
  {
    // Every entry prints at the same indent level, under a name built from _varName and its index.
    if (elements != null) {
      for (int _i = 0; _i < elements.length; ++_i) {
        String _namestr =
          _varName + "" + _i + "";
        elements[_i].print (_ps, _namestr, _level);
      }
    }
  }

  private static final String[] messages = {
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
      chars[i] = (char) (chars[i] ^ (k == 0 ? 6 : k == 1 ? 45 : k == 2 ? 84 : k == 3 ? 27 : 102));
    }
    return new String (chars).intern ();
  }

  private static final long serialVersionUID = 55L;
}
