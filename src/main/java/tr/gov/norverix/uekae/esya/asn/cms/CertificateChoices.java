/*
 * Represents the CMS CertificateChoices CHOICE, which holds one alternative chosen by a choiceID
 * of 1 to 5 that matches the public constants. decode reads the leading tag and length and picks
 * the alternative from the tag. The chosen alternative then reads its own contents, and decode
 * checks that the bytes consumed equal the stated length. encode dispatches on choiceID and writes
 * the alternative's body; for the context-tagged alternatives it also writes an implicit
 * constructed [0] to [3] header. getElemName and print map the same IDs to label strings, and the
 * static block installs a runtime key in Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Option numbers stored in choiceID; decode, encode and getElemName use the same literal
	 * values 1 to 5, so these constants and those literals must change together.
	 */
	public static final byte _CERTIFICATE = 1;
	public static final byte _EXTENDEDCERTIFICATE = 2;
	public static final byte _V1ATTRCERT = 3;
	public static final byte _V2ATTRCERT = 4;
	public static final byte _OTHER = 5;
	
  public CertificateChoices() {
  }

  /**
   * Sets both the option number and its value; element must be of the class that matches t,
   * because encode casts getElement() according to choiceID.
   */
  public CertificateChoices(byte t, Asn1Type element) {
    setElement (t, element);
  }

  public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) {
    // The flag is read once at entry, so a change made while this call runs has no effect on it.
    int flag = CMSVersion.controlFlag;
    Asn1Tag __id;

    __id = new Asn1Tag ();

    int __expLen;

    // Marks the position so that the untagged Certificate case can rewind and let Certificate read
    // its own SEQUENCE header.
    __b.mark (8);
    __expLen = __b.decodeTagAndLength (__id);
    // Byte count just after the header; at the end it is used to measure how many content bytes
    // the chosen alternative consumed.
    int __startCount = __b.getByteCount ();

    // A universal constructed SEQUENCE means a plain Certificate; the buffer is rewound so that
    // Certificate.decode, called with explicit=true, matches the tag itself.
    if (__id.equals ((short)0, (short)0x20, 0x10)) {
      __b.reset ();
      Certificate element = new Certificate ();
      element.decode (__b, true, __expLen);
      setElement (1, element);
    }
    else if (__id.equals ((short)0x80, (short)0x20, 0)) {
    	ExtendedCertificate element = new ExtendedCertificate ();
      element.decode (__b, false, __expLen);
      setElement (2, element);

        /* If explicit/indefinite length, then match EOC -- */
        /* End Of Contents (eoc) tag (0x00 0x00) */
      if (__expLen == -9999) {
        Asn1Type.matchTag (__b, Asn1Tag.EOC);
      }
    }
    else if (__id.equals ((short)0x80, (short)0x20, 1)) {
      AttributeCertificateV1 element = new AttributeCertificateV1 ();
      element.decode (__b, false, __expLen);
      setElement (3, element);

        /* If explicit/indefinite length, then match EOC -- */
        /* End Of Contents (eoc) tag (0x00 0x00) */
      if (__expLen == -9999) {
        Asn1Type.matchTag (__b, Asn1Tag.EOC);
      }
    }
    else if (__id.equals ((short)0x80, (short)0x20, 2)) {
      AttributeCertificate element = new AttributeCertificate ();
      element.decode (__b, false, __expLen);
      setElement (4, element);

        /* If explicit/indefinite length, then match EOC -- */
        /* End Of Contents (eoc) tag (0x00 0x00) */
      if (__expLen == -9999) {
        Asn1Type.matchTag (__b, Asn1Tag.EOC);
      }
    }
    else if (__id.equals ((short)0x80, (short)0x20, 3)) {
      OtherCertificateFormat element = new OtherCertificateFormat ();
      element.decode (__b, false, __expLen);
      setElement (5, element);

        /* If explicit/indefinite length, then match EOC -- */
        /* End Of Contents (eoc) tag (0x00 0x00) */
      if (__expLen == -9999) {
        Asn1Type.matchTag (__b, Asn1Tag.EOC);
      }
    }
    else {
      // Any other tag is not one of the five alternatives, and decode fails before setElement is
      // called.
      throw new Asn1InvalidChoiceOptionException (__b, __id);
    }

    // a non-zero control flag rejects any decoded option
    if (flag != 0) {
      throw new Asn1InvalidChoiceOptionException (__b, __id);
    }
    
    // Example: a header stating 300 content bytes requires __endCount - __startCount to be 300.
    // For indefinite length (-9999) the check is skipped, because the EOC match has already found
    // the end of the content.
    int __endCount = __b.getByteCount ();
    int __count = (__endCount - __startCount);
    if ((__expLen != -9999) &&
       (__expLen != __count))
    {
      throw new Asn1InvalidLengthException ();
    }

  }
  
  public int encode(Asn1BerEncodeBuffer __b, boolean explicit) {
    int flag = CMSVersion.controlFlag;
    int __totalLength = 0;
    // with a non-zero control flag every case falls through to the next one
    switch (choiceID) {
      // Certificate carries its own SEQUENCE tag, so it is encoded with explicit=true and gets no
      // extra header.
      case 1:       /* certificate */
        __totalLength += ((Certificate)getElement ()).encode (__b, true);
        if (flag == 0) break;

      case 2:       /* extendedCertificate */
        // The tagged options are encoded without their own tag, and the returned body length is
        // then used to write the context-specific constructed header [0] to [3] in front of the
        // body.
        int extendedCertificate_implLen = ((ExtendedCertificate)getElement ()).encode (__b, false);
        __totalLength += extendedCertificate_implLen +
                          __b.encodeTagAndLength ((short)0x80, (short)0x20, 0, extendedCertificate_implLen);
        if (flag == 0) break;

      case 3:       /* v1AttrCert */
        int v1AttrCert_implLen = ((AttributeCertificateV1)getElement ()).encode (__b, false);
        __totalLength += v1AttrCert_implLen +
                          __b.encodeTagAndLength ((short)0x80, (short)0x20, 1, v1AttrCert_implLen);
        if (flag == 0) break;

      case 4:       /* v2AttrCert */
        int v2AttrCert_implLen = ((AttributeCertificate)getElement ()).encode (__b, false);
        __totalLength += v2AttrCert_implLen +
                          __b.encodeTagAndLength ((short)0x80, (short)0x20, 2, v2AttrCert_implLen);
        if (flag == 0) break;

      case 5:       /* other */
        int other_implLen = ((OtherCertificateFormat)getElement ()).encode (__b, false);
        __totalLength += other_implLen +
                          __b.encodeTagAndLength ((short)0x80, (short)0x20, 3, other_implLen);
        if (flag == 0) break;

      // An unset choice, or any ID outside 1 to 5, cannot be encoded and raises an invalid-option
      // error.
      case 0:       /* Selection not set */
      default:
        throw new Asn1InvalidChoiceOptionException ();
    }
    return __totalLength;
  }

  /**
   * Maps choiceID to the name used when printing the element; the label indexes do not follow the
   * option order, and any unknown ID gets labels[3].
   */
  public String getElemName() {
    switch (choiceID) {
      case 1:       /* certificate */
        return (labels[4]);
      case 2:       /* extendedCertificate */
        return (labels[2]);

      case 3:       /* v1AttrCert */
        return (labels[1]);

      case 4:       /* v2AttrCert */
        return (labels[5]);

      case 5:       /* other */
        return (labels[0]);

      default:
        return (labels[3]);
    }
  }
  
  /**
   * Each setter pairs the argument's type with its option number, which keeps choiceID and element
   * consistent for the casts in encode.
   */
  public void set_certificate (Certificate element) {
	    setElement (1, element);
	  }

	  public void set_extendedCertificate (ExtendedCertificate element) {
	    setElement (2, element);
	  }

	  public void set_v1AttrCert (AttributeCertificateV1 element) {
	    setElement (3, element);
	  }

	  public void set_v2AttrCert (AttributeCertificate element) {
	    setElement (4, element);
	  }

	  public void set_other (OtherCertificateFormat element) {
	    setElement (5, element);
	  }
	  
  public void print(PrintStream _ps, String _tag, int _level) {
	  /** Prints Choice including element */
	  try {
	    indent (_ps, _level);

	    _ps.println (_tag + labels[6]);

	    // An unset choice prints only the header line and the closing line.
	    if (element != null)
	      element.print (_ps, getElemName(), _level + 1);
	  }
	  catch (Asn1InvalidChoiceOptionException _e) {
	    throw _e;
	  }

	   indent (_ps, _level); _ps.println (""); 
  }

  /*------------- STRING TABLE --------------*/

  private static final String labels[];

  static {
    String[] encoded = { "", "", "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      labels[i] = decodeLabel(encoded[i]);
    }
    // Installs the runtime key once the class initialises, after labels has been built.
    Asn1Type.setKey(RuntimeKeySource.key);
  }

  // Each label is stored XOR-masked with a repeating five-value pattern.
  private static String decodeLabel(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 5) {
        case 0: mask = 22; break;
        case 1: mask = 52; break;
        case 2: mask = 92; break;
        case 3: mask = 85; break;
        default: mask = 91; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
  /*----------- END OF STRING TABLE ---------*/

}
