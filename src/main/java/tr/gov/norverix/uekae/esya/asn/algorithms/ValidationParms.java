/*
 * Holds a SEQUENCE of two required fields, a BIT STRING followed by an INTEGER, and converts it to
 * and from BER, matching each field by its universal tag rather than a context tag. decode clears
 * both fields with init, reads them in that fixed order, and throws if either is missing or if an
 * extra copy of one follows. encode writes them in reverse and throws when either is null, so an
 * object made by the no-argument constructor needs both fields assigned before encoding.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ValidationParms extends Asn1Type {
	   private static final long serialVersionUID = 55L;
	   public Asn1BitString seed;
	   public Asn1Integer pgenCounter;
 
	   public ValidationParms() {
		   init();
	   }


	   /**
	    * Wraps the long count in a new Asn1Integer; seed is stored as passed.
	    */
	   public ValidationParms(Asn1BitString seed_, long pgenCounter_) {
		   seed = seed_;
		   pgenCounter = new Asn1Integer(pgenCounter_);
	   }


	   public ValidationParms(Asn1BitString seed_, Asn1Integer pgenCounter_) {
		   seed = seed_;
		   pgenCounter = pgenCounter_;
	   }
 
	   /**
	    * When decodeTag is true the outer SEQUENCE tag is matched and the length found there
	    * replaces emtLen.
	    */
	   public void decode(Asn1BerDecodeBuffer berDecodeBuffer, boolean decodeTag, int emtLen)
	   {
		   int elmLen = emtLen;

		   if (decodeTag) {
			   try {
				   elmLen = matchTag(berDecodeBuffer, Asn1Tag.SEQUENCE);
			   } catch (Asn1Exception e) {
				   throw e;
			   }
		   }


		   // SEQUENCE - decode all elements
		   init();
		   Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext(berDecodeBuffer, elmLen);
		   IntHolder elmLen1 = new IntHolder();
		   // Universal tag 3 is BIT STRING; seed must come first, and when it is absent
		   // Asn1MissingRequiredException is thrown with the buffer and a label.
		   if (seqContext.matchElemTag((short)0x0,(short)0x0, 3, elmLen1, false)) {

			   seed = new Asn1BitString();
			   seed.decode(berDecodeBuffer, true, elmLen1.value);

		   } else { // No next element - fail
			   try {
				   throw new Asn1MissingRequiredException(berDecodeBuffer, labels[5]);
			   } catch (Asn1Exception e) {
				   throw e;
			   }
		   }

		   // Universal tag 2 is INTEGER, and it must come directly after seed.
		   if (seqContext.matchElemTag((short)0x0,(short)0x0, 2, elmLen1, false)) {

			   pgenCounter = new Asn1Integer();
			   pgenCounter.decode(berDecodeBuffer, true, elmLen1.value);

		   } else { // No next element - fail
			   try {
				   throw new Asn1MissingRequiredException(berDecodeBuffer, labels[6]);
			   } catch (Asn1Exception e) {
				   throw e;
			   }
		   }


		   // Leftover bytes that start with another BIT STRING or INTEGER mean a repeated field
		   // and raise Asn1SeqOrderException; other tags are not checked.
		   if (seqContext.expired() == false) {
			   Asn1Tag nextTag = berDecodeBuffer.peekTag();
			   try {
				   if (nextTag.equals((short)0x0,(short)0x0, 3) ||
						   nextTag.equals((short)0x0,(short)0x0, 2)) {

					   throw new Asn1SeqOrderException();
				   }
			   } catch (Asn1Exception e) {
				   throw e;
			   }
		   }
	   } // decode
 
	   /**
	    * pgenCounter is written first because the buffer grows from the end. Example: an INTEGER
	    * encoding of 3 bytes and a BIT STRING encoding of 21 bytes give codeLen 24, and the
	    * SEQUENCE header then adds 2 for a total of 26.
	    */
	   public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean encodeTag)
	   {
		   int codeLen = 0;

		   // SEQUENCE - code all elements

		   // Code elements of sequence in reverse order

		   // Code pgenCounter
		   if (pgenCounter != null) {
			   codeLen += pgenCounter.encode(berEncodeBuffer, true);
		   } else { // Missing field(s) - error
			   try {
				   throw new Asn1MissingRequiredException(labels[3]);
			   } catch (Asn1Exception e) {
				   throw e;
			   }

		   }


		   // Code seed
		   if (seed != null) {
			   codeLen += seed.encode(berEncodeBuffer, true);
		   } else { // Missing field(s) - error
			   try {
				   throw new Asn1MissingRequiredException(labels[4]);
			   } catch (Asn1Exception e) {
				   throw e;
			   }

		   }


		   if (encodeTag) {
			   codeLen += berEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLen);
		   }

		   return codeLen;
	   }
 

       private static final String[] labels;
       static {
              String[] _labels = new String[7];
              _labels[0] = "".intern();
              _labels[1] = "".intern();
              _labels[2] = "".intern();
              _labels[3] = "".intern();
              _labels[4] = "".intern();
              _labels[5] = "".intern();
              _labels[6] = "".intern();

              labels = _labels;
              setKey(AlgorithmData.empty);
       }


       /**
        * Because decode calls this first, a decode that fails partway leaves every field it had
        * not reached as null.
        */
       public void init() {
               seed = null;
               pgenCounter = null;
       }


	/**
	   Prints the contents of the class. 
	   @param	ps PrintStream for output. 
	   @param	varName Name of the variable being printed.
	   @param	level Level to indent output.
	 **/
       public void print(PrintStream ps, String varName, int level)
       {
               // Only non-null fields are printed, each indented one level under the header.
               indent(ps, level);
               ps.println(varName + labels[1]);

               if (seed != null) {
                       seed.print(ps, labels[2], level + 1);
               }

               if (pgenCounter != null) {
                       pgenCounter.print(ps, labels[0], level + 1);
               }

               indent(ps, level);
               ps.println("");
       }
 
}
