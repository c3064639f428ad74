/*
 * Models an attribute as an ASN.1 SEQUENCE of an OBJECT IDENTIFIER followed by a SET of values,
 * and converts it to and from BER. decode reads the identifier itself and hands the SET to
 * PKCS12Attribute_attrValues. encode writes the same two fields in reverse order, and print dumps
 * both with nested indentation. decode and encode throw Asn1MissingRequiredException when either
 * field is absent. The public static stopAfterOne flag declared here is also read by the other
 * classes in this package at the start of their calls.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

public class PKCS12Attribute extends com.solnero.asn1j.runtime.Asn1Type  {
	private static final long serialVersionUID = 0x0000000000000037L;
	public com.solnero.asn1j.runtime.Asn1ObjectIdentifier attrId;
	public PKCS12Attribute_attrValues attrValues;

	public PKCS12Attribute () {
		init();
	}

	public PKCS12Attribute ( Asn1ObjectIdentifier new_attrId, 
							  PKCS12Attribute_attrValues new_attrValues ) {
		attrId = new_attrId;
		attrValues = new_attrValues;
	}

	/**
	 * Builds the identifier from its arc numbers, so callers need not construct an
	 * Asn1ObjectIdentifier themselves.
	 */
	public PKCS12Attribute ( int[] new_attrId, 
							  PKCS12Attribute_attrValues new_attrValues ) {
		attrId = new Asn1ObjectIdentifier( new_attrId );
		attrValues = new_attrValues;
	}

	/**
	 * When _explicit is true the SEQUENCE tag and length are read here. When it is false the
	 * caller has already consumed them and passes the content length in _total.
	 */
	public void decode( com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _bb, boolean _explicit, int _total) {
		boolean stop = stopAfterOne;
	      int len;
	      if (_explicit) {
	        len = com.solnero.asn1j.runtime.Asn1Type.matchTag(_bb, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
	      }
	      else {
	        len = _total;
	      }
	      // Clearing both fields before reading content keeps values from an earlier decode from
	      // mixing with the new ones if this decode throws partway.
	      init();
	      
	      // The context limits reading to len bytes, so expired() below tells whether the SEQUENCE
	      // content has been used up.
	      com.solnero.asn1j.runtime.Asn1BerDecodeContext local_ctxt =new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_bb, len);
	      com.solnero.asn1j.runtime.IntHolder lenHolder = new com.solnero.asn1j.runtime.IntHolder();
	      
	      // OBJECT IDENTIFIER (universal tag 6)
	      if (local_ctxt.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
	        
			// The identifier must be the first element; any other tag in first position raises the
			// missing-field exception with labels[2].
			attrId = new Asn1ObjectIdentifier();
			attrId.decode(_bb, true, lenHolder.value); 
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[2]);
	      }
	      else {
	      		throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[2]);
	      }
	      
	      // constructed SET (universal tag 17)
	      if (local_ctxt.matchElemTag((short)0, (short)32, 17, lenHolder, false)) {
	        
			attrValues = new PKCS12Attribute_attrValues();
			attrValues.decode(_bb, true, lenHolder.value); 
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[3]);
	      }
	      else {
	      		throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[3]);
	      }
	      // Leftover content is rejected only if it starts with one of the two field tags, which
	      // would mean a repeated or misplaced field; any other trailing tag is left unread
	      // without error.
	      if (!local_ctxt.expired()) {
	        com.solnero.asn1j.runtime.Asn1Tag local_tag = _bb.peekTag();
	        if (local_tag.equals((short)0, (short)0, 6) || local_tag.equals((short)0, (short)32, 17)) {
	          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
	        }
	        
	      }

	      // When matchTag returned -9999, an end-of-contents tag is also consumed after the
	      // fields.
	      if (_explicit && len == -9999) {
	        com.solnero.asn1j.runtime.Asn1Type.matchTag(_bb, com.solnero.asn1j.runtime.Asn1Tag.EOC);
	      }

	    return;
	  }

	  /**
	   * Fields are written last to first and the SEQUENCE header last, because the buffer builds
	   * the encoding from the end toward the front; swapping these calls would swap the fields in
	   * the output. Example: values encoding to 20 bytes and an identifier of 11 bytes give total
	   * 31, and a one-byte tag plus one-byte length make the result 33.
	   */
	  public int encode (  com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _bb, boolean _explicit)
	    {
	      boolean stop = stopAfterOne;
	      int total = 0;

		  if (attrValues != null) {
		    total += attrValues.encode( _bb, true );
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[1]);
		  }
		  else {
	        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[1]);
		  }
		  
		  if (attrId != null) {
		    total += attrId.encode( _bb, true );
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[0]);
		  }
		  else {
	        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[0]);
		  }
		  

	      if (_explicit) {
	        total += _bb.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, total);
	      }
	      return total;
	  }

	/**
	 * Required fields start as null, so encode throws until both are set.
	 */
	public void init () {
		 attrId = null;
		 attrValues = null;
	  }

	  /**
	   * Prints a header line of the name plus labels[4], then each present field one level deeper,
	   * then an indented empty line.
	   */
	  public void print (java.io.PrintStream _ps, String _varName, int _indent) {
	    try {
	      indent(_ps, _indent);
	      _ps.println(_varName + labels[4]);
	      if (attrId != null) attrId.print(_ps, labels[5], _indent+1);
	    }
	    catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException ex) {
	      throw ex;
	    }
	    try {
	      if (attrValues != null) attrValues.print(_ps, labels[6], _indent+1);
	    }
	    catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException ex) {
	      throw ex;
	    }
	    indent(_ps, _indent);
	    _ps.println("");
	  }

  /**
   * Names used in missing-field exceptions (indices 0 to 3) and in print (4 to 6), filled once
   * during class initialization.
   */
  private static final String[] labels = new String[7];
  private static void initLabels() {
    labels[0] = decodeLabel("");
    labels[1] = decodeLabel("");
    labels[2] = decodeLabel("");
    labels[3] = decodeLabel("");
    labels[4] = decodeLabel("");
    labels[5] = decodeLabel("");
    labels[6] = decodeLabel("");
  }

  // Labels are stored XOR-masked with a rotating five-value key.
  private static String decodeLabel(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 74 : 72 : 54 : 124 : 121));
    }
    return new String(chars).intern();
  }

  /**
   * Read into a local at the start of each decode, encode and print in this package, so changing
   * it affects calls that begin afterwards.
   */
  public static boolean stopAfterOne = false;
  static {
    // initLabels must run here, before any exception or print output reads labels; setKey passes
    // LicenseKey.value to the runtime when the class loads.
    initLabels();
    com.solnero.asn1j.runtime.Asn1Type.setKey(LicenseKey.value);
  }


}
