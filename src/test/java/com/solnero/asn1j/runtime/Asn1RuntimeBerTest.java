/*
 * Checks the ASN.1 runtime's BER and DER encoders and decoders by encoding values into a DER
 * buffer, comparing the bytes with hex test vectors and decoding them back. Sample and
 * decodeSetTags follow the pattern that generated code uses: match the outer tag to get a length,
 * bound the contents with an Asn1BerDecodeContext, then match each element's tag in order. The
 * encode buffers fill from the end, so fields are written last to first. Later tests cover error
 * exceptions, time strings, a PER choice extension and the XML SAX handlers.
 */
package com.solnero.asn1j.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * BER/DER round trips of the runtime types, decoded the way the generated classes do it.
 */
public class Asn1RuntimeBerTest {

	/**
	 * Generated-style SEQUENCE {
	 *   version [0] EXPLICIT INTEGER OPTIONAL,
	 *   algorithm OBJECT IDENTIFIER,
	 *   data OCTET STRING OPTIONAL }
	 */
	static class Sample extends Asn1Type {
		Asn1Integer version;
		Asn1ObjectIdentifier algorithm;
		Asn1OctetString data;

		/**
		 * With explicit set, the SEQUENCE tag is matched here and its length read; otherwise
		 * implicitLength is the length the caller has already read.
		 */
		public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
			int len = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
			Asn1BerDecodeContext ctx = new Asn1BerDecodeContext (buffer, len);
			IntHolder elemLen = new IntHolder ();
			// The optional fields are reset first so that an instance reused for a second message
			// does not keep values from the first one.
			version = null;
			data = null;
			// [0] is a constructed context tag wrapping a complete INTEGER, so the inner value is
			// decoded with its own tag (explicit true).
			if (ctx.matchElemTag (Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
				version = new Asn1Integer ();
				version.decode (buffer, true, elemLen.value);
				// When [0] used the indefinite form, its 00 00 end-of-contents octets follow the
				// inner INTEGER and must be consumed, or the next tag match would read them.
				if (elemLen.value == Asn1Type.INDEFINITE_LENGTH) matchTag (buffer, Asn1Tag.EOC);
			}
			// algorithm is required, so a missing OBJECT IDENTIFIER (universal 6) ends the decode.
			if (!ctx.matchElemTag (Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false))
				throw new Asn1MissingRequiredException (buffer, "algorithm");
			algorithm = new Asn1ObjectIdentifier ();
			algorithm.decode (buffer, true, elemLen.value);
			if (ctx.matchElemTag (Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
				data = new Asn1OctetString ();
				data.decode (buffer, true, elemLen.value);
			}
			// Bytes left inside the SEQUENCE after the last known element mean an unexpected or
			// misplaced element.
			if (!ctx.expired ()) throw new Asn1SeqOrderException ();
			// An indefinite outer SEQUENCE ends with its own 00 00, which can only be read after
			// every element.
			if (explicit && len == Asn1Type.INDEFINITE_LENGTH) matchTag (buffer, Asn1Tag.EOC);
		}

		/**
		 * The buffer prepends, so each tag and length is written after the contents it measures,
		 * once their size is known; the return value is the number of bytes added.
		 */
		public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
			int len = 0;
			if (data != null) len += data.encode (buffer, true);
			len += algorithm.encode (buffer, true);
			if (version != null) {
				int vlen = version.encode (buffer, true);
				// For version 2 the INTEGER is 020102 (3 bytes); encodeTagAndLength then adds a003
				// and returns 2, so the wrapper counts 5.
				len += vlen + buffer.encodeTagAndLength (Asn1Tag.CTXT, Asn1Tag.CONS, 0, vlen);
			}
			if (explicit) len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
			return len;
		}
	}

	private static byte[] der (Asn1Type value) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer (4);
		int len = value.encode (buffer, true);
		// Every test therefore also checks that the length returned by encode matches what the
		// buffer actually holds.
		assertEquals (len, buffer.getMsgLength ());
		return buffer.getMsgCopy ();
	}

	/**
	 * Each byte takes two hex digits; an odd trailing digit is dropped because the length is
	 * halved by integer division.
	 */
	private static byte[] hex (String s) {
		byte[] b = new byte[s.length () / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt (s.substring (2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void integerRoundTripsInMinimalTwosComplement () {
		assertArrayEquals (hex ("020100"), der (new Asn1Integer (0)));
		// 128 needs a leading 00 octet, because 80 alone has the sign bit set and would read as
		// -128.
		assertArrayEquals (hex ("020200 80".replace (" ", "")), der (new Asn1Integer (128)));
		assertArrayEquals (hex ("020180"), der (new Asn1Integer (-128)));
		// -129 is ff7f in two's complement, since a single octet only reaches down to -128.
		assertArrayEquals (hex ("0202ff7f"), der (new Asn1Integer (-129)));
		for (long v : new long[] { 0, 127, 128, -128, -129, 65535, Long.MAX_VALUE, Long.MIN_VALUE }) {
			Asn1Integer back = new Asn1Integer ();
			back.decode (new Asn1BerDecodeBuffer (der (new Asn1Integer (v))));
			assertEquals (v, back.value);
		}
		BigInteger big = BigInteger.ONE.shiftLeft (100).negate ();
		Asn1BigInteger b = new Asn1BigInteger ();
		b.decode (new Asn1BerDecodeBuffer (der (new Asn1BigInteger (big))));
		assertEquals (big, b.value);
	}

	@Test
	public void objectIdentifierRoundTrips () {
		int[] sha256WithRsa = { 1, 2, 840, 113549, 1, 1, 11 };
		byte[] enc = der (new Asn1ObjectIdentifier (sha256WithRsa));
		// The first two arcs share one subidentifier, 40*1+2 = 0x2a; 840 becomes the base-128 pair
		// 86 48 and 113549 becomes 86 f7 0d, where the high bit marks that more octets follow.
		assertArrayEquals (hex ("06092a864886f70d01010b"), enc);
		Asn1ObjectIdentifier back = new Asn1ObjectIdentifier ();
		back.decode (new Asn1BerDecodeBuffer (enc));
		assertArrayEquals (sha256WithRsa, back.value);
		// first arc 2 lets the second exceed 39: 2.999 shares one subidentifier (1079)
		back.decode (new Asn1BerDecodeBuffer (der (new Asn1ObjectIdentifier (new int[] { 2, 999, 3 }))));
		assertArrayEquals (new int[] { 2, 999, 3 }, back.value);
	}

	@Test
	public void octetStringUsesLongLengthsAndReadsConstructedIndefiniteForm () {
		byte[] value = new byte[300];
		Arrays.fill (value, (byte) 7);
		byte[] enc = der (new Asn1OctetString (value));
		// 300 needs the long length form: 82 says two length octets follow, and 012c is 300.
		assertArrayEquals (hex ("0482012c"), Arrays.copyOf (enc, 4));
		Asn1OctetString back = new Asn1OctetString ();
		back.decode (new Asn1BerDecodeBuffer (enc));
		assertArrayEquals (value, back.value);
		// BER: constructed, indefinite length, two segments
		Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer (hex ("2480040201020401030000" + "0500"));
		// The input is 2480 (constructed, indefinite), the segments 04020102 and 040103, then
		// 0000; the segments are joined in order.
		back.decode (buffer);
		assertArrayEquals (hex ("010203"), back.value);
		// A count of 11 bytes shows that decoding stops at the end-of-contents octets and leaves
		// the trailing NULL 0500 unread.
		assertEquals (11, buffer.getByteCount ());
	}

	@Test
	public void bitStringKeepsUnusedBitsAndTrimsNamedBits () {
		Asn1BitString bits = new Asn1BitString (new boolean[] { true, false, true, false, false });
		byte[] enc = der (bits);
		// Five bits fit in one octet with three unused, so the unused-bit count is 03 and the bits
		// 10100 padded with zeros give a0.
		assertArrayEquals (hex ("030203a0"), enc);
		Asn1BitString back = new Asn1BitString ();
		back.decode (new Asn1BerDecodeBuffer (enc));
		assertEquals (5, back.numbits);
		assertTrue (back.isSet (0) && !back.isSet (1) && back.isSet (2));
		Asn1BitString named = new Asn1BitString (new boolean[] { false, true, false, false }) {
			{ trimZeroBits = true; }
		};
		// trimZeroBits drops the trailing zero bits and leaves 01, which gives six unused bits and
		// the octet 40.
		assertArrayEquals (hex ("03020640"), der (named));
	}

	@Test
	public void sequenceWithOptionalAndExplicitElementRoundTrips () {
		Sample s = new Sample ();
		s.version = new Asn1Integer (2);
		s.algorithm = new Asn1ObjectIdentifier (new int[] { 1, 2, 3 });
		s.data = new Asn1OctetString (new byte[] { 9 });
		byte[] enc = der (s);
		// The contents total 5 + 4 + 3 = 12 octets, hence 300c; 2a03 is OID 1.2.3, with 40*1+2 =
		// 42 as the first subidentifier.
		assertArrayEquals (hex ("300c" + "a003020102" + "06022a03" + "040109"), enc);
		Sample back = new Sample ();
		back.decode (new Asn1BerDecodeBuffer (enc));
		assertEquals (2, back.version.value);
		assertArrayEquals (new int[] { 1, 2, 3 }, back.algorithm.value);
		assertArrayEquals (new byte[] { 9 }, back.data.value);

		s.version = null;
		s.data = null;
		// Decoding into the same object yields nulls only because decode resets both optional
		// fields first.
		back.decode (new Asn1BerDecodeBuffer (der (s)));
		assertNull (back.version);
		assertNull (back.data);

		// BER: outer SEQUENCE and [0] both in the indefinite form
		back.decode (new Asn1BerDecodeBuffer (hex ("3080a0800201050000" + "06022a03" + "0000")));
		// The input above is 3080, a080, 020105, 0000 closing [0], the OID, then 0000 closing the
		// SEQUENCE.
		assertEquals (5, back.version.value);
		assertArrayEquals (new int[] { 1, 2, 3 }, back.algorithm.value);
	}

	@Test
	public void tagsOfAllClassesAndLongFormNumbersRoundTrip () {
		Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer ();
		buffer.encodeTagAndLength (Asn1Tag.APPL, Asn1Tag.CONS, 73, 0);
		buffer.encodeTagAndLength (Asn1Tag.PRIV, Asn1Tag.PRIM, 30, 0);
		buffer.encodeTagAndLength (Asn1Tag.CTXT, Asn1Tag.PRIM, 200, 0);
		// The last tag written comes first. 9f is context class with a long-form number, and 200 =
		// 1*128 + 72 gives 8148; de is private, primitive, number 30; 7f49 is application,
		// constructed, long form with 73 = 0x49.
		assertArrayEquals (hex ("9f814800" + "de00" + "7f4900"), buffer.getMsgCopy ());
		Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer (buffer.getMsgCopy ());
		// peekTag leaves the position unchanged, so the following matchTag reads the same tag;
		// each matchTag returns the length, which is 0 here.
		assertTrue (in.peekTag ().equals (Asn1Tag.CTXT, Asn1Tag.PRIM, 200));
		assertEquals (0, Asn1Type.matchTag (in, new Asn1Tag (Asn1Tag.CTXT, Asn1Tag.PRIM, 200)));
		assertEquals (0, Asn1Type.matchTag (in, Asn1Tag.PRIV, Asn1Tag.PRIM, 30));
		assertEquals (0, Asn1Type.matchTag (in, Asn1Tag.APPL, Asn1Tag.CONS, 73));
	}

	@Test
	public void derSetOfSortsElementEncodings () {
		Asn1Type[] elements = { new Asn1OctetString (new byte[] { 1 }), new Asn1Integer (256), new Asn1Integer (5) };
		// as the generated SET OF encoders do it
		Asn1BerEncodeBuffer tmp = new Asn1DerEncodeBuffer ();
		Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
		// tmp is reset after each copy, so each stored encoding holds the bytes of a single
		// element.
		for (int i = elements.length - 1; i >= 0; i--) {
			elements[i].encode (tmp, true);
			encodings[i] = new Asn1OctetString (tmp.getMsgCopy ());
			tmp.reset ();
		}
		// DER orders SET OF by the bytes of the encodings: 020105 < 02020100 < 040101.
		Arrays.sort (encodings);
		Asn1DerEncodeBuffer out = new Asn1DerEncodeBuffer ();
		int len = 0;
		// With explicit false only the stored bytes are written, without an OCTET STRING header;
		// going last to first into a prepending buffer keeps the sorted order. 3 + 4 + 3 gives the
		// length 0a.
		for (int i = encodings.length - 1; i >= 0; i--) len += encodings[i].encode (out, false);
		len += out.encodeTagAndLength (Asn1Tag.SET, len);
		assertArrayEquals (hex ("310a" + "020105" + "02020100" + "040101"), out.getMsgCopy ());
		// compareTo ranks a prefix below a longer value and compares bytes unsigned before length,
		// so ff ranks above 01ff.
		assertTrue (new Asn1OctetString (hex ("0102")).compareTo (new Asn1OctetString (hex ("010200"))) < 0);
		assertTrue (new Asn1OctetString (hex ("ff")).compareTo (new Asn1OctetString (hex ("01ff"))) > 0);
	}

	@Test
	public void wrongTagAndShortBufferRaiseTheRuntimeException () {
		try {
			// An OCTET STRING tag (04) appears where an INTEGER is expected.
			new Asn1Integer ().decode (new Asn1BerDecodeBuffer (hex ("040100")));
			fail ();
		}
		catch (Asn1TagMatchException expected) {
		}
		try {
			// The length says 5 but only 3 content bytes follow, which is an error but not a tag
			// mismatch.
			new Asn1OctetString ().decode (new Asn1BerDecodeBuffer (hex ("0405010203")));
			fail ();
		}
		catch (Asn1Exception expected) {
			assertFalse (expected instanceof Asn1TagMatchException);
		}
		try {
			// A constructed OCTET STRING accepts only OCTET STRING segments, so the INTEGER
			// segment inside it is refused.
			new Asn1OctetString ().decode (new Asn1BerDecodeBuffer (hex ("2480020201800000")));
			fail ();
		}
		catch (Asn1TagMatchException expected) {
		}
		try {
			// Without the [0] wrapper, 020101 is not taken as version, and an INTEGER where the
			// OBJECT IDENTIFIER must be raises the missing-required error.
			new Sample ().decode (new Asn1BerDecodeBuffer (hex ("3003020101")));
			fail ();
		}
		catch (Asn1MissingRequiredException expected) {
		}
		// Tags 13 and 14 differ, so both elements decode; the next input repeats tag 13.
		assertEquals (2, decodeSetTags (hex ("310613010a14010b")));
		try {
			decodeSetTags (hex ("310613010a13010b"));
			fail ();
		}
		catch (Asn1SetDuplicateException expected) {
		}
	}

	// SET decoding as the generated classes do it: one Asn1Tag refilled per element
	private static int decodeSetTags (byte[] enc) {
		Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer (enc);
		Asn1BerDecodeContext ctx = new Asn1BerDecodeContext (buffer, Asn1Type.matchTag (buffer, Asn1Tag.SET));
		Asn1Tag tag = new Asn1Tag ();
		int count = 0;
		while (!ctx.expired ()) {
			// mark records the element's start so that reset can rewind after the tag is read for
			// the duplicate check; the open type then reads the whole element, tag included.
			buffer.mark (8);
			buffer.decodeTagAndLength (tag);
			if (ctx.hasDecoded (tag)) throw new Asn1SetDuplicateException (buffer, tag);
			ctx.addTag (tag);
			buffer.reset ();
			new Asn1OpenType ().decode (buffer, true, 0);
			count++;
		}
		return count;
	}

	@Test
	public void timesParseZonesAndWriteUtcForDer () {
		Asn1GeneralizedTime g = new Asn1GeneralizedTime ("20240229153000.5+0300");
		Calendar c = g.getTime ();
		GregorianCalendar utc = new GregorianCalendar (TimeZone.getTimeZone ("UTC"));
		utc.setTimeInMillis (c.getTimeInMillis ());
		// 15:30 at +03:00 is 12:30 UTC, and the fraction .5 becomes 500 ms.
		assertEquals (12, utc.get (Calendar.HOUR_OF_DAY));
		assertEquals (500, utc.get (Calendar.MILLISECOND));
		Asn1GeneralizedTime der = new Asn1GeneralizedTime (true);
		der.setTime (c);
		// The DER form is written in UTC with a Z suffix and keeps the fraction.
		assertEquals ("20240229123000.5Z", der.value);
		Asn1GeneralizedTime back = new Asn1GeneralizedTime ();
		back.decode (new Asn1BerDecodeBuffer (der (der)));
		assertEquals (der.value, back.value);
		// Two-digit UTCTime years split at 50: 49 is read in the 2000s and 50 in the 1900s.
		assertEquals (2049, new Asn1UTCTime ("491231235959Z").getTime ().get (Calendar.YEAR));
		assertEquals (1950, new Asn1UTCTime ("500101000000Z").getTime ().get (Calendar.YEAR));
	}

	@Test
	public void choiceExtensionWrittenToAPerStreamDecodesWithItsIndex () throws Exception {
		Asn1ChoiceExt ext = new Asn1ChoiceExt ();
		ext.choiceIndex = 5;
		ext.value = new byte[] { 1, 2, 3 };
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream ();
		Asn1PerOutputStream per = new Asn1PerOutputStream (out, true);
		ext.encode (per);
		per.close ();
		Asn1ChoiceExt back = new Asn1ChoiceExt ();
		back.decode (new Asn1PerDecodeBuffer (out.toByteArray (), true));
		assertEquals (5, back.choiceIndex);
		assertArrayEquals (ext.value, back.value);
	}

	// a plain SAX reader (not namespace aware)
	private static XMLReader xmlReader () throws Exception {
		return SAXParserFactory.newInstance ().newSAXParser ().getXMLReader ();
	}

	private static ByteArrayInputStream xml (String text) {
		return new ByteArrayInputStream (text.getBytes (java.nio.charset.StandardCharsets.UTF_8));
	}

	@Test
	public void xmlAnyElementKeepsTheMarkupOfTheLatestDecode () throws Exception {
		Asn1XmlAnyElem any = new Asn1XmlAnyElem ();
		for (String markup : new String[] { "<a x=\"1\">t</a>", "<b>u</b>" }) {
			XMLReader reader = xmlReader ();
			reader.setContentHandler (any.getSaxHandler ());
			reader.parse (new InputSource (new StringReader (markup)));
			// The same handler is reused for each parse, and value holds only the latest element's
			// markup, not both.
			assertEquals (markup, any.value);
		}
		// the simple-type handler of a named BIT STRING is reused the same way
		Asn1Xml__ABSTRACT_SYNTAX_property_default_Type bits = new Asn1Xml__ABSTRACT_SYNTAX_property_default_Type ();
		bits.decode (xmlReader (), xml ("<bits>1</bits>"));
		// The second decode replaces the first, so numbits comes from 01 alone.
		bits.decode (xmlReader (), xml ("<bits>01</bits>"));
		assertEquals (2, bits.numbits);
		assertTrue (!bits.isSet (0) && bits.isSet (1));
	}

	@Test
	public void xmlExternalEncodingDecodesTheSingleTypeAlternative () throws Exception {
		Asn1XmlExternal_encoding encoding = new Asn1XmlExternal_encoding ();
		encoding.decode (xmlReader (), xml ("<encoding><single-ASN1-type>0500</single-ASN1-type></encoding>"));
		assertEquals (Asn1XmlExternal_encoding._SINGLE_ASN1_TYPE, encoding.getChoiceID ());
		// The element text 0500 is read as hex into the raw bytes of the open type.
		assertArrayEquals (hex ("0500"), ((Asn1OpenType) encoding.getElement ()).value);
	}
}
