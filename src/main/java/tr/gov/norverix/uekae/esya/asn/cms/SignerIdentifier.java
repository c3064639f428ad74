/*
 * Holds one of two signer identification alternatives and converts it to and from BER: a SEQUENCE
 * decoded as IssuerAndSerialNumber, or an octet string under implicit context tag [0]. decode
 * reads the tag once, picks the option from it and stores the value through setElement. encode
 * dispatches on choiceID and writes into a back-to-front buffer. Both read CMSVersion.controlFlag,
 * and processing stops after the matched option only when that flag is zero. getElemName and print
 * take display text from the labels table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * This class corresponds to the ASN.1 type <I>CHOICE</I>.
 */
public class SignerIdentifier extends Asn1Choice {


   private static final long serialVersionUID = 55L;

   /**
    * Values of choiceID; decode and the setters pass the literals 1 and 2, which must stay equal
    * to these.
    */
   public static final byte _ISSUERANDSERIALNUMBER = 1;
   public static final byte _SUBJECTKEYIDENTIFIER = 2;

   /**
    * Index 1 names the first option and 0 the second, 2 is returned for an unselected choice, and
    * 3 heads printed output.
    */
   private static final String[] labels;

   static {
      // the label table is kept masked; each char is XORed with a five-step mask
      String[] _masked = { "", "", "", "" };
      String[] _strings = new String[_masked.length];
      for (int _n = 0; _n < _masked.length; _n++) {
         char[] _chars = _masked[_n].toCharArray();
         int _pos = 0;
         if (_chars.length > 0) do {
            int _step = _pos % 5;
            // Each char is XORed in place with a mask picked by its position modulo 5, e.g.
            // position 7 has step 2 and mask 48.
            int _mask = _step == 0 ? 43 : _step == 1 ? 111 : _step == 2 ? 48 : _step == 3 ? 101 : 11;
            _chars[_pos] = (char)(_chars[_pos] ^ _mask);
            _pos++;
         } while (_pos < _chars.length);
         _strings[_n] = new String(_chars).intern();
      }
      labels = _strings;
      setKey(CmsKeys.key);
   }

   public SignerIdentifier()
   { }

   /**
    * encode casts the element according to id, so e must be an IssuerAndSerialNumber for 1 and an
    * Asn1OctetString for 2.
    */
   public SignerIdentifier(byte id, Asn1Type e)
   {
      setElement(id, e);
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
      throws com.solnero.asn1j.runtime.Asn1Exception
   {
      boolean _matched = false;
      int _startpos = 0, _bytesdecoded = 0;
      Asn1Tag _tag = new Asn1Tag();

      // standard code for sequences and choices
      int  ArrDebugCmsVersion = CMSVersion.controlFlag;
         _b.mark(8); // remember the position so the tag can be read again
         // The incoming _len is replaced by the length in this header, and _startpos marks the
         // first content byte after it.
         _len = _b.decodeTagAndLength(_tag);
         _startpos = _b.getByteCount();
      
      try {
         // Universal class, constructed form, number 16 is a SEQUENCE header; the buffer is
         // rewound so IssuerAndSerialNumber, decoding with explicit true, matches this header
         // itself.
         if (_tag.equals((short)0,(short)32,16)) {
            _b.reset();
            IssuerAndSerialNumber _v = new IssuerAndSerialNumber();
            _v.decode(_b, true, _len);
            setElement(1, _v);
            // with the flag set, the remaining options are still tried
            _matched = (ArrDebugCmsVersion == 0);
         }
      }
      catch(Asn1Exception _v){ throw _v;}

      try {
         // Context class, primitive form, number 0 is the implicitly tagged octet string, whose
         // header is already consumed, so it decodes with explicit false.
         if (!_matched && _tag.equals((short)128, (short)0,  0)) {
            Asn1OctetString _v = new Asn1OctetString();
            _v.decode(_b, false, _len);
            setElement(2, _v);
            _matched = (ArrDebugCmsVersion == 0);
         }
      }
      catch(Asn1Exception _v){ throw _v;}

      try {
         if (!_matched) throw new Asn1InvalidChoiceOptionException(_b, _tag);
      }
      catch(Asn1Exception _v){ throw _v;}

      // standard code for sequences and choices
      _bytesdecoded = _b.getByteCount() - _startpos;
      try {
         // -9999 marks indefinite length, where no declared length exists to compare against.
         if (_len != -9999)
         {
            if (_len != _bytesdecoded) throw new Asn1InvalidLengthException();
         }
      }
      catch(Asn1Exception _v){ throw _v;}
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws com.solnero.asn1j.runtime.Asn1Exception
   {
      int _bytes = 0;
      int _bytesthisencoding = 0;
      int  ArrDebugCmsVersion = CMSVersion.controlFlag;
      
      try  {
         // For option 2 the content is written first and its [0] header after it, since the buffer
         // fills back to front; the header length is the content size just returned.
         switch (choiceID) {
            case 1:
               _bytes += ((IssuerAndSerialNumber)getElement()).encode(_b, true);
               if (ArrDebugCmsVersion == 0)
               	return _bytes;
               // with the flag set, execution falls through to the next option
            case 2:
               _bytesthisencoding = ((Asn1OctetString)getElement()).encode(_b, false);
               _bytes += _bytesthisencoding;
               /* Encode the Tag */
               _bytes += _b.encodeTagAndLength((short)128,(short)0,  0, _bytesthisencoding);
               if (ArrDebugCmsVersion == 0)
               	return _bytes;
         }
         // Reached for a choiceID other than 1 or 2.
         throw new Asn1InvalidChoiceOptionException();
      }
      catch(Asn1Exception _v){ throw _v;}
   }

   public String getElemName()
   {
      try  {
         switch (choiceID) {
            case _ISSUERANDSERIALNUMBER: return labels[1];
            case _SUBJECTKEYIDENTIFIER: return labels[0];
         }
      }
      catch(Asn1InvalidChoiceOptionException _v){ throw _v;}

      return labels[2];
   }

   public void print(java.io.PrintStream _ps, String _tag, int _level)
   {
      try {
         indent(_ps, _level);
         _ps.println(_tag + labels[3]);
         // An empty choice prints only its header and closing line.
         if (element != null) element.print(_ps, getElemName(), _level + 1);
      }
      catch(Asn1InvalidChoiceOptionException _v){ throw _v;}

      indent(_ps, _level);
      _ps.println("");
   }

   public void set_issuerAndSerialNumber(IssuerAndSerialNumber _v)
   {
     setElement(1, _v);
   }

   public void set_subjectKeyIdentifier(Asn1OctetString _v)
   {
     setElement(2, _v);
   }
}
