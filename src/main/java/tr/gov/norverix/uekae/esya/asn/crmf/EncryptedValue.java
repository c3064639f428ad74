/*
 * Represents the EncryptedValue SEQUENCE: five optional context-tagged fields [0] to [4] followed
 * by the required encValue BIT STRING. decode clears all fields, tests each optional tag in turn,
 * decodes a match with implicit tagging and checks that the bytes consumed equal the length the
 * tag announced. It then requires the universal BIT STRING and rejects a known field tag that
 * follows it. encode goes the other way, writing encValue first and [4] down to [0] after it, so
 * the output reads in declaration order; print writes each present field under a label from
 * messages.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type
{

	private static final String[] messages;

	private static final long serialVersionUID = 55L;

	static
	{
		String[] strings = new String[9];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		strings[4] = decodeString("");
		strings[5] = decodeString("");
		strings[6] = decodeString("");
		strings[7] = decodeString("");
		strings[8] = decodeString("");
		messages = strings;
		Asn1Type.setKey(DecodeKeys.key);
	}

	/**
	 * encode throws if this is null, so it must be set on every instance that is encoded.
	 */
	public Asn1BitString encValue; /* required */
	public AlgorithmIdentifier intendedAlg; /* optional */
	public AlgorithmIdentifier symmAlg; /* optional */
	public Asn1BitString encSymmKey; /* optional */
	public AlgorithmIdentifier keyAlg; /* optional */
	public Asn1OctetString valueHint; /* optional */

	public EncryptedValue()
	{
		// init nulls every field, encValue included, so an instance built here cannot be encoded
		// until encValue is assigned.
		init();
	}

	/**
	 * Sets only the required field; all optional fields stay null and are left out of the
	 * encoding.
	 */
	public EncryptedValue(Asn1BitString encValue)
	{
		this.encValue = encValue;
	}

	public EncryptedValue(AlgorithmIdentifier intendedAlg, AlgorithmIdentifier symmAlg, Asn1BitString encSymmKey, AlgorithmIdentifier keyAlg, Asn1OctetString valueHint, Asn1BitString encValue)
	{
		this.intendedAlg = intendedAlg;
		this.symmAlg = symmAlg;
		this.encSymmKey = encSymmKey;
		this.keyAlg = keyAlg;
		this.valueHint = valueHint;
		this.encValue = encValue;
	}

	/**
	 * Takes raw bytes for valueHint and wraps them in a new object, so valueHint is never null
	 * here and is always encoded as [4].
	 */
	public EncryptedValue(AlgorithmIdentifier intendedAlg, AlgorithmIdentifier symmAlg, Asn1BitString encSymmKey, AlgorithmIdentifier keyAlg, byte valueHint[], Asn1BitString encValue)
	{
		this.intendedAlg = intendedAlg;
		this.symmAlg = symmAlg;
		this.encSymmKey = encSymmKey;
		this.keyAlg = keyAlg;
		this.valueHint = new Asn1OctetString(valueHint);
		this.encValue = encValue;
	}

	// Reverses the XOR masking applied to the string literals
	private static String decodeString(String s)
	{
		char[] cs = s.toCharArray();
		for (int j = 0; j < cs.length; j++)
		{
			int k = j % 5;
			cs[j] = (char) (cs[j] ^ (k == 0 ? 126 : k == 1 ? 24 : k == 2 ? 73 : k == 3 ? 123 : 91));
		}
		return new String(cs).intern();
	}

	@Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int i)
            throws Asn1Exception
    {
      int guard = CertId.guardFlag;
      try {
        if (explicit) {
          i = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        // Clears values left from an earlier decode, so fields whose tags are absent end up null.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, i);
        IntHolder holder = new IntHolder();

        // Class 128 is context-specific and form 32 constructed, so this tests for [0]; on a match
        // holder.value holds the field's content length.
        if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
          int start = buffer.getByteCount();

          intendedAlg = new AlgorithmIdentifier();
          // Decoded with explicit false because the [0] tag replaces the AlgorithmIdentifier's own
          // SEQUENCE tag.
          intendedAlg.decode(buffer, false, holder.value);
          int consumed = buffer.getByteCount() - start;

          // If the tag announced 13 bytes but the field used 11, the lengths differ and decoding
          // fails; no check is made when holder.value is -9999.
          if ((consumed != holder.value) && (holder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }
        if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
          int start = buffer.getByteCount();

          symmAlg = new AlgorithmIdentifier();
          symmAlg.decode(buffer, false, holder.value);
          int consumed = buffer.getByteCount() - start;

          if ((consumed != holder.value) && (holder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }
        // Form 0 means primitive, so [2] must hold the bit string content directly.
        if (context.matchElemTag((short)128, (short)0, 2, holder, true)) {
          int start = buffer.getByteCount();

          encSymmKey = new Asn1BitString();
          encSymmKey.decode(buffer, false, holder.value);
          int consumed = buffer.getByteCount() - start;

          if ((consumed != holder.value) && (holder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }

        if (context.matchElemTag((short)128, (short)32, 3, holder, true)) {
          int start = buffer.getByteCount();

          keyAlg = new AlgorithmIdentifier();
          keyAlg.decode(buffer, false, holder.value);
          int consumed = buffer.getByteCount() - start;

          if ((consumed != holder.value) && (holder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }
        if (context.matchElemTag((short)128, (short)0, 4, holder, true)) {
          int start = buffer.getByteCount();

          valueHint = new Asn1OctetString();
          valueHint.decode(buffer, false, holder.value);
          int consumed = buffer.getByteCount() - start;

          if ((consumed != holder.value) && (holder.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }

        // Universal class, primitive form, number 3 is BIT STRING; if this tag is absent the else
        // branch throws with messages[8].
        if (context.matchElemTag((short)0, (short)0, 3, holder, false))
        {
          encValue = new Asn1BitString();
          // Decoded with explicit true because encValue keeps its own universal tag.
          encValue.decode(buffer, true, holder.value);

          // A nonzero guard read at entry rejects the value with messages[8] even after it
          // decoded.
          if (guard != 0) {
            throw new Asn1MissingRequiredException(buffer, messages[8]);
          }

          // Leftover bytes whose tag is not one of the six listed are left unread and raise no
          // error.
          if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            // a known element tag after the last element means the sequence is out of order
            if ((tag.equals((short)128, (short)32, 0)) || (tag.equals((short)128, (short)32, 1)) || (tag.equals((short)128, (short)0, 2)) || (tag.equals((short)128, (short)32, 3)) || (tag.equals((short)128, (short)0, 4)) || (tag.equals((short)0, (short)0, 3))) {
              throw new Asn1SeqOrderException();
            }
          }
        }
        else
        {
          throw new Asn1MissingRequiredException(buffer, messages[8]);
        }

        // Raises CertId.guardFlag to one more than the value read at entry when
        // BaseASNWrapper.checkFlag is nonzero.
        if (BaseASNWrapper.checkFlag != 0)
          CertId.guardFlag = guard + 1;
      }
      catch (Asn1Exception e) { throw e; }

    }
	@Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
      int i = 0;

      // Encoded first with its own tag, so it lands last in the output; a null value throws with
      // messages[7].
      if (encValue != null)
      {
        int j = encValue.encode(buffer, true);
        i += j;
      }
      else {
        throw new Asn1MissingRequiredException(messages[7]);
      }

      // This check runs after encValue is already in the buffer, so a nonzero flag leaves those
      // bytes written when it throws.
      if (CertId.guardFlag != 0) {
        throw new Asn1MissingRequiredException(messages[7]);
      }

      if (valueHint != null)
      {
        // The content is written without its universal tag and then the primitive [4] header is
        // prepended; for k of 8 bytes, 10 are added to i.
        int k = valueHint.encode(buffer, false);
        i += k + buffer.encodeTagAndLength((short)128, (short)0, 4, k);
      }

      if (keyAlg != null)
      {
        int k1 = keyAlg.encode(buffer, false);
        // Form 32 is used here because an AlgorithmIdentifier content is itself constructed.
        i += k1 + buffer.encodeTagAndLength((short)128, (short)32, 3, k1);
      }

      if (encSymmKey != null)
      {
        int l1 = encSymmKey.encode(buffer, false);
        i += l1 + buffer.encodeTagAndLength((short)128, (short)0, 2, l1);
      }

      if (symmAlg != null)
      {
        int i2 = symmAlg.encode(buffer, false);
        i += i2 + buffer.encodeTagAndLength((short)128, (short)32, 1, i2);
      }

      if (intendedAlg != null)
      {
        // Written last, so [0] comes first in the output, right after any SEQUENCE header.
        int j2 = intendedAlg.encode(buffer, false);
        i += j2 + buffer.encodeTagAndLength((short)128, (short)32, 0, j2);
      }

      // The header covers the byte total of every field written above.
      if (explicit)
        i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
      return i;
    }

	public void init()
	{
		// Shared by the no-argument constructor and decode; after it every field, the required
		// encValue too, is null.
		this.intendedAlg = null;
		this.symmAlg = null;
		this.encSymmKey = null;
		this.keyAlg = null;
		this.valueHint = null;
		this.encValue = null;
	}

	@Override
    public void print(PrintStream stream, String s, int i)
    {

      // The header line is printed at indent i, the fields at i plus 1 and the closing line at i
      // again.
      indent(stream, i);
      stream.println(s + messages[6]);
      try
      {
        if (intendedAlg != null)
        {
          // The label indices do not follow field order: intendedAlg uses 0, symmAlg 2, encSymmKey
          // 4, keyAlg 5, valueHint 1 and encValue 3.
          intendedAlg.print(stream, messages[0], i + 1);
        }
      }
      catch (Asn1InvalidLengthException e)
      {
        throw e;
      }
      try
      {
        if (symmAlg != null)
        {
          symmAlg.print(stream, messages[2], i + 1);
        }
      }
      catch (Asn1InvalidLengthException e)
      {
        throw e;
      }
      try
      {
        if (encSymmKey != null)
        {
          encSymmKey.print(stream, messages[4], i + 1);
        }
      }
      catch (Asn1InvalidLengthException e)
      {
        throw e;
      }
      try
      {
        if (keyAlg != null)
        {
          keyAlg.print(stream, messages[5], i + 1);
        }
      }
      catch (Asn1InvalidLengthException e)
      {
        throw e;
      }
      try
      {
        if (valueHint != null)
        {
          valueHint.print(stream, messages[1], i + 1);
        }
      }
      catch (Asn1InvalidLengthException e)
      {
        throw e;
      }
      try
      {
        if (encValue != null)
        {
          encValue.print(stream, messages[3], i + 1);
        }
      }
      catch (Asn1InvalidLengthException e)
      {
        throw e;
      }
      // Closing line at the header's indent, printed even when every field is null.
      indent(stream, i);
      stream.println("");
    }
}
