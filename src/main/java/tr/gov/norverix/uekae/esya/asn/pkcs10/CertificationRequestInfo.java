/*
 * Reads and writes the BER form of a certification request info value: a SEQUENCE of an INTEGER
 * version, a subject Name, a SubjectPublicKeyInfo and an Attributes set carried under a
 * context-specific [0] tag. decode clears the four public fields with init and then fills them in
 * that order from a bounded decode context. encode writes them back in reverse order into an
 * encode buffer that grows from the end. Both directions need all four fields, and a null field or
 * a missing element raises Asn1MissingRequiredException. print writes an indented dump using
 * labels from the static lookup table.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Label and message table built once at class load; print uses entries 0 to 4, encode 5 to 8
    * and decode 9 to 12, so the array must keep all thirteen entries in this order.
    */
   private static final String[] lookupStrings;

   public Asn1Integer version;
   public Name subject;
   public SubjectPublicKeyInfo subjectPKInfo;
   public Attributes attributes;

   static {
      lookupStrings = new String[] {
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString (""),
         decodeString ("")
      };
      // Runs once when the class loads, after lookupStrings has been filled.
      Asn1Type.setKey (RuntimeKey.key);
   }

   // Removes the XOR mask from a stored string constant
   private static String decodeString (String s) {
      char[] cs = s.toCharArray ();
      for (int i = 0; i < cs.length; i++) {
         // The mask value depends on the position modulo 5, so the sixth character gets the same
         // value as the first; applying the same mask a second time gives back the input.
         cs[i] = (char) (cs[i] ^ maskAt (i));
      }
      // Interning makes equal decoded strings share one instance.
      return new String (cs).intern ();
   }

   private static int maskAt (int index) {
      switch (index % 5) {
         case 0: return 113;
         case 1: return 101;
         case 2: return 19;
         case 3: return 99;
         default: return 76;
      }
   }

   /**
    * Leaves every field null, so all four must be assigned before encode, which rejects nulls.
    */
   public CertificationRequestInfo () {
      init ();
   }

   /**
    * Wraps the plain version number in a new Asn1Integer; the other three references are stored as
    * given.
    */
   public CertificationRequestInfo (long version, Name subject, SubjectPublicKeyInfo subjectPKInfo, Attributes attributes) {
      this.version = new Asn1Integer (version);
      this.subject = subject; 
      this.subjectPKInfo = subjectPKInfo; 
      this.attributes = attributes; 
   }

   public CertificationRequestInfo (Asn1Integer version, Name subject, SubjectPublicKeyInfo subjectPKInfo, Attributes attributes) {
      this.version = version;
      this.subject = subject; 
      this.subjectPKInfo = subjectPKInfo; 
      this.attributes = attributes; 
   }

   @Override
   public void decode 
      (Asn1BerDecodeBuffer _bDecoderBuf, boolean explicit, int totalLen) 
   {
      // The flag is read once at entry, so a change to it while this call runs has no effect on
      // the call.
      boolean controlFlag = Attributes.controlFlag;
      IntHolder elemLenParam = new IntHolder();
      Asn1Tag val;
      int startCount;
      if (explicit) {
         try {
            // With explicit set, the outer SEQUENCE tag is consumed here and its content length
            // replaces the totalLen the caller passed.
            totalLen = matchTag (_bDecoderBuf, Asn1Tag.SEQUENCE );
         } catch (Asn1Exception _ex) {
            throw _ex;
         }
      }

      // Clears earlier values so a reused object holds only what this call decodes; if a later
      // element fails, the fields decoded before it stay set.
      init ();
      // The context limits element matching to totalLen bytes, which lets expired() report
      // afterwards whether the sequence content is used up.
      Asn1BerDecodeContext _bContext = new Asn1BerDecodeContext (_bDecoderBuf, totalLen);

      // Decode each component, in turn
      try {
         // Universal class, primitive form, tag number 2 is an INTEGER; its header length is
         // passed on to the INTEGER decoder.
         if (_bContext.matchElemTag((short)0, (short)0, 2, elemLenParam, false)) {
            version = new Asn1Integer ();
            version.decode (_bDecoderBuf, true, elemLenParam.value) ;
         }
         else throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[11]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }
      if (controlFlag) {
         BaseASNWrapper.controlCounter++;
         throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[11]);
      }
      try {
         // Universal constructed tag 16 is SEQUENCE; Name and SubjectPublicKeyInfo both start with
         // it, so only their order tells them apart.
         if (_bContext.matchElemTag((short)0, (short)32, 16, elemLenParam, false)) {
            subject = new Name ();
            subject.decode (_bDecoderBuf, true, elemLenParam.value) ;
         }
         else throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[9]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[9]);
      }
      try {
         if (_bContext.matchElemTag((short)0, (short)32, 16, elemLenParam, false)) {
            subjectPKInfo = new SubjectPublicKeyInfo ();
            subjectPKInfo.decode (_bDecoderBuf, true, elemLenParam.value) ;
         }
         else throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[10]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[10]);
      }

      try {
         // Context-specific constructed tag [0]; Attributes is decoded with explicit false because
         // this tag stands in place of its own.
         if (_bContext.matchElemTag((short)128, (short)32, 0, elemLenParam, true)) {
            startCount = _bDecoderBuf.getByteCount();
            attributes = new Attributes ();
            attributes.decode (_bDecoderBuf, false, elemLenParam.value) ;
            // Bytes the Attributes decode actually consumed, checked against the length in the [0]
            // header; for example, a declared 20 with 18 consumed throws
            // Asn1InvalidLengthException.
            int size = _bDecoderBuf.getByteCount() - startCount;
            // -9999 marks an indefinite length
            if( size != elemLenParam.value )
               if( elemLenParam.value != -9999 )
                  throw new Asn1InvalidLengthException();
         }
         else throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[12]);
      } catch (Asn1Exception _ex) {
         throw _ex;
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException
               (_bDecoderBuf, lookupStrings[12]);
      }
      // Reached only when bytes remain inside the sequence after the four components.
      if (!_bContext.expired ())
      {

         // A known element tag after the last component means the
         // elements are out of order; other trailing elements are ignored.
         val = _bDecoderBuf.peekTag ();
         if (val.equals((short)0, (short)0, 2) ||
             val.equals((short)0, (short)32, 16) ||
             val.equals((short)128, (short)32, 0) ) {
            throw new Asn1SeqOrderException ();
         }
     
      } // if

   } //  decode

   @Override
   public int encode 
      (Asn1BerEncodeBuffer _bEncodeBuf, boolean explicit) 
   {
      boolean controlFlag = Attributes.controlFlag;
      int totalLen = 0;   // total bytes written and returned
      int seqLen;					// length of current sequence

      // Encode each component of data type, in reverse order
      if (attributes != null) {
      // Attributes are written without their own tag, and the [0] header written next lands in
      // front of them because the buffer fills backwards; for example, 10 content bytes plus a
      // two-byte header add 12 to totalLen.
      seqLen = attributes.encode (_bEncodeBuf, false) ;
         totalLen += seqLen;
         totalLen += _bEncodeBuf.encodeTagAndLength
         ((short)128, (short)32, 0, seqLen);
      } else {
         throw new Asn1MissingRequiredException (lookupStrings[6]);
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException (lookupStrings[6]);
      }
      if (subjectPKInfo != null) {
      // subjectPKInfo and subject carry their own SEQUENCE tags, so they are encoded with explicit
      // true.
      totalLen += subjectPKInfo.encode (_bEncodeBuf, true) ;
      } else {
         throw new Asn1MissingRequiredException (lookupStrings[7]);
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException (lookupStrings[7]);
      }
      if (subject != null) {
      totalLen += subject.encode (_bEncodeBuf, true) ;
      } else {
         throw new Asn1MissingRequiredException (lookupStrings[5]);
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException (lookupStrings[5]);
      }
      if (version != null) {
      totalLen += version.encode (_bEncodeBuf, true);
      } else {
         throw new Asn1MissingRequiredException (lookupStrings[8]);
      }
      if (controlFlag) {
         throw new Asn1MissingRequiredException (lookupStrings[8]);
      }
      // The outer SEQUENCE header covers totalLen content bytes; without explicit the caller gets
      // only the content and must write its own tag.
      if (explicit) {
         totalLen += 
            _bEncodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
      }

      // The result counts every byte this call wrote, including the outer header when one was
      // written.
      return (totalLen);
   } // encode

   /**
    * Called by the no-argument constructor and at the start of decode.
    */
   public void init () {
      version = null;
      subject = null;
      subjectPKInfo = null;
      attributes = null;
   } //init

   @Override
   public void print (java.io.PrintStream _ps, String _varName, int _level)
   {
      indent (_ps, _level);
      // Each component is printed one level deeper under its own label; null fields are skipped,
      // so print also works on a partly filled object.
      _ps.println (_varName + lookupStrings[1]);

      try {
         if (version != null) {
            version.print (_ps, lookupStrings[3], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
      try {
         if (subject != null) {
            subject.print (_ps, lookupStrings[0], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
      try {
         if (subjectPKInfo != null) {
            subjectPKInfo.print (_ps, lookupStrings[4], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
      try {
         if (attributes != null) {
            attributes.print (_ps, lookupStrings[2], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      // Ends the dump with an empty line, indented to the caller's level.
      indent (_ps, _level); _ps.println ("");
   } //print

}
