/*
 * Models an ASN.1 CHOICE whose value is either a three-character NumericString or a two-character
 * PrintableString. decode reads the outer tag once, rewinds, and lets the matching string type
 * decode itself. encode switches on the stored choice. Both directions enforce the same
 * exact-length constraint. The static initializer fills decodedStrings before any instance exists,
 * and the error, element-name and print code index into that table, so its slot order must stay in
 * step with those calls.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PhysicalDeliveryCountryName extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * Filled once by the static initializer: slots 0–3 feed constraint errors, 4–6 element names
	 * and 7 the print header.
	 */
	private static final String[] decodedStrings;
	/**
	 * Choice ids used by setElement, the setters and the switch cases in encode and getElemName.
	 */
	public static final byte _X121_DCC_CODE = 1;
	public static final byte _ISO_3166_ALPHA2_CODE = 2;

	public PhysicalDeliveryCountryName ()
	{
	}

	/**
	 * Stores value under chosenId without checking its type; encode later casts by id, so a
	 * mismatched pair fails there with a ClassCastException.
	 */
	public PhysicalDeliveryCountryName (byte chosenId, Asn1Type value)
	{
		setElement(chosenId,value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int definiteLength)
	{
		boolean bypass = AlgorithmIdentifier.bypass;
		
		Asn1Tag tag = new Asn1Tag();
	      // Marks the start of the tag so reset can rewind; the chosen string type then re-reads
	      // its own universal tag because it is decoded with explicit set to true.
	      buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		
		// Byte count after the header is read, used as the baseline for the length check at the
		// end.
		int readBytes = buffer.getByteCount();
		boolean decoded = false;
		// Universal class, primitive, tag 18 is NumericString; tag 19 below is PrintableString.
		if (tag.equals((short)0,(short)0,(int)18)) {
			buffer.reset();
			Asn1NumericString __e = new Asn1NumericString();
			__e.decode(buffer,true,len);
			
         // Length must be exactly 3: "792" passes, while "79" throws with the actual length 2.
         if (__e.getLength() != 3)
            throw new Asn1ConsVioException(decodedStrings[1],__e.getLength());
			
			setElement(((byte) 1),__e);
			
			decoded = !bypass;
		}
		if (!decoded && tag.equals((short)0,(short)0,(int)19)) {
			buffer.reset();
			Asn1PrintableString __e = new Asn1PrintableString();
			__e.decode(buffer,true,len);
         
         if (__e.getLength() != 2)
            throw new Asn1ConsVioException(decodedStrings[0],__e.getLength());

			setElement(((byte) 2),__e);
			
			decoded = !bypass;
		}
		// Reached when neither universal tag matched the header.
		if (!decoded)
			throw new Asn1InvalidChoiceOptionException(buffer,tag);
		
      int endPosition = buffer.getByteCount();
      int numBytes = endPosition - readBytes;
      // A declared length of -9999 skips the check; otherwise the bytes consumed since the
      // baseline must equal the declared length.
      if (len != -9999 && len != numBytes)
         throw new Asn1InvalidLengthException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int _enclen = 0;

		boolean bypass = AlgorithmIdentifier.bypass;

		// The choice has no tag of its own, so the explicit flag is ignored and the chosen string
		// writes its universal tag, matching what decode expects.
		switch (choiceID) {
			case _X121_DCC_CODE : {
				Asn1NumericString __e = (Asn1NumericString)getElement();

            if (__e.getLength() != 3)
               throw new Asn1ConsVioException(decodedStrings[2],__e.getLength());

				_enclen += __e.encode(buffer, true);
				if (!bypass)
					break;
			}
			case _ISO_3166_ALPHA2_CODE : {
				Asn1PrintableString __e = (Asn1PrintableString)getElement();

            if (__e.getLength() != 2)
               throw new Asn1ConsVioException(decodedStrings[3],__e.getLength());

				_enclen += __e.encode(buffer, true);
				if (!bypass)
					break;
			}
			// Reached when no alternative has been set, for example after the no-argument
			// constructor.
			default :
				throw new Asn1InvalidChoiceOptionException();
		}

		return _enclen;
	}

	// Decodes the string table and registers the runtime key
	static {
		String[] str_array = new String [8];
		int index;
		boolean flag;
		int str_length;
		char c;
		int i;
		char[] temp;
		String new_str;
		// state picks the slot for the next string: -1 selects slot 0, and each pass advances one
		// slot until slot 7 ends the loop, so the table fills in index order.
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
						case 0 : i = 122; break;
						case 1 : i = 59; break;
						case 2 : i = 91; break;
						case 3 : i = 118; break;
						default: i = 116; break;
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

			// Interned, so equal table entries share one instance.
			new_str = new String(temp).intern();
			switch (state) {
				case 0 : str_array[1] = new_str; old_str = ""; state = 1; continue;
				case 1 : str_array[2] = new_str; old_str = ""; state = 2; continue;
				case 2 : str_array[3] = new_str; old_str = ""; state = 3; continue;
				case 3 : str_array[4] = new_str; old_str = ""; state = 4; continue;
				case 4 : str_array[5] = new_str; old_str = ""; state = 5; continue;
				case 5 : str_array[6] = new_str; old_str = ""; state = 6; continue;
				case 6 : str_array[7] = new_str; break decode;
				default : str_array[0] = new_str; old_str = ""; state = 0; continue;
			}
		}
		decodedStrings = str_array;
		// Registers KeyHolder.key with the runtime during class initialization, before any
		// instance is used.
		Asn1Type.setKey(KeyHolder.key);
	}

	@Override
	public String getElemName()
	{
		// Returns the name for the current alternative; the default covers an unset choice.
		switch (choiceID) {
			case _X121_DCC_CODE :
				return decodedStrings[4];
			case _ISO_3166_ALPHA2_CODE :
				return decodedStrings[5];
			default :
				return decodedStrings[6];
		}
	}

	@Override
	public void print(PrintStream out, String varName, int indent)
	{
			indent(out, indent);
			out.println(varName + decodedStrings[7]);
			// An unset choice prints only the header and closing lines.
			if (element != null)
				element.print(out, getElemName(), indent + 1);
		indent(out, indent);
		out.println("");
	}

	/**
	 * Selects the NumericString alternative; the three-character constraint is checked only when
	 * encoding.
	 */
	public void set_x121_dcc_code(Asn1NumericString v)
	{
		setElement(((byte) 1),v);
	}
	/**
	 * Selects the PrintableString alternative; the two-character constraint is checked only when
	 * encoding.
	 */
	public void set_iso_3166_alpha2_code(Asn1PrintableString v)
	{
		setElement(((byte) 2),v);
	}
}
