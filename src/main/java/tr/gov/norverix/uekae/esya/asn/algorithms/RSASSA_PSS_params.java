/*
 * Holds a SEQUENCE of four optional fields, two algorithm identifiers and two integers, each
 * wrapped in an explicit context tag [0] to [3], and converts it to and from BER. decode first
 * calls init, so the integers start at 20 and 1 and the identifiers at null, then overwrites only
 * the fields whose tags appear in order. encode works backwards from the last field and leaves out
 * null fields and integers that still equal 20 or 1, so decoding its output restores the same
 * values through init. print writes each non-null field one level under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSASSA_PSS_params extends Asn1Type {
       private static final long serialVersionUID = 55L;
       /**
        * The two identifiers stay null unless set or decoded, and a null one is simply left out of
        * the encoding.
        */
       public AlgorithmIdentifier hashAlgorithm;
       public AlgorithmIdentifier maskGenAlgorithm;
       /**
        * saltLength and trailerField get the values 20 and 1 from init; encode omits them when
        * they hold those values, and also when they are null.
        */
       public Asn1Integer saltLength;
       public Asn1Integer trailerField;
 
       /**
        * Starts from the same values that decode begins with.
        */
       public RSASSA_PSS_params() {
               init();
       }


       /**
        * Unlike the no-argument constructor, neither this nor the next constructor calls init;
        * here the long values are wrapped in new Asn1Integer objects.
        */
       public RSASSA_PSS_params(AlgorithmIdentifier hashAlgorithm_, AlgorithmIdentifier maskGenAlgorithm_, long saltLength_, long trailerField_) {
               hashAlgorithm = hashAlgorithm_;
               maskGenAlgorithm = maskGenAlgorithm_;
               saltLength = new Asn1Integer(saltLength_);
               trailerField = new Asn1Integer(trailerField_);
       }


       /**
        * Stores the given objects as passed; a null integer here is left out by encode rather than
        * replaced by 20 or 1.
        */
       public RSASSA_PSS_params(AlgorithmIdentifier hashAlgorithm_, AlgorithmIdentifier maskGenAlgorithm_, Asn1Integer saltLength_, Asn1Integer trailerField_) {
               hashAlgorithm = hashAlgorithm_;
               maskGenAlgorithm = maskGenAlgorithm_;
               saltLength = saltLength_;
               trailerField = trailerField_;
       }
 
       /**
        * emtLen is the content length used when decodeTag is false; when it is true, matchTag
        * reads the outer SEQUENCE tag and the length found there replaces it.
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
               // The context ties the tag matches below to this SEQUENCE's content length.
               Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext(berDecodeBuffer, elmLen);
               IntHolder elmLen1 = new IntHolder();
               // Class bits 0x80 with form bit 0x20 make a constructed context-specific tag, here
               // [0]; on a match elmLen1 receives its length and the inner identifier is decoded
               // with its own tag.
               if (seqContext.matchElemTag((short)0x80, (short)0x20, 0, elmLen1, true)) {

                       // The byte counts before and after the inner decode give the bytes it used;
                       // for a [0] of length 12 the identifier must take exactly 12 bytes, unless
                       // the length is -9999, which skips the check.
                       int decodedLength = berDecodeBuffer.getByteCount();
                       hashAlgorithm = new AlgorithmIdentifier();
                       hashAlgorithm.decode(berDecodeBuffer, true, elmLen1.value);

                       try {
                               int actualLength = berDecodeBuffer.getByteCount() - decodedLength;
                               if (actualLength != elmLen1.value && elmLen1.value != -9999) {
                                       throw new Asn1InvalidLengthException();
                               }
                       } catch (Asn1Exception e) {
                               throw e;
                       }
               } // optional field absent - ignore

               // Fields are tried strictly in the order [0], [1], [2], [3], each one skipped when
               // absent, so a later field can appear without the earlier ones.
               if (seqContext.matchElemTag((short)0x80, (short)0x20, 1, elmLen1, true)) {

                       int decodedLength = berDecodeBuffer.getByteCount();
                       maskGenAlgorithm = new AlgorithmIdentifier();
                       maskGenAlgorithm.decode(berDecodeBuffer, true, elmLen1.value);

                       try {
                               int actualLength = berDecodeBuffer.getByteCount() - decodedLength;
                               if (actualLength != elmLen1.value && elmLen1.value != -9999) {
                                       throw new Asn1InvalidLengthException();
                               }
                       } catch (Asn1Exception e) {
                               throw e;
                       }
               } // optional field absent - ignore

               // When [2] is absent saltLength keeps the value 20 set by init.
               if (seqContext.matchElemTag((short)0x80, (short)0x20, 2, elmLen1, true)) {

                       int decodedLength = berDecodeBuffer.getByteCount();
                       saltLength = new Asn1Integer();
                       saltLength.decode(berDecodeBuffer, true, elmLen1.value);

                       try {
                               int actualLength = berDecodeBuffer.getByteCount() - decodedLength;
                               if (actualLength != elmLen1.value && elmLen1.value != -9999) {
                                       throw new Asn1InvalidLengthException();
                               }
                       } catch (Asn1Exception e) {
                               throw e;
                       }
               } // optional field absent - ignore

               // When [3] is absent trailerField keeps the value 1 set by init.
               if (seqContext.matchElemTag((short)0x80, (short)0x20, 3, elmLen1, true)) {

                       int decodedLength = berDecodeBuffer.getByteCount();
                       trailerField = new Asn1Integer();
                       trailerField.decode(berDecodeBuffer, true, elmLen1.value);

                       try {
                               int actualLength = berDecodeBuffer.getByteCount() - decodedLength;
                               if (actualLength != elmLen1.value && elmLen1.value != -9999) {
                                       throw new Asn1InvalidLengthException();
                               }
                       } catch (Asn1Exception e) {
                               throw e;
                       }
               } // optional field absent - ignore


               // If bytes remain and the next tag is any of [0] to [3], a field came twice or out
               // of order, and decoding fails; any other tag is left unread.
               if (seqContext.expired() == false) {
                       Asn1Tag nextTag = berDecodeBuffer.peekTag();
                       try {
                               if (nextTag.equals((short)0x80, (short)0x20, 0) ||
                                   nextTag.equals((short)0x80, (short)0x20, 1) ||
                                   nextTag.equals((short)0x80, (short)0x20, 2) ||
                                   nextTag.equals((short)0x80, (short)0x20, 3)) {

                                       throw new Asn1SeqOrderException();
                               }
                       } catch (Asn1Exception e) {
                               throw e;
                       }
               }
       } // decode
 
       /**
        * Returns the total bytes written; fields are written last to first because the buffer
        * builds from the end, and the SEQUENCE header can only follow once all content lengths are
        * known.
        */
       public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean encodeTag)
       {
               int codeLen = 0;

               // SEQUENCE - code all elements

               // Code elements of sequence in reverse order

               // Code trailerField - optional
               try {
                       // A trailerField of 1 is not written. Example: the value 2 encodes as an
                       // INTEGER of 3 bytes (tag, length 1, value), then the [3] tag and length
                       // add 2, so codeLen grows by 5.
                       if ( (trailerField != null) &&
                            (trailerField.equals((long)1) == false) ) {

                               {
                               int aLen = trailerField.encode(berEncodeBuffer, true);
                               codeLen += aLen + berEncodeBuffer.encodeTagAndLength(
                                               (short)0x80, (short)0x20, 3, aLen);
                               }
                       }
               } catch (Asn1Exception e) {
                       throw e;
               }

               // Code saltLength - optional
               try {
                       // A saltLength of 20 is skipped; any other value, such as 32, is written
                       // under [2].
                       if ( (saltLength != null) &&
                            (saltLength.equals((long)20) == false) ) {

                               {
                               int aLen = saltLength.encode(berEncodeBuffer, true);
                               codeLen += aLen + berEncodeBuffer.encodeTagAndLength(
                                               (short)0x80, (short)0x20, 2, aLen);
                               }
                       }
               } catch (Asn1Exception e) {
                       throw e;
               }

               // Code maskGenAlgorithm - optional
               if (maskGenAlgorithm != null) {
                       // The length returned by the identifier's own encode sizes the explicit [1]
                       // wrapper written right after it.
                       int aLen = maskGenAlgorithm.encode(berEncodeBuffer, true);
                       codeLen += aLen + berEncodeBuffer.encodeTagAndLength((short)0x80,(short)0x20, 1, aLen);
               }

               // Code hashAlgorithm - optional
               if (hashAlgorithm != null) {
                       int aLen = hashAlgorithm.encode(berEncodeBuffer, true);
                       codeLen += aLen + berEncodeBuffer.encodeTagAndLength((short)0x80,(short)0x20, 0, aLen);
               }





               // With encodeTag false only the content is written, for callers that add their own
               // tag.
               if (encodeTag) {
                       codeLen += berEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLen);
               }

               return codeLen;
       }


       /**
        * print takes the name for the header and for each field from this array.
        */
       private static final String[] labels;
       static {
              String[] _labels = new String[5];
              _labels[0] = "".intern();
              _labels[1] = "".intern();
              _labels[2] = "".intern();
              _labels[3] = "".intern();
              _labels[4] = "".intern();

              labels = _labels;
              // setKey receives AlgorithmData.empty once, when the class is loaded.
              setKey(AlgorithmData.empty);
       }


       /**
        * Sets the state decode starts from, making fresh Asn1Integer objects on each call so that
        * earlier values are not shared.
        */
       public void init() {
               hashAlgorithm = null;
               maskGenAlgorithm = null;
               saltLength = new Asn1Integer((long)20);
               trailerField = new Asn1Integer((long)1);
       }


       /**
          Prints the contents of the class. 
          @param	ps PrintStream for output. 
          @param	varName Name of the variable being printed.
          @param	level Level to indent output.
        **/
       public void print(PrintStream ps, String varName, int level)
       {
               // Writes a header line, then each non-null field at level + 1, then a closing
               // indented line.
               indent(ps, level);
               ps.println(varName + labels[2]);

               if (hashAlgorithm != null) {
                       hashAlgorithm.print(ps, labels[4], level + 1);
               }

               if (maskGenAlgorithm != null) {
                       maskGenAlgorithm.print(ps, labels[1], level + 1);
               }

               if (saltLength != null) {
                       saltLength.print(ps, labels[3], level + 1);
               }

               if (trailerField != null) {
                       trailerField.print(ps, labels[0], level + 1);
               }

               indent(ps, level);
               ps.println("");
       }
 
}
