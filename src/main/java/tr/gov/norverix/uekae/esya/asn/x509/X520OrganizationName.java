/*
 * Encodes and decodes, in BER, an ASN.1 CHOICE among five string types: UTF8String,
 * PrintableString, TeletexString (T61), UniversalString and BMPString. Each option's content
 * length must be 1 to 256. decode reads the tag, rewinds, and decodes the matching string type in
 * full, then records it with setElement. encode checks the chosen element against the same bounds
 * and writes it with its own tag. Both read the shared static AlgorithmIdentifier.flowFlag, and
 * both take error labels from nameTable, which getElemName and print also use for display names.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationName extends Asn1Choice
{
	 /**
	  * Choice ids passed to setElement and stored as choiceID. They are 1 UTF8, 2 Printable, 3
	  * Teletex, 4 Universal and 5 BMP, and decode, encode, getElemName and the setters all use
	  * these numbers.
	  */
	 public static final byte _BMPSTRING = (byte) 5;

	 public static final byte _PRINTABLESTRING = (byte) 2;

	 public static final byte _TELETEXSTRING = (byte) 3;

	 public static final byte _UNIVERSALSTRING = (byte) 4;

	 public static final byte _UTF8STRING = (byte) 1;

	  /**
	   * Indices 0 to 4 label decode errors, 5 to 10 are option names, 11 to 15 label encode errors
	   * and 16 is the print suffix. The order differs from the choice order: Teletex uses 0 in
	   * decode but UTF8 uses 1.
	   */
	  private static final String[] nameTable;

	 private static final long serialVersionUID = 55L;

	 /**
	  * Runs once when the class loads, so nameTable is filled before any method can index it.
	  */
	 static
	 {
	   String[] maskedStrings = {
	     "", "", "", "", "", "", "", "", "",
	     "", "", "", "", "", "", "", ""
	   };
	   String[] table = new String[17];
	   // Each stored string is XOR-masked with a five-value cycle and unmasked here
	   for (int index = 0; index < table.length; index++)
	   {
	     char[] chars = maskedStrings[index].toCharArray();
	     for (int pos = 0; pos < chars.length; pos++)
	     {
	       // Position pos uses slot pos % 5, so for example positions 2 and 7 both use the third
	       // value of the cycle.
	       int slot = pos % 5;
	       chars[pos] = (char) (chars[pos] ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 123 : 40 : 33 : 70 : 49));
	     }
	     // Interning lets equal table entries share one String instance.
	     table[index] = new String(chars).intern();
	   }

	   nameTable = table;

	   // Called only after the table is built, once per class load; the value comes from
	   // KeyHolder.
	   Asn1Type.setKey(KeyHolder.key);
	 }

	 public X520OrganizationName()
	 {
	 }
	 /**
	  * The element's type must match the choice id, because encode casts getElement() to the type
	  * implied by choiceID; a mismatch raises ClassCastException there.
	  */
	 public X520OrganizationName(byte choice, Asn1Type element)
	 {
	   setElement(choice, element);
	 }

	 @Override
	 public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	   throws Asn1Exception
	 {
	   // Read once, so one call sees a single flag value throughout.
	   boolean flag = AlgorithmIdentifier.flowFlag;
	   Asn1Tag tag = new Asn1Tag();

	   // The mark lets each matching branch rewind to the tag, since each option decodes with
	   // explicit set to true and re-reads its own tag and length.
	   buffer.mark(8);
	   int length = buffer.decodeTagAndLength(tag);
	   // The byte count after the option decodes, minus this count, is compared with length at the
	   // end.
	   int startCount = buffer.getByteCount();
	   // A set flag lets a matched option run on into the following checks
	   matched:
	   {
	     // Universal class, primitive form, tag 12 is UTF8String; the later branches test 19
	     // PrintableString, 20 T61String, 28 UniversalString and 30 BMPString.
	     if (tag.equals((short) 0, (short) 0, 12))
	     {
	       buffer.reset();

	       Asn1UTF8String utf8String = new Asn1UTF8String();
	       utf8String.decode(buffer, true, length);

	       // Both bounds are inclusive: length 0 or 257 throws, while 1 and 256 pass.
	       if (utf8String.getLength() < 1)
	       {
	         throw new Asn1ConsVioException(nameTable[1], utf8String.getLength());
	       }

	       if (utf8String.getLength() > 256)
	       {
	         throw new Asn1ConsVioException(nameTable[1], utf8String.getLength());
	       }
	       setElement(1, utf8String);
	       if (!flag)
	       {
	         break matched;
	       }
	     }
	     if (tag.equals((short) 0, (short) 0, 19))
	     {
	       buffer.reset();

	       Asn1PrintableString printableString = new Asn1PrintableString();
	       printableString.decode(buffer, true, length);

	       if (printableString.getLength() < 1)
	       {
	         throw new Asn1ConsVioException(nameTable[2], printableString.getLength());
	       }

	       if (printableString.getLength() > 256)
	       {
	         throw new Asn1ConsVioException(nameTable[2], printableString.getLength());
	       }
	       setElement(2, printableString);
	       if (!flag)
	       {
	         break matched;
	       }
	     }
	     if (tag.equals((short) 0, (short) 0, 20))
	     {
	       buffer.reset();

	       Asn1T61String t61String = new Asn1T61String();
	       t61String.decode(buffer, true, length);

	       if (t61String.getLength() < 1)
	       {
	         throw new Asn1ConsVioException(nameTable[0], t61String.getLength());
	       }

	       if (t61String.getLength() > 256)
	       {
	         throw new Asn1ConsVioException(nameTable[0], t61String.getLength());
	       }
	       setElement(3, t61String);
	       if (!flag)
	       {
	         break matched;
	       }
	     }
	     if (tag.equals((short) 0, (short) 0, 28))
	     {
	       buffer.reset();

	       Asn1UniversalString universalString = new Asn1UniversalString();
	       universalString.decode(buffer, true, length);

	       if (universalString.getLength() < 1)
	       {
	         throw new Asn1ConsVioException(nameTable[3], universalString.getLength());
	       }

	       if (universalString.getLength() > 256)
	       {
	         throw new Asn1ConsVioException(nameTable[3], universalString.getLength());
	       }
	       setElement(4, universalString);
	       if (!flag)
	       {
	         break matched;
	       }
	     }
	     if (tag.equals((short) 0, (short) 0, 30))
	     {
	       buffer.reset();

	       Asn1BMPString bmpString = new Asn1BMPString();
	       bmpString.decode(buffer, true, length);

	       if (bmpString.getLength() < 1)
	       {
	         throw new Asn1ConsVioException(nameTable[4], bmpString.getLength());
	       }

	       if (bmpString.getLength() > 256)
	       {
	         throw new Asn1ConsVioException(nameTable[4], bmpString.getLength());
	       }

	       setElement(5, bmpString);
	       if (!flag)
	       {
	         break matched;
	       }
	     }
	     // Reached when the tag matches none of the five options.
	     throw new Asn1InvalidChoiceOptionException(buffer, tag);
	   }

	   int consumed = buffer.getByteCount() - startCount;

	   // A length of -9999 skips the check; otherwise a content length that differs from the bytes
	   // consumed is rejected.
	   if ((length != -9999) && (length != consumed))
	   {
	     throw new Asn1InvalidLengthException();
	   }
	 }
	 @Override
	 public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	   throws Asn1Exception
	 {
	   boolean flag = AlgorithmIdentifier.flowFlag;
	   int total = 0;

	   // A set flag lets each option run on into the next one
	   switch (this.choiceID)
	   {
	   case 1:
	   {
	     // Each case casts to the type its id implies, relying on the pairing kept by the
	     // constructor and setters.
	     Asn1UTF8String utf8String = (Asn1UTF8String) getElement();

	     // Same 1 to 256 bounds as decode, checked before anything is written to the buffer.
	     if (utf8String.getLength() < 1)
	     {
	       throw new Asn1ConsVioException(nameTable[11], utf8String.getLength());
	     }

	     if (utf8String.getLength() > 256)
	     {
	       throw new Asn1ConsVioException(nameTable[11], utf8String.getLength());
	     }
	     // explicit true writes the string's universal tag and length, and the returned byte count
	     // is added to total.
	     total += utf8String.encode(buffer, true);
	     if (!flag)
	     {
	       return total;
	     }
	   }
	   case 2:
	   {
	     Asn1PrintableString printableString = (Asn1PrintableString) getElement();

	     if (printableString.getLength() < 1)
	     {
	       throw new Asn1ConsVioException(nameTable[13], printableString.getLength());
	     }

	     if (printableString.getLength() > 256)
	     {
	       throw new Asn1ConsVioException(nameTable[13], printableString.getLength());
	     }
	     total += printableString.encode(buffer, true);
	     if (!flag)
	     {
	       return total;
	     }
	   }
	   case 3:
	   {
	     Asn1T61String t61String = (Asn1T61String) getElement();

	     if (t61String.getLength() < 1)
	     {
	       throw new Asn1ConsVioException(nameTable[15], t61String.getLength());
	     }

	     if (t61String.getLength() > 256)
	     {
	       throw new Asn1ConsVioException(nameTable[15], t61String.getLength());
	     }
	     total += t61String.encode(buffer, true);
	     if (!flag)
	     {
	       return total;
	     }
	   }
	   case 4:
	   {
	     Asn1UniversalString universalString = (Asn1UniversalString) getElement();

	     if (universalString.getLength() < 1)
	     {
	       throw new Asn1ConsVioException(nameTable[12], universalString.getLength());
	     }

	     if (universalString.getLength() > 256)
	     {
	       throw new Asn1ConsVioException(nameTable[12], universalString.getLength());
	     }
	     total += universalString.encode(buffer, true);
	     if (!flag)
	     {
	       return total;
	     }
	   }
	   case 5:
	   {
	     Asn1BMPString bmpString = (Asn1BMPString) getElement();

	     if (bmpString.getLength() < 1)
	     {
	       throw new Asn1ConsVioException(nameTable[14], bmpString.getLength());
	     }

	     if (bmpString.getLength() > 256)
	     {
	       throw new Asn1ConsVioException(nameTable[14], bmpString.getLength());
	     }
	     total += bmpString.encode(buffer, true);
	     if (!flag)
	     {
	       return total;
	     }
	   }
	   // Any choiceID outside 1 to 5 is rejected.
	   default:
	     throw new Asn1InvalidChoiceOptionException();
	   }
	 }
	 @Override
	 public String getElemName()
	 {
	   // Maps choiceID to its option name in nameTable, using index 10 for any other id.
	   String str = null;

	   switch(this.choiceID)
	   {
	   case 1:
	     str = nameTable[8];
	     break;
	   case 2:
	     str = nameTable[9];
	     break;
	   case 3:
	     str = nameTable[6];
	     break;
	   case 4:
	     str = nameTable[5];
	     break;
	   case 5:
	     str = nameTable[7];
	     break;
	   default:
	     str = nameTable[10];
	   }

	   return str;
	 }

	 @Override
	 public void print(PrintStream stream, String name, int level)
	 {
	   // Writes a header line of name plus the table suffix, the element one level deeper under
	   // its option name, and then a blank line at the original indent.
	   indent(stream, level);
	   stream.println(name + nameTable[16]);
	   // With no element set, only the header and the trailing line are printed.
	   if (this.element != null)
	   {

	     this.element.print(stream, getElemName(), level + 1);
	   }

	   indent(stream, level);

	   stream.println("");
	 }

	 /**
	  * Each setter pairs a fixed choice id with its matching type, so the cast in encode succeeds.
	  */
	 public void set_bmpString(Asn1BMPString bmpString)
	 {
	   setElement(5, bmpString);
	 }

	 public void set_printableString(Asn1PrintableString printableString)
	 {
	   setElement(2, printableString);
	 }

	 public void set_teletexString(Asn1T61String t61String)
	 {
	   setElement(3, t61String);
	 }

	 public void set_universalString(Asn1UniversalString universalString)
	 {
	   setElement(4, universalString);
	 }

	 public void set_utf8String(Asn1UTF8String utf8String)
	 {
	   setElement(1, utf8String);
	 }
	}
