/*
 * Models the to-be-signed body of a certificate revocation list as a BER SEQUENCE of seven
 * components, and converts it to and from bytes. decode reads the components front to back through
 * a decode context. It requires signature, issuer and thisUpdate, and takes version, nextUpdate,
 * revokedCertificates and the [0]-tagged extensions only when their tags appear. encode writes the
 * same components in reverse order, and each tag-and-length call comes after the content it
 * covers, so the buffer is built back to front. Both methods read the static
 * AlgorithmIdentifier.controlFlag, and decode may flip it, so results depend on that shared state.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList
    extends com.solnero.asn1j.runtime.Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Optional component: null means absent, so decode leaves it null and encode writes nothing for
   * it.
   */
  public Version version;
  public AlgorithmIdentifier signature;
  public Name issuer;
  public Time thisUpdate;
  public Time nextUpdate;
  public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
  /**
   * Carried under a context-specific constructed [0] tag, which encode adds around the extensions
   * and decode checks against the bytes consumed.
   */
  public Extensions crlExtensions;


      /**
       * Leaves every component null through init, ready for decode to fill.
       */
      public TBSCertList ()
      {
        init ();
      }


      /**
       * Sets only the three components that encode insists on; the optional ones stay null and are
       * omitted from the encoding.
       */
      public TBSCertList (AlgorithmIdentifier signature, Name issuer, Time thisUpdate)
      {
        this.signature = signature;
        this.issuer = issuer;
        this.thisUpdate = thisUpdate;
      }


      public TBSCertList (Version version, AlgorithmIdentifier signature, Name issuer, Time thisUpdate, Time nextUpdate, _SeqOfTBSCertList_revokedCertificates_element revokedCertificates, Extensions crlExtensions)
      {
        this.version = version;
        this.signature = signature;
        this.issuer = issuer;
        this.thisUpdate = thisUpdate;
        this.nextUpdate = nextUpdate;
        this.revokedCertificates = revokedCertificates;
        this.crlExtensions = crlExtensions;
      }


      /**
       * Same as the constructor above, except the plain number is wrapped in a new Version.
       */
      public TBSCertList (long version, AlgorithmIdentifier signature, Name issuer, Time thisUpdate, Time nextUpdate, _SeqOfTBSCertList_revokedCertificates_element revokedCertificates, Extensions crlExtensions)
      {
        this.version = new Version (version);
        this.signature = signature;
        this.issuer = issuer;
        this.thisUpdate = thisUpdate;
        this.nextUpdate = nextUpdate;
        this.revokedCertificates = revokedCertificates;
        this.crlExtensions = crlExtensions;
      }


  /**
   * Nulls every component so that a reused object keeps nothing from an earlier decode; components
   * missing from the input stay null.
   */
  public void init ()
  {
    version = null;
    signature = null;
    issuer = null;
    thisUpdate = null;
    nextUpdate = null;
    revokedCertificates = null;
    crlExtensions = null;
  }


  @Override
  public void decode (Asn1BerDecodeBuffer pBuf,
                      boolean explicit,
                      int implicitLength)

  {
    // shared control flag; when set, decoding stops with a missing-element error
    boolean flag = AlgorithmIdentifier.controlFlag;

    // With an explicit tag, the outer SEQUENCE header is consumed here and its length bounds the
    // context; otherwise the caller's implicitLength is used.
    if (explicit)
    {
      try {
        implicitLength = matchTag (pBuf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    init ();

    Asn1BerDecodeContext lvctxt = new Asn1BerDecodeContext (pBuf, implicitLength);
    IntHolder lvhexpDem = new IntHolder ();
    Asn1Tag lvtag;

    try {
      // Checks for a universal primitive INTEGER (tag 2) and stores the element length in
      // lvhexpDem; on any other tag version is treated as absent and decoding moves on to
      // signature.
      if (lvctxt.matchElemTag ((short)0, (short)0, 2, lvhexpDem, false)) {
        version = new Version ();
        version.decode (pBuf, true, lvhexpDem.value);
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    try {
      // Class 0, constructed form 32, tag 16 is a universal SEQUENCE; signature is required, so a
      // mismatch throws.
      if (lvctxt.matchElemTag ((short)0, (short)32, 16, lvhexpDem, false)) {
        signature = new AlgorithmIdentifier ();
        signature.decode (pBuf, true, lvhexpDem.value);
      }
      else throw new Asn1MissingRequiredException (pBuf, fieldNames[11]);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    // flag was read once on entry; when it is set, decoding stops here even though signature was
    // found.
    if (flag) throw new Asn1MissingRequiredException (pBuf, fieldNames[11]);

    try {
      // issuer carries the same SEQUENCE tag as signature, so only its position tells the two
      // apart.
      if (lvctxt.matchElemTag ((short)0, (short)32, 16, lvhexpDem, false)) {
        issuer = new Name ();
        issuer.decode (pBuf, true, lvhexpDem.value);
      }
      else throw new Asn1MissingRequiredException (pBuf, fieldNames[9]);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    if (flag) throw new Asn1MissingRequiredException (pBuf, fieldNames[9]);

    // If the context holds no more bytes after issuer, the required thisUpdate cannot be present.
    if (lvctxt.expired ()) {
      throw new Asn1MissingRequiredException (pBuf, fieldNames[10]);
    }

    try {
      lvtag = pBuf.peekTag ();
      // Peeks without consuming and accepts UTCTime (23) or GeneralizedTime (24); Time.decode then
      // reads the tag itself.
      if (lvtag.equals ((short)0, (short)0, 23) || lvtag.equals ((short)0, (short)0, 24)) {
        thisUpdate = new Time ();
        thisUpdate.decode (pBuf, true, lvhexpDem.value);
      }
      else throw new Asn1MissingRequiredException (pBuf, fieldNames[8]);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    if (flag) throw new Asn1MissingRequiredException (pBuf, fieldNames[8]);

    try {
      // nextUpdate is read only while bytes remain and the next tag is a time type; otherwise it
      // stays null.
      if (!lvctxt.expired ()) {
        lvtag = pBuf.peekTag ();
        if (lvtag.equals ((short)0, (short)0, 23) || lvtag.equals ((short)0, (short)0, 24)) {
          nextUpdate = new Time ();
          nextUpdate.decode (pBuf, true, lvhexpDem.value);
        }
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    try {
      // A SEQUENCE here can only be the revoked list, because the time tags checked just before
      // are different.
      if (lvctxt.matchElemTag ((short)0, (short)32, 16, lvhexpDem, false)) {
        revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element ();
        revokedCertificates.decode (pBuf, true, lvhexpDem.value);
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    // After the [0] content is decoded, the bytes consumed must equal the length from its header;
    // the check is skipped when that length is -9999.
    if (lvctxt.matchElemTag ((short)128, (short)32, 0, lvhexpDem, true)) {
      int lvsavedBytes = pBuf.getByteCount ();
      crlExtensions = new Extensions ();
      crlExtensions.decode (pBuf, true, lvhexpDem.value);
      try {
        if ((pBuf.getByteCount () - lvsavedBytes != lvhexpDem.value) && (lvhexpDem.value != -9999))
          throw new Asn1InvalidLengthException ();
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }

    // Bytes left over are an ordering error only if their tag is INTEGER, SEQUENCE or [0], tags
    // this sequence accepts at an earlier position; other tags pass without an error.
    try {
      if (!lvctxt.expired ()) {
        lvtag = pBuf.peekTag ();
        if (lvtag.equals ((short)0, (short)0, 2) || lvtag.equals ((short)0, (short)32, 16) || lvtag.equals ((short)128, (short)32, 0))
        {
          throw new Asn1SeqOrderException ();
        }
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    // Writes the inverse of the value read on entry back to the shared flag when controlState is
    // nonzero; for example, entering with false stores true, so the next decode stops after
    // signature and the next encode stops after thisUpdate.
    if (BaseASNWrapper.controlState != 0)
      AlgorithmIdentifier.controlFlag = !flag;
  }



  @Override
  public int encode (Asn1BerEncodeBuffer pBuf, boolean explicit)

  {
    // shared control flag; when set, encoding stops with a missing-element error
    boolean flag = AlgorithmIdentifier.controlFlag;
    // lvenccnt holds the size of the component just written and lvencodeLen the running total of
    // content bytes.
    int lvenccnt = 0, lvencodeLen = 0;

    // Extensions are written first, then their [0] tag and length, sized from lvenccnt, are added
    // in front of them.
    if (crlExtensions != null) {
      lvenccnt = crlExtensions.encode (pBuf, true);
      lvencodeLen += lvenccnt;
      lvencodeLen += pBuf.encodeTagAndLength ((short)128, (short)32, 0, lvenccnt);
    }

    if (revokedCertificates != null) {
      lvenccnt = revokedCertificates.encode (pBuf, true);
      lvencodeLen += lvenccnt;
    }

    if (nextUpdate != null) {
      lvenccnt = nextUpdate.encode (pBuf, true);
      lvencodeLen += lvenccnt;
    }

    // A null thisUpdate throws before issuer, signature or version are written.
    if (thisUpdate != null) {
      lvenccnt = thisUpdate.encode (pBuf, true);
      lvencodeLen += lvenccnt;
    }
    else throw new Asn1MissingRequiredException (fieldNames[14]);

    // Same shared-flag stop as in decode, applied after each required component.
    if (flag) throw new Asn1MissingRequiredException (fieldNames[14]);

    if (issuer != null) {
      lvenccnt = issuer.encode (pBuf, true);
      lvencodeLen += lvenccnt;
    }
    else throw new Asn1MissingRequiredException (fieldNames[12]);

    if (flag) throw new Asn1MissingRequiredException (fieldNames[12]);

    if (signature != null) {
      lvenccnt = signature.encode (pBuf, true);
      lvencodeLen += lvenccnt;
    }
    else throw new Asn1MissingRequiredException (fieldNames[13]);

    if (flag) throw new Asn1MissingRequiredException (fieldNames[13]);

    if (version != null) {
      lvenccnt = version.encode (pBuf, true);
      lvencodeLen += lvenccnt;
    }
 
    // The SEQUENCE header covers all content; for example, components totalling 300 bytes get a
    // header with length 300, and the return value is 300 plus the header's own size.
    if (explicit)
      lvencodeLen += pBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, lvencodeLen);

    return lvencodeLen;
  }



  /**
   * Compares the seven components in order; two nulls count as equal, and null against non-null as
   * unequal.
   */
  @Override
  public boolean equals (Object pobj)
  {
    if (this == pobj) return true;
    if (!(pobj instanceof TBSCertList)) return false;

    TBSCertList lvtmp_TBSCertList = (TBSCertList)pobj;
    if (version == null) {
      if (lvtmp_TBSCertList.version != null) return false;
    }
    else if (!version.equals (lvtmp_TBSCertList.version)) return false;

    if (signature == null) {
      if (lvtmp_TBSCertList.signature != null) return false;
    }
    else if (!signature.equals (lvtmp_TBSCertList.signature)) return false;

    if (issuer == null) {
      if (lvtmp_TBSCertList.issuer != null) return false;
    }
    else if (!issuer.equals (lvtmp_TBSCertList.issuer)) return false;

    if (thisUpdate == null) {
      if (lvtmp_TBSCertList.thisUpdate != null) return false;
    }
    else if (!thisUpdate.equals (lvtmp_TBSCertList.thisUpdate)) return false;

    if (nextUpdate == null) {
      if (lvtmp_TBSCertList.nextUpdate != null) return false;
    }
    else if (!nextUpdate.equals (lvtmp_TBSCertList.nextUpdate)) return false;

    if (revokedCertificates == null) {
      if (lvtmp_TBSCertList.revokedCertificates != null) return false;
    }
    else if (!revokedCertificates.equals (lvtmp_TBSCertList.revokedCertificates)) return false;

    if (crlExtensions == null) {
      if (lvtmp_TBSCertList.crlExtensions != null) return false;
    }
    else if (!crlExtensions.equals (lvtmp_TBSCertList.crlExtensions)) return false;

    return true;
  }



  /**
   * Skips null components, so equal objects, which have nulls in the same places, always produce
   * the same hash.
   */
  @Override
  public int hashCode ()
  {
    int lvhash = 1;
    if (version != null) lvhash = 31*lvhash + version.hashCode ();
    if (signature != null) lvhash = 31*lvhash + signature.hashCode ();
    if (issuer != null) lvhash = 31*lvhash + issuer.hashCode ();
    if (thisUpdate != null) lvhash = 31*lvhash + thisUpdate.hashCode ();
    if (nextUpdate != null) lvhash = 31*lvhash + nextUpdate.hashCode ();
    if (revokedCertificates != null) lvhash = 31*lvhash + revokedCertificates.hashCode ();
    if (crlExtensions != null) lvhash = 31*lvhash + crlExtensions.hashCode ();
    return lvhash;
  }



  /**
   * Prints a header line, then each present component one level deeper, then an indented empty
   * line.
   */
  @Override
  public void print (java.io.PrintStream pps, String tag, int level)
  {
    indent (pps, level);
    pps.println (tag + fieldNames[1]);

    if (version != null) version.print (pps, fieldNames[4], level + 1);
    if (signature != null) signature.print (pps, fieldNames[2], level + 1);
    if (issuer != null) issuer.print (pps, fieldNames[3], level + 1);
    if (thisUpdate != null) thisUpdate.print (pps, fieldNames[0], level + 1);
    if (nextUpdate != null) nextUpdate.print (pps, fieldNames[7], level + 1);
    if (revokedCertificates != null) revokedCertificates.print (pps, fieldNames[5], level + 1);
    if (crlExtensions != null) crlExtensions.print (pps, fieldNames[6], level + 1);

    indent (pps, level);
    pps.println ("");
  }


  /**
   * Filled once at class load; decode, encode and print pass its entries as labels.
   */
  private static final String[] fieldNames;
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[15];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] array = encoded[n].toCharArray ();
      int c = 0;
      // each character is XORed with a mask repeating every five positions
      if (array.length > 0) do
      {
        int m = c % 5;
        array[c] = (char)(array[c] ^ (m == 0 ? 122 : m == 1 ? 1 : m == 2 ? 110 : m == 3 ? 81 : 61));
        c++;
      }
      while (c < array.length);
      // Interned so that identical names share one String instance.
      decoded[n] = new String (array).intern ();
    }
    fieldNames = decoded;
    // Hands KeyHolder.key to the base type's setKey as the last step of class initialisation.
    com.solnero.asn1j.runtime.Asn1Type.setKey (KeyHolder.key);
  }
}
