/*
 * Holds the three optional parts of an ASN.1 SEQUENCE, namely a GeneralNames issuer name, an [0]
 * IssuerSerial and a [1] ObjectDigestInfo, and converts them to and from BER through the runtime
 * buffers. decode first clears all fields with init, then reads each part in order when its tag
 * comes next. encode writes the parts that are present from last to first, so the SEQUENCE header
 * can go in front of them. print walks the same parts as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class V2Form extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * Labels used by print: index 3 heads the block, and indexes 2, 0 and 1 prefix issuerName,
	 * baseCertificateID and objectDigestInfo.
	 */
	private static final String[] printLabels;

	static
	{
		/* Print labels are stored XOR-masked and unmasked here */
		final String[] labels = { "", "", "", "" };
		// Each char is XORed with one of five masks, chosen by its position modulo 5, and the
		// result is interned.
		for (int n = 0; n < labels.length; n++)
		{
			char[] chars = labels[n].toCharArray();
			int i = 0;
			if (chars.length > 0) do
			{
				int mask;
				switch (i % 5)
				{
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 81;
						break;
					default:
						mask = 103;
						break;
				}
				chars[i] ^= mask;
				i++;
			}
			while (i < chars.length);
			labels[n] = new String(chars).intern();
		}
		printLabels = labels;
		Asn1Type.setKey(KeyConstants.key);
	}

	/**
	 * All three fields are optional: null means the part is absent, so encode and print skip it.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuerName;
	public IssuerSerial baseCertificateID;
	public ObjectDigestInfo objectDigestInfo;

	public V2Form()
	{
		init();
	}

	/**
	 * Unlike the no-argument constructor this one does not call init, so any argument may be null
	 * to leave that part out.
	 */
	public V2Form(
		tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuerName,
		IssuerSerial baseCertificateID,
		ObjectDigestInfo objectDigestInfo)
	{
		this.issuerName = issuerName;
		this.baseCertificateID = baseCertificateID;
		this.objectDigestInfo = objectDigestInfo;
	}

	/**
	 * When __expTag is false, the caller has already consumed the SEQUENCE tag and __tlen must
	 * carry its length.
	 */
	public void decode(
		Asn1BerDecodeBuffer __b,
		boolean __expTag,
		int __tlen)
	{
		int __elemLen;
		Asn1BerDecodeContext __ctx;
		IntHolder __elemTagLen = new IntHolder();

		try
		{
			if (__expTag)
				__tlen = Asn1Type.matchTag(__b, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception __ex)
		{
			throw __ex;
		}

		// Clearing first stops a reused instance from keeping a part decoded earlier that is
		// missing from this input.
		init();

		__ctx = new Asn1BerDecodeContext(__b, __tlen);

		/* Decode issuerName (optional) */

		try
		{
			// issuerName is untagged, so it is recognised by the universal constructed SEQUENCE
			// tag (16), and its own decode reads that tag again.
			if (__ctx.matchElemTag((short) 0x0, (short) 0x20, 16, __elemTagLen, false))
			{
				issuerName = new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames();
				issuerName.decode(__b, true, __elemTagLen.value);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}

		/* Decode baseCertificateID (optional) */

		try
		{

			// The [0] part is implicitly tagged: IssuerSerial decodes without expecting a tag and
			// uses the length taken from the context tag.
			if (__ctx.matchElemTag((short) 0x80, (short) 0x20, 0, __elemTagLen, true))
			{
				__elemLen = __b.getByteCount();
				baseCertificateID = new IssuerSerial();
				baseCertificateID.decode(__b, false, __elemTagLen.value);
				// The byte count before and after decoding must differ by exactly the declared
				// length, otherwise decoding fails, unless that length equals -9999.
				if (__b.getByteCount() - __elemLen != __elemTagLen.value)
				{
					if (__elemTagLen.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}

		/* Decode objectDigestInfo (optional) */

		try
		{
			if (__ctx.matchElemTag((short) 0x80, (short) 0x20, 1, __elemTagLen, true))
			{
				__elemLen = __b.getByteCount();
				objectDigestInfo = new ObjectDigestInfo();
				objectDigestInfo.decode(__b, false, __elemTagLen.value);
				if (__b.getByteCount() - __elemLen != __elemTagLen.value)
				{
					if (__elemTagLen.value != -9999)
						throw new Asn1InvalidLengthException();
				}
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}

		/*
		 * A remaining element that belongs to this sequence is out of order
		 */
		if (!__ctx.expired())
		{
			Asn1Tag __tag;
			__tag = __b.peekTag();
			try
			{
				// A known tag still present here came out of order. For input [1] then [0], the
				// [0] match fails, [1] is decoded, and the leftover [0] raises
				// Asn1SeqOrderException; unknown tags are left unread.
				if (__tag.equals((short) 0x0, (short) 0x20, 16)
					|| __tag.equals((short) 0x80, (short) 0x20, 0)
					|| __tag.equals((short) 0x80, (short) 0x20, 1))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}

		}
	}

	/**
	 * Each tag and length is written after its content, so the buffer grows toward the front;
	 * parts therefore go in reverse order, ending with issuerName, which writes its own tag. The
	 * sum of all written bytes is returned.
	 */
	public int encode(
		Asn1BerEncodeBuffer __b,
		boolean __explicit)
	{

		int __datalen = 0;
		int __totlen = 0;

		/* Encode objectDigestInfo (optional) */

		if (objectDigestInfo != null)
		{
			__datalen = objectDigestInfo.encode(__b, false);
			__totlen += __datalen;
			__totlen += __b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, __datalen);
		}

		/* Encode baseCertificateID (optional) */

		if (baseCertificateID != null)
		{
			__datalen = baseCertificateID.encode(__b, false);
			__totlen += __datalen;
			__totlen += __b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, __datalen);
		}

		/* Encode issuerName (optional) */

		if (issuerName != null)
			__totlen += issuerName.encode(__b, true);

		// With __explicit false the caller supplies the tag, as the [0] and [1] fields do above.
		if (__explicit)
			__totlen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totlen);

		return __totlen;
	}

	/**
	 * Sets every part to absent; decode relies on this before reading.
	 */
	public void init()
	{
		issuerName = null;
		baseCertificateID = null;
		objectDigestInfo = null;
	}

	/**
	 * The header line uses __sp followed by the block label, and each present part is printed one
	 * level deeper.
	 */
	public void print(
		PrintStream __ps,
		String __sp,
		int __level)
	{
		try
		{
			indent(__ps, __level);
			__ps.println(__sp + printLabels[3]);
			if (issuerName != null)
				issuerName.print(__ps, printLabels[2], __level + 1);
		}
		catch (Asn1InvalidLengthException e)
		{
			throw e;
		}

		try
		{
			if (baseCertificateID != null)
				baseCertificateID.print(__ps, printLabels[0], __level + 1);
		}
		catch (Asn1InvalidLengthException e)
		{
			throw e;
		}

		try
		{
			if (objectDigestInfo != null)
				objectDigestInfo.print(__ps, printLabels[1], __level + 1);
		}
		catch (Asn1InvalidLengthException e)
		{
			throw e;
		}

		// Ends the block with an indented empty line.
		indent(__ps, __level);
		__ps.println("");
	}
}
