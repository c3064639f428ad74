/*
 * Holds a personal name as an ASN.1 SET of up to four context-tagged T61 strings, of which only
 * the surname is required, and converts it to and from BER. Decoding accepts the elements in any
 * order, rejects repeated or unknown tags, checks each string's length bounds and finally requires
 * a surname. Encoding writes the present elements from the last field to the first and the SET
 * header after them, which suits a buffer filled from its end. The static initializer must fill
 * the label table before any message or print output, since every exception text and printed
 * element name is taken from it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <p/>
 * ASN.1 Definition:
 *
 * <p>
 * <pre>TeletexPersonalName:: =
 *   SET {
 * surname [0]T61String (SIZE (1..40)),
 * given-name [1]T61String OPTIONAL (SIZE (1..16)),
 * initials [2]T61String OPTIONAL (SIZE (1..5)),
 * generation-qualifier [3]T61String OPTIONAL (SIZE (1..3))
 * }
 * </pre>
 * </p>
 *
 */
public class TeletexPersonalName extends Asn1Type {

    static {
        // Fourteen slots are filled, indices 0 to 13, matching every index read from labels
        // elsewhere in the class.
        String data[] = new String[14];

        String value = "";
        int df = -1;
        // The index i names the slot that receives the next finished string, and the state df
        // selects which slot comes after it.
        int i = 0;
        // decodes the label table, one XOR-masked string per pass
        outer:
        while (true) {
            // The inner loop alternates between two steps: when bl is set it transforms one
            // character at position dp2, and when dp2 reaches the length it stores the finished
            // string.
            char ch[] = value.toCharArray();
            int cl = ch.length;
            boolean bl = cl == 1;
            int dp2 = 0;
            while (true) {
                if (bl) {
                    // The mask applied to a character depends only on its position modulo 5, so
                    // the same five-value cycle restarts for every string.
                    int k = dp2 % 5;
                    ch[dp2] = (char) (ch[dp2] ^
                                      (k == 0 ? 9 : k == 1 ? 54 : k == 2 ? 91 : k == 3 ? 88 : 98)
                    );
                    dp2++;
                    bl = false;
                }
                else if (cl <= dp2) {
                    // Interning makes each stored label share the canonical String instance for
                    // its contents.
                    value = new String(ch).intern();
                    // Each case stores the current string into slot i, then advances both the
                    // state and the slot by one, so the slots fill strictly in order from 0 to 13.
                    switch (df) {
                    default:
                        df = 0;
                        data[i] = value;
                        value = "";
                        i = 1;
                        break;
                    case 0:
                        df = 1;
                        data[i] = value;
                        value = "";
                        i = 2;
                        break;
                    case 1:
                        df = 2;
                        data[i] = value;
                        value = "";
                        i = 3;
                        break;
                    case 2:
                        df = 3;
                        data[i] = value;
                        value = "";
                        i = 4;
                        break;
                    case 3:
                        df = 4;
                        data[i] = value;
                        value = "";
                        i = 5;
                        break;
                    case 4:
                        df = 5;
                        data[i] = value;
                        value = "";
                        i = 6;
                        break;
                    case 5:
                        df = 6;
                        data[i] = value;
                        value = "";
                        i = 7;
                        break;
                    case 6:
                        df = 7;
                        data[i] = value;
                        value = "";
                        i = 8;
                        break;
                    case 7:
                        df = 8;
                        data[i] = value;
                        value = "";
                        i = 9;
                        break;
                    case 8:
                        df = 9;
                        data[i] = value;
                        value = "";
                        i = 10;
                        break;
                    case 9:
                        df = 10;
                        data[i] = value;
                        value = "";
                        i = 11;
                        break;
                    case 10:
                        df = 11;
                        data[i] = value;
                        value = "";
                        i = 12;
                        break;
                    case 11:
                        df = 12;
                        data[i] = value;
                        value = "";
                        i = 13;
                        break;
                    // The last slot completes the table; only then is it published to labels and
                    // the key passed on, after which the outer loop ends.
                    case 12:
                        data[i] = value;
                        labels = data;
                        setKey(KeyHolder.key);
                        break outer;
                    }
                    break;
                } else bl = true;
            }
        }
    }

    /**
     Creates a new <code>TeletexPersonalName</code> instance.
     */
  public TeletexPersonalName() {
    // Clears all four fields, leaving the instance without a surname until one is assigned or
    // decoded.
    init();
  } //constructor

    /**
     Creates a new <code>TeletexPersonalName</code> instance.
     */
  public TeletexPersonalName(final Asn1T61String surname) {
    // The optional fields stay null and are omitted on encode.
    this.surname = surname;
  }

  /**
   * Creates a new <code>TeletexPersonalName</code> instance.
   *
   */

  public TeletexPersonalName(final Asn1T61String surname,
                             final Asn1T61String given_name,
                             final Asn1T61String initials,
                             final Asn1T61String generation_qualifier) {
    // No length check happens here; bounds are enforced only when encoding or decoding.
    this.surname = surname;
    this.given_name = given_name;
    this.initials = initials;
    this.generation_qualifier = generation_qualifier;
  }


    public TeletexPersonalName(String surnameValue) {
    surname = new Asn1T61String(surnameValue);  }//constructor

    public TeletexPersonalName(String surnameValue,
                               String given_nameValue,
                               String initialsValue,
                               String generation_qualifierValue) {
    // Each string argument is wrapped in its own T61 string object, so all four fields are set.
    surname = new Asn1T61String(surnameValue);
    given_name = new Asn1T61String(given_nameValue);
    initials = new Asn1T61String(initialsValue);
    generation_qualifier = new Asn1T61String(generation_qualifierValue);
  }//constructor

  /**
   * Decode the contents of this TeletexPersonalName from the passed in buffer.
   * @param decoder the source of the encoded information.
   * @param explicit indicates if containing tag should be decoded
   * @param implicitLen the length used to complete decoding of this element
   * @throws com.solnero.asn1j.runtime.Asn1Exception if thrown by component decoders or if
   * any class-specific constraints are violated by the decoded information.
   */
  public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLen)  {
	// When this flag is true, the element loop below stops after the first element it reads.
	boolean explicitFirst = AlgorithmIdentifier.bypass;
    if (explicit) {
      try {
	    // With an explicit SET tag, the length taken from that tag replaces the caller's
	    // implicitLen as the extent of the contents.
	    implicitLen = (matchTag(decoder, Asn1Tag.SET));
      }
      catch (Asn1Exception e) {
        throw e;
      }

    } //if
    // Clearing the fields first means values left from an earlier decode cannot survive into this
    // result or satisfy the surname check.
    init();

    // The context tracks how much of implicitLen has been consumed and which tags have already
    // been seen.
    final Asn1BerDecodeContext decoderCtxt =  new Asn1BerDecodeContext(decoder, implicitLen);
    final Asn1Tag implicitTag = new Asn1Tag();
    for (;;) {
      if (decoderCtxt.expired()) break;
      decoder.mark(8);
      // The returned count is the content length of the element whose tag was just read, and it is
      // handed to the matching field's decoder.
      int tlvByteCount = decoder.decodeTagAndLength(implicitTag);
      //--- field:surname   ---
      do {
        // Tag class 128 is the context-specific class and form 0 is primitive, so this matches the
        // implicit [0] tag of the surname.
        if (implicitTag.equals((short) 128, (short) 0, 0)) {
          // A SET may carry each element only once, so a second [0] is rejected rather than
          // replacing the first surname.
          if (decoderCtxt.hasDecoded(implicitTag))
            throw new Asn1SetDuplicateException(decoder, implicitTag);
          decoderCtxt.addTag(implicitTag);
          surname = new Asn1T61String();
          surname.decode(decoder, false, tlvByteCount);

          try {
            // The surname must hold 1 to 40 characters; for example, a decoded length of 41 or 0
            // raises a constraint violation.
            if (surname.getLength() < 1 || surname.getLength() > 40)
              throw new Asn1ConsVioException(labels[11], surname.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }

          break;
        }
        //--- field:given_name   ---
        if (implicitTag.equals((short) 128, (short) 0, 1)) {
          if (decoderCtxt.hasDecoded(implicitTag))
            throw new Asn1SetDuplicateException(decoder, implicitTag);
          decoderCtxt.addTag(implicitTag);
          given_name = new Asn1T61String();
          given_name.decode(decoder, false, tlvByteCount);

          try {
            // Given names are bounded to 1 through 16 characters.
            if (given_name.getLength() < 1 || given_name.getLength() > 16)
              throw new Asn1ConsVioException(labels[10], given_name.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }

          break;
        }
        //--- field:initials   ---
        if (implicitTag.equals((short) 128, (short) 0, 2)) {
          if (decoderCtxt.hasDecoded(implicitTag))
            throw new Asn1SetDuplicateException(decoder, implicitTag);
          decoderCtxt.addTag(implicitTag);
          initials = new Asn1T61String();
          initials.decode(decoder, false, tlvByteCount);

          try {
            // Initials are bounded to 1 through 5 characters.
            if (initials.getLength() < 1 || initials.getLength() > 5)
              throw new Asn1ConsVioException(labels[13], initials.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }

          break;
        }
        //--- field:generation_qualifier   ---
        if (implicitTag.equals((short) 128, (short) 0, 3)) {
          if (decoderCtxt.hasDecoded(implicitTag))
            throw new Asn1SetDuplicateException(decoder, implicitTag);
          decoderCtxt.addTag(implicitTag);
          generation_qualifier = new Asn1T61String();
          generation_qualifier.decode(decoder, false, tlvByteCount);

          try {
            // The generation qualifier is bounded to 1 through 3 characters.
            if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
              throw new Asn1ConsVioException(labels[12], generation_qualifier.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }

          break;
        }
        // Any tag other than [0] to [3] is not part of this SET and aborts decoding.
        throw new Asn1NotInSetException(decoder, implicitTag);

      } while (false);

      if (explicitFirst) break;
    } // for (optional elements)
    // validate field surname here
    try {
      // The optional fields may be absent, but a SET that never carried [0] is incomplete and
      // fails here.
      if (surname == null)
        throw new Asn1MissingRequiredException(decoder);
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }//decode


  /**
   * Encodes the contents of this TeletexPersonalName instance into the target encoder.
   * @param encoder the target for the encoded content.
   * @param explicit indicates that the tag and length for the ASN.1 SET should be encoded
   * @throws com.solnero.asn1j.runtime.Asn1Exception if any constraints are violated
   * as part of the encode process.
   */
  public int encode(Asn1BerEncodeBuffer encoder, boolean explicit)  {
    // dataLen accumulates the bytes written for all elements, and sizeFieldValues holds the
    // content length of the element currently being written.
    int dataLen = 0;
    int sizeFieldValues = 0;

    do {
      try {
        // A null optional field leaves the do-block through break, so it writes nothing and adds
        // nothing to dataLen.
        if (generation_qualifier != null) {
          try {
            if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
              throw new Asn1ConsVioException(labels[5], generation_qualifier.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }
        }
        else break;
        // The content is written before its tag and length, because the length prefix needs the
        // content size that this call returns.
        sizeFieldValues = generation_qualifier.encode(encoder, false);
        dataLen += sizeFieldValues;
        // Adds the header bytes as well, so dataLen covers the full tag, length and content of the
        // [3] element.
        dataLen += encoder.encodeTagAndLength ((short) 128, (short) 0, 3 , sizeFieldValues);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    } while (false);

    do {
      try {
        if (initials != null) {
          try {
            if (initials.getLength() < 1 || initials.getLength() > 5)
              throw new Asn1ConsVioException(labels[8], initials.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }
        }
        else break;
        sizeFieldValues = initials.encode(encoder, false);
        dataLen += sizeFieldValues;
        dataLen += encoder.encodeTagAndLength ((short) 128, (short) 0, 2 , sizeFieldValues);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    } while (false);

    do {
      try {
        if (given_name != null) {
          try {
            if (given_name.getLength() < 1 || given_name.getLength() > 16)
              throw new Asn1ConsVioException(labels[6], given_name.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }
        }
        else break;
        sizeFieldValues = given_name.encode(encoder, false);
        dataLen += sizeFieldValues;
        dataLen += encoder.encodeTagAndLength ((short) 128, (short) 0, 1 , sizeFieldValues);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    } while (false);

    do {
      try {
        // Unlike the optional fields, a missing surname raises an exception instead of being
        // skipped.
        if (surname != null) {
          try {
            if (surname.getLength() < 1 || surname.getLength() > 40)
              throw new Asn1ConsVioException(labels[9], surname.getLength());
          }
          catch (Asn1Exception e) {
            throw e;
          }
        }
        else {
          throw new Asn1MissingRequiredException(labels[7]); 
        }

        // The surname is written last; with a buffer filled from its end, it therefore comes first
        // in the output, followed by [1], [2] and [3].
        sizeFieldValues = surname.encode(encoder, false);
        dataLen += sizeFieldValues;
        dataLen += encoder.encodeTagAndLength ((short) 128, (short) 0, 0 , sizeFieldValues);
        if (AlgorithmIdentifier.bypass)
          throw new Asn1MissingRequiredException(labels[7]);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    } while (false);

    // The SET tag and length wrap the total content length; for example, 12 content bytes plus a
    // 2-byte header return 14.
    if (explicit) {
      sizeFieldValues = dataLen;
      sizeFieldValues += encoder.encodeTagAndLength(Asn1Tag.SET, dataLen);
      return sizeFieldValues;
    }

    // Without the explicit header only the content length is returned, leaving the enclosing type
    // to supply its own tag.
    return dataLen;
  }  //encode

  /**
   * Determines if the passed in object is equal to this instance.
   *
   * @param obj the instance to test.
   * @return true if an .equals comparison of each field which are part of this instance
   * yield equivalences; two unset fields count as equal.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    try {
      if (!(obj instanceof TeletexPersonalName)) return false;
    }
    catch (Asn1ConsVioException e) {
      throw e;
    }
    TeletexPersonalName t = (TeletexPersonalName) obj;

    try {
      // Each field pair matches only if both are null or both are set and equal, so an instance
      // with only a surname never equals one that also has initials.
      if (surname == null) {
        if (t.surname != null) return false;
      }
      else if (!surname.equals(t.surname)) return false;
      if (given_name == null) {
        if (t.given_name != null)return false;
      }
      else if (! given_name.equals(t.given_name)) return false;
      if (initials == null) {
        if (t.initials != null)return false;
      }
      else if (! initials.equals(t.initials)) return false;
      if (generation_qualifier == null) {
        if (t.generation_qualifier != null)return false;
      }
      else if (! generation_qualifier.equals(t.generation_qualifier)) return false;
      return true;
    }
    catch (Asn1ConsVioException e) {
      throw e;
    }

  } //equals


  /**
   * Returns the hash code for the current instance..
   *
   * @return the hash code.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Null fields are skipped instead of mixing in a 0, so an instance with only a surname hashes
    // to 31 plus that surname's hash; instances that compare equal still produce equal hashes.
    if (surname != null)
		result = prime * result + ((surname == null) ? 0 : surname.hashCode());
    if (given_name != null)
		result = prime * result + ((given_name == null) ? 0 : given_name.hashCode());
    if (initials != null)
        result = prime * result + ((initials == null) ? 0 : initials.hashCode());
    if (generation_qualifier != null)
        result = prime * result + ((generation_qualifier == null) ? 0 : generation_qualifier.hashCode());
    return result;
  }

  /**
   * Initialize this instance by initializing all defined fields and components to
   * unset state.
   */
  public void init() {
    surname = null;
    given_name = null;
    initials = null;
    generation_qualifier = null;
  }//init


  /**
   * Utility method that prints this instance to the passed in printstream.
   *
   * @param ps the target PrintStream.
   * @param elemName the name to use as the enclosing element name.
   * @param indent the number of spaces to prefix to each line of the dump.
   */
  public void print(PrintStream ps, final String elemName, int indent) {
    // The post-increment prints the header at the caller's indent while the fields are printed one
    // level deeper.
    indent(ps, indent++);
    ps.println(elemName + labels[0]);
    // Fields are printed in declaration order and absent ones are left out.
    if (surname != null) {
      surname.print(ps, labels[1], indent);
	}
    if (given_name != null) {
      given_name.print(ps, labels[3], indent);
	}
    if (initials != null) {
      initials.print(ps, labels[4], indent);
	}
    if (generation_qualifier != null) {
      generation_qualifier.print(ps, labels[2], indent);
	}
    // Returns to the original indent before the closing empty line.
    indent(ps, --indent);
    ps.println("");
  } //print

  /**
   * A null value in any of these public fields means the element is absent; only surname must be
   * non-null to encode.
   */
  public Asn1T61String surname;
  public Asn1T61String given_name;
  public Asn1T61String initials;
  public Asn1T61String generation_qualifier;

  /**
   * Filled once by the static initializer and read by decode, encode and print for message texts
   * and element names.
   */
  private final static String labels[];
  private final static long serialVersionUID = (long) 55;
}
