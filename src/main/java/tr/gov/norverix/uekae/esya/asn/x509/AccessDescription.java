/*
 * Reads and writes one BER SEQUENCE made of an object identifier (accessMethod) followed by a
 * GeneralName (accessLocation). decode reads the SEQUENCE header when explicit is true, then reads
 * each component in order, and checks that the second one starts with one of the context-specific
 * tags 0 to 8. encode writes both components and then the header. equals, hashCode and print work
 * on the two public fields, which init clears. Labels and exception messages come from the
 * errorMessages table, which the static initializer fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AccessDescription extends Asn1Type {

  /**
   * Both fields must be non-null for encode to succeed; a successful decode replaces both.
   */
  public Asn1ObjectIdentifier accessMethod;
  public GeneralName accessLocation;

  public AccessDescription() {
    init();
  }

  /**
   * Stores the given references as they are; nulls are accepted here but make encode throw.
   */
  public AccessDescription(Asn1ObjectIdentifier accessMethod, GeneralName accessLocation) {
    this.accessMethod = accessMethod;
    this.accessLocation = accessLocation;
  }

  /**
   * Wraps the arc array in a new Asn1ObjectIdentifier; the GeneralName reference is stored as
   * given.
   */
  public AccessDescription(int[] accessMethod, GeneralName accessLocation) {
    this.accessMethod = new Asn1ObjectIdentifier(accessMethod);
    this.accessLocation = accessLocation;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLength)

  {
    // With explicit false, the caller has already consumed the SEQUENCE header and passes its
    // content length in implLength; otherwise matchTag reads the header and returns that length.
    int length = implLength;
    if (explicit) {
      try {
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    try {
      // Clearing both fields first means a decode that throws part way leaves nulls, not values
      // from an earlier decode.
      init();
      // The context limits reading to length bytes, so expired() can tell when the SEQUENCE
      // contents are used up.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      Asn1Tag tag;
      IntHolder elemLength = new IntHolder();
      try {
        // Universal class, primitive, tag 6 is the OBJECT IDENTIFIER tag; matchElemTag stores its
        // content length in elemLength, and any other first tag is reported as a missing required
        // component.
        if (!context.matchElemTag((short) 0, (short) 0, 6, elemLength, false)) {
          throw new Asn1MissingRequiredException(buffer, AccessDescription.errorMessages[4]);
        }
        accessMethod = new Asn1ObjectIdentifier();
        accessMethod.decode(buffer, true, elemLength.value);
      } catch (Asn1Exception e) {
        throw e;
      }
      // Running out of contents right after the identifier means the GeneralName is absent.
      if (context.expired()) {
        throw new Asn1MissingRequiredException(buffer, AccessDescription.errorMessages[3]);
      }
      // peekTag looks at the next tag without consuming it, so GeneralName.decode can read the
      // same tag itself.
      tag = buffer.peekTag();
      try {
        // any of the GeneralName alternatives
        boolean matched = false;
        // Class 128 is context-specific and 32 marks constructed: tags 0, 3, 4 and 5 are accepted
        // only in constructed form, and tags 1, 2, 6, 7 and 8 only in primitive form. Any other
        // tag, or one of these numbers in the other form, is rejected before decoding.
        if (tag.equals((short) 128, (short) 32, 0)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 0, 1)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 0, 2)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 32, 3)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 32, 4)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 32, 5)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 0, 6)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 0, 7)) {
          matched = true;
        } else if (tag.equals((short) 128, (short) 0, 8)) {
          matched = true;
        }
        if (!matched) {
          throw new Asn1MissingRequiredException(buffer, AccessDescription.errorMessages[2]);
        }
        accessLocation = new GeneralName();
        accessLocation.decode(buffer, true, elemLength.value);
      } catch (Asn1Exception e) {
        throw e;
      }
      // If bytes remain, a further OBJECT IDENTIFIER tag counts as a component out of order and is
      // rejected; any other trailing tag passes this check unread.
      if (!context.expired()) {
        tag = buffer.peekTag();
        try {
          if (tag.equals((short) 0, (short) 0, 6)) {
            throw new Asn1SeqOrderException();
          }
        } catch (Asn1Exception e) {
          throw e;
        }
      }
    } catch (Asn1Exception e) {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)

  {
    // The GeneralName is encoded before the identifier, and the SEQUENCE header after both, even
    // though the header comes first in the output, so this buffer fills from the back. The
    // returned length counts every byte written; for example, 20 content bytes plus a 2-byte
    // header gives 22.
    int length = 0;
    try {
      if (accessLocation != null) {
        length += accessLocation.encode(buffer, true);
      } else {
        throw new Asn1MissingRequiredException(AccessDescription.errorMessages[1]);
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if (accessMethod != null) {
        length += accessMethod.encode(buffer, true);
      } else {
        // The accessLocation bytes are already in the buffer by this point; the caller gets the
        // exception and no length.
        throw new Asn1MissingRequiredException(AccessDescription.errorMessages[0]);
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    if (explicit) {
      length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
    }

    return length;
  }

  @Override
  public boolean equals(Object obj)
  {
    // Two objects are equal when each field is null in both or equal by its own equals; any object
    // that is not an AccessDescription, including null, is unequal.
    try {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof AccessDescription)) {
        return false;
      }
      final AccessDescription other = (AccessDescription) obj;
      try {
        if (accessMethod == null) {
          if (other.accessMethod != null) {
            return false;
          }
        } else if (!accessMethod.equals(other.accessMethod)) {
          return false;
        }
        if (accessLocation == null) {
          if (other.accessLocation != null) {
            return false;
          }
        } else if (!accessLocation.equals(other.accessLocation)) {
          return false;
        }

        return true;
      } catch (Asn1MissingRequiredException e) {
        throw e;
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
  }

  @Override
  public int hashCode()
  {
    // Null fields are skipped rather than hashed as 0, so an object with both fields null hashes
    // to 1; equal objects still hash alike because equals treats null as equal only to null.
    final int prime = 31;
    int result = 1;
    if (accessMethod != null) {
      result = prime * result + accessMethod.hashCode();
    }
    if (accessLocation != null) {
      result = prime * result + accessLocation.hashCode();
    }
    return result;
  }

  /**
   * Called by the no-argument constructor and at the start of every decode.
   */
  public void init()
  {
    accessMethod = null;
    accessLocation = null;
  }

  @Override
  public void print(PrintStream out, String varName, int level)
  {
    indent(out, level);
    // Prints a heading line at level, then each non-null field at level + 1 under the labels in
    // slots 7 and 6, then an indented empty line to close the block.
    out.println(varName + errorMessages[5]);
    try {
      if (accessMethod != null) {
        accessMethod.print(out, AccessDescription.errorMessages[7], level + 1);
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }

    if (accessLocation != null) {
      accessLocation.print(out, AccessDescription.errorMessages[6], level + 1);
    }

    indent(out, level);
    out.println("");
  }

  private static final long serialVersionUID = 55L;

  /**
   * Eight strings filled once by the static initializer: slots 0 to 4 are exception messages for
   * encode and decode, slot 5 is the print heading suffix, and slots 6 and 7 are field labels for
   * print.
   */
  private static final String[] errorMessages;

  static
  {
    // Each pass XORs the current encoded string character by character with a five-value key
    // chosen by index mod 5, interns the result, and stores it in the slot after offset. offset
    // starts at -1, which the default branch sends to slot 0, and the pass that fills slot 7
    // leaves the loop. For example, character index 6 uses key position 1, the value 0x25.
    String[] strings = new String[8];
    String encoded = "";
    int offset = -1;
    decoding:
    for (;;) {
      char[] chars = encoded.toCharArray();
      int count = chars.length;
      int i = 0;
      // XOR each character with a repeating five-value key
      if (chars.length > 0) do {
        int p = i % 5;
        chars[i] = (char) (chars[i] ^ (p == 0 ? 0x74 : p == 1 ? 0x25
            : p == 2 ? 0x76 : p == 3 ? 0x7f : 0x33));
        i++;
      } while (i < count);
      String decoded = new String(chars).intern();
      switch (offset) {
      default:
        strings[0] = decoded;
        encoded = "";
        offset = 0;
        break;
      case 0:
        strings[1] = decoded;
        encoded = "";
        offset = 1;
        break;
      case 1:
        strings[2] = decoded;
        encoded = "";
        offset = 2;
        break;
      case 2:
        strings[3] = decoded;
        encoded = "";
        offset = 3;
        break;
      case 3:
        strings[4] = decoded;
        encoded = "";
        offset = 4;
        break;
      case 4:
        strings[5] = decoded;
        encoded = "";
        offset = 5;
        break;
      case 5:
        strings[6] = decoded;
        encoded = "";
        offset = 6;
        break;
      case 6:
        strings[7] = decoded;
        break decoding;
      }
    }
    errorMessages = strings;
    // Runs once at class load, after the table is built, handing CrlDistributionKeys.key to
    // Asn1Type.setKey.
    Asn1Type.setKey(CrlDistributionKeys.key);
  }
}
