/*
 * Models an X.509 name-constraint subtree: a required GeneralName base plus optional minimum and
 * maximum integers, where minimum defaults to 0. decode reads a BER SEQUENCE in field order and
 * enforces the allowed base tags, non-negative bounds and [0] before [1]. encode writes the same
 * fields in reverse and can wrap them in a SEQUENCE header. Both paths read the shared static
 * AlgorithmIdentifier.errorFlag and, when it is set, fail as if base were missing.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class GeneralSubtree extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Indexed texts: 0 to 3 label print output, 4 and 7 report a missing base, 5, 6, 9 and 10
	 * report a negative bound, and 8 reports an empty sequence.
	 */
	private static final String[] messages;

	public GeneralName base;
	/**
	 * Left out of the encoding when it equals 0.
	 */
	public Asn1Integer minimum;	// DEFAULT 0
	/**
	 * Null means absent, so encode writes no [1] element.
	 */
	public Asn1Integer maximum;	// OPTIONAL

	static {
		// Each entry passes through decodeString before use, and the runtime key is registered
		// once the table is built.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeString(encoded[i]);
		}
		messages = decoded;
		Asn1Type.setKey(RuntimeKey.key);
	}

	// XORs every character with a repeating five-value key
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 76; break;
				case 1: k = 71; break;
				case 2: k = 98; break;
				case 3: k = 17; break;
				default: k = 6; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	public GeneralSubtree() {
		init();
	}

	/**
	 * Leaves maximum null, so there is no upper bound until one is set.
	 */
	public GeneralSubtree (GeneralName base) {
		this.base = base;
		this.minimum = new Asn1Integer(0);
	}

	/**
	 * Negative bounds are accepted here but rejected by encode.
	 */
	public GeneralSubtree (GeneralName base, long minimum, long maximum) {
		this.base = base;
		this.minimum = new Asn1Integer(minimum);
		this.maximum = new Asn1Integer(maximum);
	}

	/**
	 * Stored as passed; encode omits a null minimum or maximum.
	 */
	public GeneralSubtree (GeneralName base, Asn1Integer minimum, Asn1Integer maximum) {
		this.base = base;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int explicitlvl) {

		// Read once, so the flag's value at entry decides whether a decoded base is rejected.
		boolean b = AlgorithmIdentifier.errorFlag;

		try {
			// With explicit set, matchTag consumes the SEQUENCE header and returns the length that
			// bounds the context below.
			if(explicit) explicitlvl = matchTag(buffer, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
			throw e;
		}
		// Resetting first means an absent [0] leaves minimum at 0 and an absent [1] leaves maximum
		// null.
		this.init();

		Asn1BerDecodeContext bercontext = new Asn1BerDecodeContext(buffer, explicitlvl);
		IntHolder implicitlvl = new IntHolder();

		try {
			// An empty sequence fails because base is required.
			if(bercontext.expired())
			throw new Asn1MissingRequiredException(buffer, messages[8]);

			// Only peeks, so GeneralName.decode can read the tag itself; the nine tags accepted
			// below are context tags 0 to 8 in the forms listed, and any other first tag means
			// base is missing.
			Asn1Tag next = buffer.peekTag();

			try {
				do {

					/////////////////////////////////////////
					// base - GeneralName
					/////////////////////////////////////////

					if (next.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1) 
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2)
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4) 
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5)
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 6) 
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 7)
						|| next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 8)) {
						
						base = new GeneralName();
						base.decode(buffer, true, implicitlvl.value);
						
						if (b)
							throw new Asn1MissingRequiredException(buffer, messages[7]);
						
					} else {
						throw new Asn1MissingRequiredException(buffer, messages[7]);
					}

					/////////////////////////////////////////
					// minimum - Asn1Integer
					/////////////////////////////////////////

					if(bercontext.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, implicitlvl, true)) {
						minimum = new Asn1Integer();					
						// Decoded with explicit false and the length matchElemTag placed in
						// implicitlvl, since the [0] tag stands in for the INTEGER tag.
						minimum.decode(buffer, false, implicitlvl.value);
						// Example: a [0] holding -1 fails here with messages[9].
						if (minimum.value < 0) throw new Asn1ConsVioException(messages[9], minimum.value); // CONSTRAINT
					}

					/////////////////////////////////////////
					// maximum - Asn1Integer
					/////////////////////////////////////////

					if(bercontext.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, implicitlvl, true)) {
						maximum = new Asn1Integer();
						maximum.decode(buffer, false, implicitlvl.value);
						if (maximum.value < 0) throw new Asn1ConsVioException(messages[10], maximum.value); // CONSTRAINT
					}

					// Once the context length is used up, nothing follows the fields.
					if(bercontext.expired()) break;

					// Example: base, [1] 5, [0] 2: minimum is skipped because [1] comes first,
					// maximum reads 5, and the leftover [0] raises an order error. Other tags are
					// not checked.
					next = buffer.peekTag();
					boolean b1 = next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 0);
					boolean b2 = next.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1);
					
					if (b1 || b2) 
						throw new Asn1SeqOrderException();
					
				} while (false);
			} catch (Asn1Exception e) {
				throw e;
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag) {

		// Sums the bytes written so the outer header can carry the content length.
		int size = 0;

		try {

			/////////////////////////////////////////
			// maximum - Asn1Integer
			/////////////////////////////////////////

			if(maximum != null) { 

				if (maximum.value < 0) throw new Asn1ConsVioException(messages[5], maximum.value); // CONSTRAINT

				// Written untagged, then preceded by a [1] header over s bytes, so each element's
				// contents go out before its header.
				int s = maximum.encode(buffer, false);
				s += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, s);
				size += s;
			}

			/////////////////////////////////////////
			// minimum - Asn1Integer
			/////////////////////////////////////////

			if(((minimum != null) && !minimum.equals(0L))) { 

				// Example: minimum 0 writes nothing, matching the default; minimum 3 writes a [0]
				// element; a null minimum is also skipped.
				if(minimum.value < 0) throw new Asn1ConsVioException(messages[6], minimum.value); // CONSTRAINT

				int s = minimum.encode(buffer, false);
				s += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, s);
				size += s;
			}

			/////////////////////////////////////////
			// base - GeneralName
			/////////////////////////////////////////

			if(base != null) {	
				// Written last of the fields, the reverse of decode's order, with its own tag
				// since explicit is true.
				size += base.encode(buffer, true);
			}
			else 
				throw new Asn1MissingRequiredException(messages[4]);

			// Checked after base is written, so a set flag fails even when base is present.
			if (AlgorithmIdentifier.errorFlag)
				throw new Asn1MissingRequiredException(messages[4]);
			else if(explicitTag)
				size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		} catch (Asn1Exception e) {
			throw e;
		}
		return size;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		try {
			if(!(obj instanceof GeneralSubtree)) return false;
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		GeneralSubtree other = (GeneralSubtree)obj;

		try {

			// Fields are compared as held, so a null minimum and a minimum of 0 count as different
			// although encode writes neither.
			if (base == null) { if (other.base != null) return false;}
			
			else if (!base.equals(other.base)) return false; 
			
			if (minimum == null) { if (other.minimum != null) return false;}
			
			else if (!minimum.equals(other.minimum))  return false; 
			
			if (maximum == null) { if (other.maximum != null) return false;} 
			
			else if (!maximum.equals(other.maximum)) return false; 

	
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Mixes the same fields as equals with a multiplier of 31, skipping nulls.
		int result = 1;

		if(base != null)
			result = 31 * result + base.hashCode();

		if(minimum != null)

			result = 31 * result + minimum.hashCode();

		if(maximum != null)
			result = 31 * result + maximum.hashCode();

		return result;
	}

	/**
	 * The state decode starts from: no base, minimum at its default 0, no maximum.
	 */
	public void init() {
			base = null;
			minimum = new Asn1Integer(0);
			maximum = null;
	}

	@Override
	public void print(PrintStream ps, String name, int n) {

		try {
			indent(ps, n);
			// The header uses the caller's name; fields print one level deeper and null ones are
			// skipped.
			ps.println(name + messages[1]);
			
			if(base != null)
				base.print(ps, messages[0], n + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
			
		try {
			if(minimum != null)
				minimum.print(ps, messages[2], n + 1);

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if(maximum != null)
				maximum.print(ps, messages[3], n + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(ps, n);
		ps.println("");
	}
}
