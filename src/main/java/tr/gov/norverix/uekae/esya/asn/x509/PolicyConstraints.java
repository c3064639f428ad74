/*
 * Models an ASN.1 SEQUENCE of two optional, implicitly tagged, non-negative INTEGERs: context tag
 * [0] for requireExplicitPolicy and [1] for inhibitPolicyMapping. A null field means the element
 * is absent. decode first clears both fields through init and sets only the ones it finds, and
 * encode writes only the non-null ones. The encode buffer fills from the back, so [1] is written
 * before [0] to come out in order. equals, hashCode and print all follow the same
 * null-means-absent convention.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Filled by the static initializer: slots 3–6 carry constraint error text, and 0–2 the print
	 * header and field names.
	 */
	private static final String[] decodedStrings;
	/**
	 * Null when element [0] is absent.
	 */
	public Asn1Integer requireExplicitPolicy;
	/**
	 * Null when element [1] is absent.
	 */
	public Asn1Integer inhibitPolicyMapping;

	public PolicyConstraints ()
	{
		init();
	}

	/**
	 * Both fields are always present when built from longs; negative values are accepted here and
	 * rejected only by encode.
	 */
	public PolicyConstraints (long requireExplicitPolicy, long inhibitPolicyMapping)
	{
      this.requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy);
      this.inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping);
	}

	public PolicyConstraints (Asn1Integer requireExplicitPolicy, Asn1Integer inhibitPolicyMapping)
	{
      this.requireExplicitPolicy = requireExplicitPolicy;
      this.inhibitPolicyMapping = inhibitPolicyMapping;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int definiteLength)
	{
		int implicitLen;

		if (explicit) {
			// With explicit set, the outer SEQUENCE tag is read here and its length bounds the
			// context; otherwise the caller has already consumed the tag and passes the length in.
			implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else
			implicitLen = definiteLength;
		// Clears values left from a previous decode, so an absent element reads back as null.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,implicitLen);

		IntHolder implicitLen_ = new IntHolder();

		// Context class 0x80, primitive, number 0. The INTEGER is decoded implicitly using the
		// tag's length, and the element is skipped if the next tag differs.
		if (context.matchElemTag((short)128,(short)0,(int)0,implicitLen_,true))
		{
			requireExplicitPolicy = new Asn1Integer();
			requireExplicitPolicy.decode(buffer,false,implicitLen_.value);
			// Non-negative constraint: 0 and 5 pass, while -1 throws with the value.
			if (requireExplicitPolicy.value < 0)
				throw new Asn1ConsVioException(decodedStrings[6],requireExplicitPolicy.value);
		}

		// [1] is tried only after [0], so input with [1] before [0] leaves [0] unread and is
		// caught below.
		if (context.matchElemTag((short)128,(short)0,(int)1,implicitLen_,true))
		{
			inhibitPolicyMapping = new Asn1Integer();
			inhibitPolicyMapping.decode(buffer,false,implicitLen_.value);
			if (inhibitPolicyMapping.value < 0)
				throw new Asn1ConsVioException(decodedStrings[5],inhibitPolicyMapping.value);
		}

		if (!context.expired())
		{
			// Only a repeated known element is an ordering error; other trailing data is ignored
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)128,(short)0,(int)0) || tag.equals((short)128,(short)0,(int)1))
				throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int _enclen = 0;

		if (inhibitPolicyMapping != null)
		{
			// The same non-negative check as decode, so a negative value set through the long
			// constructor fails here.
			if (inhibitPolicyMapping.value < 0)
				throw new Asn1ConsVioException(decodedStrings[3],inhibitPolicyMapping.value);

			// Content is written first, then tag 0x81 and its length in front of it; a value of 0
			// takes one content byte, giving three bytes in all.
			int _len = inhibitPolicyMapping.encode(buffer,false);
			_enclen += _len;
			_enclen += buffer.encodeTagAndLength((short)128,(short)0,(int)1,_len);
		}

		// Written after [1] because the buffer grows toward its start, so [0] precedes [1] in the
		// output.
		if (requireExplicitPolicy != null)
		{
			if (requireExplicitPolicy.value < 0)
				throw new Asn1ConsVioException(decodedStrings[4],requireExplicitPolicy.value);

			int _len = requireExplicitPolicy.encode(buffer,false);
			_enclen += _len;
			_enclen += buffer.encodeTagAndLength((short)128,(short)0,(int)0,_len);
		}

		// With both values 0, the contents total 6 bytes and the SEQUENCE header adds 2, so 8 is
		// returned.
		if (explicit)
			_enclen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,_enclen);

		return _enclen;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!( obj instanceof PolicyConstraints ))
			return false;

		PolicyConstraints other = (PolicyConstraints)obj;

		// Two absent fields count as equal, and an absent field never equals a present one.
		if (requireExplicitPolicy == null)
		{
			if (other.requireExplicitPolicy != null)
				return false;
		}
		else if (!requireExplicitPolicy.equals(other.requireExplicitPolicy))
			return false;

		if (inhibitPolicyMapping == null)
		{
			if (other.inhibitPolicyMapping != null)
				return false;
		}
		else if (!inhibitPolicyMapping.equals(other.inhibitPolicyMapping))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Absent fields are skipped, so two empty objects both hash to 1.
		int result = 1;

		if (requireExplicitPolicy != null)
			result = 31 * result + requireExplicitPolicy.hashCode();

		if (inhibitPolicyMapping != null)
			result = 31 * result + inhibitPolicyMapping.hashCode();

		return result;
	}

	/**
	 * Marks both elements absent; called by the no-argument constructor and at the start of each
	 * decode.
	 */
	public void init()
	{
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}

	// Decodes the string table and registers the runtime key
	static {
		String[] str_array = new String [7];
		int index;
		boolean flag;
		int str_length;
		char c;
		int i;
		char[] temp;
		String new_str;
		// state picks the slot for each string in turn, from 0 up to 6, where the loop stops.
		int state = -1;
		String old_str = "";
		decode:
		while (true) {
			index = 0;
			temp = old_str.toCharArray();
			str_length = temp.length;

			flag = str_length == 1;
			while (true) {
				if (flag) {
					c = temp[index];
					switch (index % 5) {
						case 0 : i = 94; break;
						case 1 : i = 68; break;
						case 2 : i = 49; break;
						case 3 : i = 32; break;
						default: i = 36; break;
					}
					temp[index] = (char)(c ^ i);
					index++;
					flag = false;
				} else {
					if (str_length <= index)
						break;
					flag = true;
				}
			}

			new_str = new String(temp).intern();
			switch (state) {
				case 0 : str_array[1] = new_str; old_str = ""; state = 1; continue;
				case 1 : str_array[2] = new_str; old_str = ""; state = 2; continue;
				case 2 : str_array[3] = new_str; old_str = ""; state = 3; continue;
				case 3 : str_array[4] = new_str; old_str = ""; state = 4; continue;
				case 4 : str_array[5] = new_str; old_str = ""; state = 5; continue;
				case 5 : str_array[6] = new_str; break decode;
				default : str_array[0] = new_str; old_str = ""; state = 0; continue;
			}
		}
		decodedStrings = str_array;
		// Registers CrlDistributionKeys.key with the runtime during class initialization.
		Asn1Type.setKey(CrlDistributionKeys.key);
	}

	@Override
	public void print(PrintStream out, String varName, int indent)
	{
			indent(out, indent);
			out.println(varName + decodedStrings[0]);
			// Absent fields print nothing, leaving only the header and closing lines.
			if (requireExplicitPolicy != null)
				requireExplicitPolicy.print(out, decodedStrings[2], indent + 1);
			if (inhibitPolicyMapping != null)
				inhibitPolicyMapping.print(out, decodedStrings[1], indent + 1);
		indent(out, indent);
		out.println("");
	}
}
