/*
 * Holds the fields of an attribute certificate info sequence and converts them to and from BER.
 * decode clears the fields with init, reads seven required elements in order and then two optional
 * ones into fresh objects. encode writes the fields last to first and can wrap them in a SEQUENCE
 * header. print writes an indented text dump. Error and print labels come from elementNames, built
 * once in the static block. When the static IssuerSerial.controlFlag is set, both decode and
 * encode throw right after handling their first required element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Fields are public and may be set directly or through the constructors; only issuerUniqueID and
 * extensions may be null when encoding.
 */
public class AttributeCertificateInfo extends Asn1Type
  {
    private static final long        serialVersionUID = 55;

    /**
     * Required; on decode it is read as a universal INTEGER and must come first.
     */
    public AttCertVersion            version;
    public Holder                    holder;
    public AttCertIssuer             issuer;
    public AlgorithmIdentifier       signature;
    public Asn1BigInteger            serialNumber;
    public AttCertValidityPeriod     attrCertValidityPeriod;
    /**
     * Required SEQUENCE; because extensions is also a SEQUENCE, decode treats the first SEQUENCE
     * after attributes as extensions.
     */
    public _SeqOfAttribute           attributes;
    /**
     * Optional; null means absent, and encode then skips it.
     */
    public Asn1BitString             issuerUniqueID;
    public Extensions                extensions;

    /**
     * Labels indexed by position; decode, encode and print each use their own indices into this
     * table, so reordering the entries changes every message and printed tag.
     */
    private static final String[]        elementNames;

    static
      {
       // Each entry is turned into a label by the loop below; the array length sets the size of
       // elementNames.
       String[] encoded = {
         "'kljz<",
         "=}mv~\"Vjr}+j",
         "'kljz<",
         "/lkm\\+jkI~\"q{vk7Hzmv!|",
         "/lkmv,mkzl",
         "&ws{z<",
         "8}mlv!v",
         "=qxq~:mmz",
         "/lkmv,mkzl",
         "=}mv~\"Vjr}+j",
         "'kljz<",
         "8}mlv!v",
         "&ws{z<",
         "=qxq~:mmz",
         "/lkm\\+jkI~\"q{vk7Hzmv!|",
         "8}mlv!v",
         "'kljz<",
         "=}mv~\"Vjr}+j",
         "/lkmv,mkzl",
         "=qxq~:mmz",
         "&ws{z<",
         "nc",
         "+`kzq=qpql",
         "/lkm\\+jkI~\"q{vk7Hzmv!|",
         "'kljz<Mqvn;}V["
       };
      // XOR-decode the element name table with a position-dependent key
      elementNames=new String[encoded.length];
      // Each string is handled on its own, so the key position restarts at zero for every entry.
      for (int n = 0; n < encoded.length; n++)
      {
        char[] text_char = encoded[n].toCharArray();
        for (int text_count = 0; text_count < text_char.length; text_count++)
        {
                   // Characters at positions 0, 5, 10 and so on use key 78, positions 1, 6, 11 use
                   // 24, and every other position uses 31.
                   text_char[text_count] = (char)(text_char[text_count] ^
                   ((text_count % 5 == 0) ? 78 :
                   (text_count % 5 == 1) ? 24 : 31));
        }
        // Interning lets equal labels share one String instance.
        elementNames[n]=new String(text_char).intern();
      }
      // Runs once per class load, after the table is built and before any instance can be created.
      Asn1Type.setKey(RuntimeKey.value);
    }

    /**
     * Leaves every field null, ready for decode or for direct assignment.
     */
    public AttributeCertificateInfo ()
    {
      init();
    }

    /**
     * Wraps the primitive version in a new AttCertVersion; issuerUniqueID and extensions stay
     * null, so encode omits them.
     */
    public AttributeCertificateInfo
    (
      long           version,
      Holder         holder,
      AttCertIssuer  issuer,
      AlgorithmIdentifier signature,
      Asn1BigInteger serialNumber,
      AttCertValidityPeriod attrCertValidityPeriod,
      _SeqOfAttribute         attributes)
    {
     this.version=new AttCertVersion(version);
     this.holder=holder;
     this.issuer=issuer;
     this.signature=signature;
     this.serialNumber=serialNumber;
     this.attrCertValidityPeriod=attrCertValidityPeriod;
     this.attributes=attributes;
    }

    /**
     * Same as the seven-argument long form but also sets the two optional fields, which may still
     * be passed as null.
     */
    public AttributeCertificateInfo
    (
      long version,
      Holder         holder,
      AttCertIssuer  issuer,
      AlgorithmIdentifier signature,
      Asn1BigInteger serialNumber,
      AttCertValidityPeriod attrCertValidityPeriod,
      _SeqOfAttribute         attributes,
      Asn1BitString issuerUniqueID,
      Extensions   extensions)
    {
     this.version=new AttCertVersion(version);
     this.holder=holder;
     this.issuer=issuer;
     this.signature=signature;
     this.serialNumber=serialNumber;
     this.attrCertValidityPeriod=attrCertValidityPeriod;
     this.attributes=attributes;
     this.issuerUniqueID=issuerUniqueID;
     this.extensions=extensions;
    }


    /**
     * Stores the given version object as is; optional fields stay null.
     */
    public AttributeCertificateInfo
    (
      AttCertVersion version,
      Holder         holder,
      AttCertIssuer  issuer,
      AlgorithmIdentifier signature,
      Asn1BigInteger serialNumber,
      AttCertValidityPeriod attrCertValidityPeriod,
      _SeqOfAttribute         attributes)
    {
      this.version=version;
     this.holder=holder;
     this.issuer=issuer;
     this.signature=signature;
     this.serialNumber=serialNumber;
     this.attrCertValidityPeriod=attrCertValidityPeriod;
     this.attributes=attributes;
    }

    public AttributeCertificateInfo
    (
      AttCertVersion version,
      Holder         holder,
      AttCertIssuer  issuer,
      AlgorithmIdentifier signature,
      Asn1BigInteger serialNumber,
      AttCertValidityPeriod attrCertValidityPeriod,
      _SeqOfAttribute         attributes,
      Asn1BitString issuerUniqueID,
      Extensions   extensions)
    {
      this.version=version;
     this.holder=holder;
     this.issuer=issuer;
     this.signature=signature;
     this.serialNumber=serialNumber;
     this.attrCertValidityPeriod=attrCertValidityPeriod;
     this.attributes=attributes;
     this.issuerUniqueID=issuerUniqueID;
     this.extensions=extensions;
    }


    /**
     * The boolean argument says whether the outer SEQUENCE tag is still in the buffer; if false,
     * anLen must already hold the content length.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer           decodeBuffer,boolean explicit,int anLen)
    {
      // Read once, so a change to the flag during decoding has no effect on this call.
      boolean flag = IssuerSerial.controlFlag;

      // matchTag consumes the SEQUENCE tag and length and returns the content length, which
      // replaces the caller's anLen.
      if (explicit)
        try {
              anLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ane) {
              throw ane;
            }

      // Clears any values from an earlier decode so optional fields that are absent end up null.
      init ();
      // The context limits element matching to anLen bytes of content, so reading stops at the end
      // of this sequence.
      Asn1BerDecodeContext dctb = new Asn1BerDecodeContext (decodeBuffer, anLen);
      IntHolder tmplen = new IntHolder ();

   try {
       // Class 0, form 0, id 2 is a universal primitive INTEGER; matchElemTag consumes the tag and
       // puts the content length in tmplen.
       if (dctb.matchElemTag((short)0, (short)0x0, 2, tmplen, false))
       {
      this.version = new AttCertVersion ();
      this.version.decode(decodeBuffer, true, tmplen.value);
       }
       else
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[6]);
       // With the flag set, decoding always stops here after the counter is incremented, even when
       // version was read.
       if (flag)
       {
         BaseASNWrapper.counter++;
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[6]);
       }

       // Class 0, form 0x20, id 16 is a universal constructed SEQUENCE.
       if (dctb.matchElemTag((short)0x0, (short)0x20, 16, tmplen, false))
       {
      this.holder = new Holder ();
      this.holder.decode(decodeBuffer, true, tmplen.value);
       }
       else
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[5]);
       if (flag)
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[5]);

      // If the content ends after holder, the issuer and later required elements are reported
      // missing.
      if (dctb.expired() )
        throw new Asn1MissingRequiredException(decodeBuffer, elementNames[0]);

            // peekTag does not consume the tag, so issuer.decode is called with explicit true and
            // reads its own tag.
            Asn1Tag tmpTag = decodeBuffer.peekTag();

            // The issuer is accepted either as a plain SEQUENCE or as a context-specific
            // constructed [0] element.
            if(     tmpTag.equals((short)0, (short)0x20, 16) ||
                    tmpTag.equals((short)0x80, (short)0x20, 0)
                    ){
                  this.issuer = new AttCertIssuer ();
                  this.issuer.decode(decodeBuffer, true, tmplen.value);
            }
    else throw new Asn1MissingRequiredException(decodeBuffer, elementNames[2]);
       if (flag)
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[2]);

        // signature and serialNumber are matched in this order; an INTEGER arriving before the
        // SEQUENCE fails here.
        if (dctb.matchElemTag((short)0, (short)0x20, 16, tmplen, false))
        {
        this.signature = new AlgorithmIdentifier ();
        this.signature.decode(decodeBuffer, true, tmplen.value);
        }
      else
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[7]);
       if (flag)
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[7]);

        // Both version and serialNumber use the INTEGER tag, so only their position tells them
        // apart.
        if (dctb.matchElemTag((short)0, (short)0x0, 2, tmplen, false))
        {
        this.serialNumber = new Asn1BigInteger ();
        this.serialNumber.decode(decodeBuffer, true, tmplen.value);
        }
      else
        throw new Asn1MissingRequiredException(decodeBuffer, elementNames[1]);
       if (flag)
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[1]);

        if (dctb.matchElemTag((short)0, (short)0x20, 16, tmplen, false))
        {
        this.attrCertValidityPeriod = new AttCertValidityPeriod ();
        this.attrCertValidityPeriod.decode(decodeBuffer, true, tmplen.value);
        }
      else
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[3]);
       if (flag)
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[3]);

        // If the validity period and attributes were swapped, both are SEQUENCEs and would be
        // decoded as the wrong types.
        if (dctb.matchElemTag((short)0, (short)0x20, 16, tmplen, false))
        {
        this.attributes = new _SeqOfAttribute ();
        this.attributes.decode(decodeBuffer, true, tmplen.value);
        }
      else
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[4]);
       if (flag)
         throw new Asn1MissingRequiredException(decodeBuffer, elementNames[4]);

        // Optional: a non-matching tag is left unread and the field stays null.
        if(dctb.matchElemTag((short)0, (short)0x0, 3, tmplen, false))
        {
        this.issuerUniqueID = new Asn1BitString ();
        this.issuerUniqueID.decode(decodeBuffer, true, tmplen.value);
        }

    // Optional: read only if a SEQUENCE follows, whether or not issuerUniqueID was present.
    if (dctb.matchElemTag((short)0, (short)0x20, 16, tmplen, false))
    {
    this.extensions = new Extensions ();
    this.extensions.decode(decodeBuffer, true, tmplen.value);
      }

        // Content left after the last known element is checked but not consumed.
        if (!dctb.expired() )
   {
        tmpTag = decodeBuffer.peekTag();
        // An INTEGER, SEQUENCE or BIT STRING here means a known element appeared out of order; any
        // other tag is left in the buffer without error.
        if(
          tmpTag.equals((short)0, (short)0x0, 2) ||
          tmpTag.equals((short)0, (short)0x20, 16) ||
                      tmpTag.equals((short)0, (short)0x0, 3)
                  )
              throw new Asn1SeqOrderException();
   }
   }
    catch (Asn1Exception ane) {
      throw ane;
    }


    }

    /**
     * Returns the number of bytes written, including the outer header when explicit is true.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer           encodeBuffer, boolean explicit)
    {
      // When set, encoding throws right after the attributes are written.
      boolean flag = IssuerSerial.controlFlag;
        int totalLen = 0;

         // Fields go in reverse order, because the encode buffer fills from the end and the final
         // bytes must read version first.
         if (this.extensions != null) {
        totalLen += this.extensions.encode(encodeBuffer, true);
           }

        if (this.issuerUniqueID != null) {
        totalLen += this.issuerUniqueID.encode(encodeBuffer, true);
                }

         // From here each required field that is null throws a missing-required exception before
         // the remaining fields are written.
         if (this.attributes != null) {
        totalLen += this.attributes.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[8]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[8]);

         if (this.attrCertValidityPeriod != null) {
        totalLen += this.attrCertValidityPeriod.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[14]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[14]);

         if (this.serialNumber != null) {
        totalLen += this.serialNumber.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[9]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[9]);

         if (this.signature != null) {
        totalLen += this.signature.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[13]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[13]);

         if (this.issuer != null) {
        totalLen += this.issuer.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[10]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[10]);

         if (this.holder != null) {
        totalLen += this.holder.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[12]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[12]);

         if (this.version != null) {
        totalLen += this.version.encode(encodeBuffer, true);
           }
    else throw new Asn1MissingRequiredException(elementNames[11]);
         if (flag)
           throw new Asn1MissingRequiredException(elementNames[11]);

      // For example, 200 content bytes get a tag byte and a two-byte long-form length (0x30 0x81
      // 0xC8), so 203 is returned.
      if (explicit)
        totalLen += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);

      // Callers add this to their own totals when nesting this sequence in an outer structure.
      return totalLen;
    }

    /**
    * Initialize all the fields in this AttributeCertificateInfo.
    */
    public void init ()
    {
      // Clearing every field lets decode tell absent optional elements apart from values left over
      // from earlier use.
      this.version = null;
      this.holder = null;
      this.issuer = null;
      this.signature = null;
      this.serialNumber = null;
      this.attrCertValidityPeriod = null;
      this.attributes = null;
      this.issuerUniqueID = null;
      this.extensions = null;
    }

    /**
     * Writes the header line at the given indent, each non-null field one level deeper, then a
     * closing brace; null fields are skipped silently.
     */
    @Override
    public void print (PrintStream ps, String tag, int indent)
    {
try {
      indent (ps, indent);
      // The tag from the caller is printed before the opening label, so a parent can name this
      // nested value.
      ps.println (tag + elementNames[21]);
    // Fields print in sequence order, which is not the order their labels appear in elementNames.
    if (this.version != null)
      this.version.print(ps, elementNames[15], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.holder != null)
      this.holder.print(ps, elementNames[20], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.issuer != null)
      this.issuer.print(ps, elementNames[16], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.signature != null)
      this.signature.print(ps, elementNames[19], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.serialNumber != null)
      this.serialNumber.print(ps, elementNames[17], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.attrCertValidityPeriod != null)
      this.attrCertValidityPeriod.print(ps, elementNames[23], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.attributes != null)
      this.attributes.print(ps, elementNames[18], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.issuerUniqueID != null)
      this.issuerUniqueID.print(ps, elementNames[24], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }
try {
    if (this.extensions != null)
      this.extensions.print(ps, elementNames[22], indent + 1);
          }
    catch (Asn1MissingRequiredException ane) {
      throw ane;
    }

      // The closing brace goes back to the caller's indent so it lines up with the header line.
      indent (ps, indent);
      ps.println ("}");
    }
  }
