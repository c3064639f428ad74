/*
 * Models a SEQUENCE of three optional members, each wrapped in an explicit context tag: [0]
 * country name, [1] locality name and [2] postal address. decode clears the fields with init, then
 * tries the tags in ascending order. A field stays null when its tag is absent, and any leftover
 * [0] to [2] tag is rejected as out of order. encode writes the present members in reverse into a
 * back-to-front buffer, so the output has ascending tags. print shows only non-null members,
 * labelled from the table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

/**
 * This class corresponds to the ASN.1 type <I>SEQUENCE</I>.
 */
public class SignerLocation extends Asn1Type {


   private static final long serialVersionUID = 55L;
   /**
    * Index 0 heads printed output, and indexes 1 to 3 name the three members in tag order.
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
            // Steps 1 and 3 share mask 76, e.g. position 6 has step 1 and position 8 has step 3.
            int _mask = _step == 0 ? 12 : _step == 2 ? 126 : _step == 4 ? 86 : 76;
            _chars[_pos] = (char)(_chars[_pos] ^ _mask);
            _pos++;
         } while (_pos < _chars.length);
         _strings[_n] = new String(_chars).intern();
      }
      labels = _strings;
      setKey(CmsKeyBytes.keyBytes);
   }

   public DirectoryString countryName;
   public DirectoryString localityName;
   public PostalAddress postalAdddress;

   public SignerLocation()
   {
      init();
   }

   /**
    * A null argument leaves that member out of the encoding.
    */
   public SignerLocation(DirectoryString countryName, DirectoryString localityName, PostalAddress postalAdddress)
   {
      this.countryName = countryName;
      this.localityName = localityName;
      this.postalAdddress = postalAdddress;
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
      throws com.solnero.asn1j.runtime.Asn1Exception
   {
      boolean _valAvail;
      Asn1Tag _tag;
      int _bytedecoded;

      // explicitely tagged members require a tag match
      try {
         if (_explicit) {
            _len = matchTag(_b, Asn1Tag.SEQUENCE);
         }
         }
       catch(Asn1Exception _v){ throw _v;}
      
      // Clearing first keeps a reused instance from retaining members that are absent from this
      // input.
      init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
      IntHolder _lenRef = new IntHolder();

         // optional, explicitly tagged member
         if (_context.matchElemTag((short)128,(short)32, 0, _lenRef, true))
         {
            // decode actual content
            _bytedecoded = _b.getByteCount();

            // matchElemTag consumed the [0] header (context class, constructed) and left its
            // length in _lenRef; the DirectoryString inside carries its own tag, hence explicit
            // true.
            countryName = new DirectoryString();
            countryName.decode(_b, true, _lenRef.value);
            // The inner value must use exactly the wrapper's length, e.g. a [0] length of 12 needs
            // a 12-byte DirectoryString; with indefinite length (-9999) the end-of-contents marker
            // is consumed instead.
            _bytedecoded = _b.getByteCount() - _bytedecoded;

         try {
            // defensive code for indefinite length encodings
            if (_bytedecoded != _lenRef.value && _lenRef.value != -9999)
               throw new Asn1InvalidLengthException();
            if (_lenRef.value == -9999)
               matchTag(_b, Asn1Tag.EOC);
         }
         catch(Asn1Exception _v){ throw _v;}
         }

         // optional, explicitly tagged member
         if (_context.matchElemTag((short)128,(short)32, 1, _lenRef, true))
         {
            // decode actual content
            _bytedecoded = _b.getByteCount();

            // Same steps for [1], tried only after [0] as the sequence order requires.
            localityName = new DirectoryString();
            localityName.decode(_b, true, _lenRef.value);
            _bytedecoded = _b.getByteCount() - _bytedecoded;

         try {
            // defensive code for indefinite length encodings
            if (_bytedecoded != _lenRef.value && _lenRef.value != -9999)
               throw new Asn1InvalidLengthException();
            if (_lenRef.value == -9999)
               matchTag(_b, Asn1Tag.EOC);
         }
         catch(Asn1Exception _v){ throw _v;}
         }

         // optional, explicitly tagged member
         if (_context.matchElemTag((short)128,(short)32, 2, _lenRef, true))
         {
            // decode actual content
            _bytedecoded = _b.getByteCount();

            // Same steps for [2], which holds a PostalAddress.
            postalAdddress = new PostalAddress();
            postalAdddress.decode(_b, true, _lenRef.value);
            _bytedecoded = _b.getByteCount() - _bytedecoded;

         try {
            // defensive code for indefinite length encodings
            if (_bytedecoded != _lenRef.value && _lenRef.value != -9999)
               throw new Asn1InvalidLengthException();
            if (_lenRef.value == -9999)
               matchTag(_b, Asn1Tag.EOC);
         }
         catch(Asn1Exception _v){ throw _v;}
         }

      try {
         _valAvail = (! _context.expired());
      }
      catch(Asn1Exception _v){ throw _v;}
      try {
         if (_valAvail)
         {
            try {
               _tag = _b.peekTag();
               }
            catch(Asn1Exception _v){ throw _v;}
            // A remaining [0] to [2] tag means the members were out of order. For input [1] then
            // [0], the [0] test fails first, [1] is read, [2] fails, and [0] is found here.
            if (    _tag.equals((short)128,(short)32, 0)
                 || _tag.equals((short)128,(short)32, 1)
                 || _tag.equals((short)128,(short)32, 2))
            {
               throw new Asn1SeqOrderException();
            }
         }
      }
      catch(Asn1Exception _v){ throw _v;}
      // An indefinite-length SEQUENCE ends with an end-of-contents marker that must be consumed.
      if (_explicit && _len == -9999)
         matchTag(_b, Asn1Tag.EOC);
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
   {
      int _bytes = 0;
      int _bytesthisencoding = 0;
      //create back to front

   // optional, explicitly tagged member
   if (postalAdddress != null)
   {
      // The last member goes first into the back-to-front buffer, and its size sets the [2]
      // wrapper length, e.g. a 20-byte postal address gets a [2] header of length 20.
      _bytesthisencoding = postalAdddress.encode(_b, true);
      _bytes += _bytesthisencoding;

      // Encode the Tag
      _bytes += _b.encodeTagAndLength((short)128,(short)32, 2, _bytesthisencoding);
   }

   // optional, explicitly tagged member
   if (localityName != null)
   {
      _bytesthisencoding = localityName.encode(_b, true);
      _bytes += _bytesthisencoding;

      // Encode the Tag
      _bytes += _b.encodeTagAndLength((short)128,(short)32, 1, _bytesthisencoding);
   }

   // optional, explicitly tagged member
   if (countryName != null)
   {
      _bytesthisencoding = countryName.encode(_b, true);
      _bytes += _bytesthisencoding;

      // Encode the Tag
      _bytes += _b.encodeTagAndLength((short)128,(short)32, 0, _bytesthisencoding);
   }

      // explicitely tagged members may sometimes require a length
      if (_explicit)
      {
         // With all members null, _bytes is 0, giving an empty SEQUENCE.
         _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
      }

      return _bytes;
   }

   public void init()
   {
      countryName = null;
      localityName = null;
      postalAdddress = null;
   }

   public void print(java.io.PrintStream _ps, String _tag, int _level)
   {
           indent(_ps, _level);
           // Members print one level deeper, each only when non-null.
           _ps.println(_tag + labels[0]);

               if (countryName != null)
                  countryName.print(_ps, labels[1], _level + 1);

            try {
               if (localityName != null)
                  localityName.print(_ps, labels[2], _level + 1);
            }
            catch(Asn1InvalidLengthException _v){ throw _v;}

            try {
               if (postalAdddress != null)
                  postalAdddress.print(_ps, labels[3], _level + 1);
            }
            catch(Asn1InvalidLengthException _v){ throw _v;}

        indent(_ps, _level);
        _ps.println("");
  }
}
