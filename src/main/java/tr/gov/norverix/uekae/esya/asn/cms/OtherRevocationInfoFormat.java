/*
 * Models a SEQUENCE pairing an object identifier that names a revocation-info format with one
 * value of that format kept undecoded as an Asn1OpenType. decode optionally matches the outer
 * SEQUENCE tag, clears both fields, reads the identifier and then exactly one open-type element,
 * and may consume a closing end-of-contents tag. encode requires both fields and writes them with
 * an optional SEQUENCE header, and print writes an indented tree. Messages and print names come
 * from the labels array set up in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * 	OtherRevocationInfoFormat ::= SEQUENCE {
 *   otherRevInfoFormat	OBJECT IDENTIFIER,
 *   otherRevInfo		ANY DEFINED BY otherRevInfoFormat }
 */

public class OtherRevocationInfoFormat extends Asn1Type {

	
	private static final long serialVersionUID = 55L;

	public OtherRevocationInfoFormat() {
		init();
	}

	public OtherRevocationInfoFormat(Asn1ObjectIdentifier otherRevInfoFormat,Asn1OpenType otherRevInfo) {
		this.otherRevInfoFormat = otherRevInfoFormat;
		this.otherRevInfo		= otherRevInfo;		
	}
	
	public OtherRevocationInfoFormat(int[] otherRevInfoFormat,Asn1OpenType otherRevInfo) {
		this.otherRevInfoFormat = new Asn1ObjectIdentifier(otherRevInfoFormat);
		this.otherRevInfo		= otherRevInfo;
	}
	
	 public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int len)
			  throws Asn1Exception {
			  Asn1Tag tag = null;
			  if (explicit) {
			   len = matchTag(decoder, Asn1Tag.SEQUENCE);
			  }
			  // init runs before reading so fields not reached by a failing decode stay null
			  // instead of keeping earlier values.
			  init();
			  Asn1BerDecodeContext context = new Asn1BerDecodeContext(decoder, len);
			  IntHolder l = new IntHolder();
			  // Requires the universal primitive OBJECT IDENTIFIER tag (class 0, form 0, number 6)
			  // as the first element; l carries its content length into decode.
			  if (context.matchElemTag((short) 0, (short) 0, 6, l, false)) {
			   otherRevInfoFormat = new Asn1ObjectIdentifier();
			   otherRevInfoFormat.decode(decoder, true, l.value);
			  } else {
			   throw new Asn1MissingRequiredException(decoder, labels[3]);
			  }
			  // Whatever follows the identifier is taken as the value with no tag check, since the
			  // open type reads one whole element by its own tag and length; if nothing follows,
			  // the exception carries no label.
			  if (! context.expired()) {
			   otherRevInfo = new Asn1OpenType();
				   otherRevInfo.decode(decoder, true, 0);
			  } else {
			   throw new Asn1MissingRequiredException(decoder);
			  }
			  // A second identifier tag after the value means the fields were out of order; any
			  // other trailing data is left unread.
			  if (! context.expired()) {
			   tag = decoder.peekTag();
			   if (tag.equals((short) 0, (short) 0, 6)) {
			    throw new Asn1SeqOrderException();
			   }
			  }
			  // Only for this len value, and only when this call matched the outer tag itself, is
			  // a trailing end-of-contents tag matched after the fields.
			  if (explicit && len == -9999) {
			   matchTag(decoder, Asn1Tag.EOC);
			  }
			 }
			 public int encode(Asn1BerEncodeBuffer encoder, boolean explicit)
			  throws Asn1Exception {
			  int size = 0;
			  // Encoding runs value first and identifier second, the reverse of the declared
			  // order; with both fields null the otherRevInfo exception, using labels[5], is the
			  // one thrown.
			  if (otherRevInfo != null) {
			   size += otherRevInfo.encode(encoder, true);
			  } else {
			   throw new Asn1MissingRequiredException(labels[5]);
			  }
			  if (otherRevInfoFormat != null) {
			   size += otherRevInfoFormat.encode(encoder, true);
			  } else {
			   throw new Asn1MissingRequiredException(labels[4]);
			  }
			  // For example a 3-byte value after a 7-byte identifier gives 10 content bytes, and
			  // the short-form header adds 2 for a returned total of 12.
			  if (explicit) {
			   size += encoder.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
			  }
			  return size;
			 }
			 public void init() {
				otherRevInfoFormat	= null;
				otherRevInfo		= null;
			 }
			 public void print(PrintStream ps, String name, int indentLevel) {
			  try {
			   indent(ps, indentLevel);
			   // Header line first, then each non-null field one level deeper, then an empty line
			   // at the outer indent.
			   ps.println(name + labels[2]);
			  if (otherRevInfoFormat != null) {
			   otherRevInfoFormat.print(ps, labels[0], indentLevel + 1);
			  }
			  } catch (Asn1MissingRequiredException e) {
			   throw e;
			  }
			  try {
			   if (otherRevInfo != null) {
				   otherRevInfo.print(ps, labels[1], indentLevel + 1);
			   }
			  } catch (Asn1MissingRequiredException e) {
			   throw e;
			  }
			   indent(ps, indentLevel);
			   ps.println("");
			 }

			 public Asn1ObjectIdentifier otherRevInfoFormat;
			 public Asn1OpenType otherRevInfo;

			 private final static String[] labels;

			 static {
			  // labels are kept XOR-encoded and decoded once at class load
			  String[] encoded = { "", "", "", "", "", "" };
			  String[] decoded = new String[encoded.length];
			  for (int i = 0; i < encoded.length; i++) {
			   char[] chars = encoded[i].toCharArray();
			   for (int j = 0; j < chars.length; j++) {
			    int k = j % 5;
			    chars[j] ^= k == 0 ? 21 : k == 1 ? 96 : k == 2 ? 5 : k == 3 ? 106 : 22;
			   }
			   decoded[i] = new String(chars).intern();
			  }
			  labels = decoded;
			  // Unlike its neighbours, this class passes CmsKeys.keys to Asn1Type.setKey at class
			  // load.
			  Asn1Type.setKey(CmsKeys.keys);
			 }



}

// end of OtherRevocationInfoFormat class

/* end of file OtherRevocationInfoFormat */
