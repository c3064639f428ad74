/*
 * Models an ASN.1 SEQUENCE of a salt OCTET STRING followed by an iterations INTEGER, with BER
 * decode, encode and print following the same pattern as PKCS12Attribute. decode requires the two
 * fields in that order. encode writes them in reverse into a buffer that fills from the end. Both
 * throw Asn1MissingRequiredException when a field is missing. The class reads
 * PKCS12Attribute.stopAfterOne but keeps its own label table and decoding routine.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

public class PKCS12PbeParams extends com.solnero.asn1j.runtime.Asn1Type  {
	private static final long serialVersionUID = 0x0000000000000037L;
	public com.solnero.asn1j.runtime.Asn1OctetString salt;
	public com.solnero.asn1j.runtime.Asn1Integer iterations;

	public PKCS12PbeParams () {
		init();
	}

	public PKCS12PbeParams (
            com.solnero.asn1j.runtime.Asn1OctetString new_salt,
            com.solnero.asn1j.runtime.Asn1Integer new_iterations ) {
		salt = new_salt;
		iterations = new_iterations;
	}

	/**
	 * Wraps raw values: the salt bytes go into an Asn1OctetString and the long count into an
	 * Asn1Integer.
	 */
	public PKCS12PbeParams (
      byte[] new_salt,
      long new_iterations ) {
                salt = new com.solnero.asn1j.runtime.Asn1OctetString( new_salt );
		iterations = new com.solnero.asn1j.runtime.Asn1Integer( new_iterations );
	}

	/**
	 * _explicit true reads the SEQUENCE tag and length here; false takes the content length from
	 * _total.
	 */
	public void decode( com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _bb, boolean _explicit, int _total) {
		boolean stop = PKCS12Attribute.stopAfterOne;
	      int len;
	      if (_explicit) {
	        len = com.solnero.asn1j.runtime.Asn1Type.matchTag(_bb, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
	      }
	      else {
	        len = _total;
	      }
	      // Resetting both fields first keeps an aborted decode from mixing values from an earlier
	      // decode with the new ones.
	      init();
	      
	      com.solnero.asn1j.runtime.Asn1BerDecodeContext local_ctxt =new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_bb, len);
	      com.solnero.asn1j.runtime.IntHolder lenHolder = new com.solnero.asn1j.runtime.IntHolder();
	      
	      // OCTET STRING (universal tag 4)
	      if (local_ctxt.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
	        
			// The salt must be the first element; any other tag there raises the missing-field
			// exception with labels[0].
			salt = new com.solnero.asn1j.runtime.Asn1OctetString();
			salt.decode(_bb, true, lenHolder.value); 
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[0]);
	      }
	      else {
	      		throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[0]);
	      }
	      
	      // INTEGER (universal tag 2)
	      if (local_ctxt.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
	        
			// The INTEGER must follow the salt directly, or labels[1] is reported as missing.
			iterations = new com.solnero.asn1j.runtime.Asn1Integer();
			iterations.decode(_bb, true, lenHolder.value); 
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[1]);
	      }
	      else {
	      		throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(_bb, labels[1]);
	      }
	      // Trailing content starting with an OCTET STRING or INTEGER tag means a repeated field
	      // and is rejected; other trailing tags are left unread without error.
	      if (!local_ctxt.expired()) {
	        com.solnero.asn1j.runtime.Asn1Tag local_tag = _bb.peekTag();
	        if (local_tag.equals((short)0, (short)0, 4) || local_tag.equals((short)0, (short)0, 2)) {
	          throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
	        }
	        
	      }

	      // A length of -9999 makes decode also consume an end-of-contents tag after the two
	      // fields.
	      if (_explicit && len == -9999) {
	        com.solnero.asn1j.runtime.Asn1Type.matchTag(_bb, com.solnero.asn1j.runtime.Asn1Tag.EOC);
	      }

	    return;
	  }

	  /**
	   * Iterations is written before the salt because the buffer grows toward the front. Example:
	   * an 8-byte salt encodes to 10 bytes, and 2048 (content 0x08 0x00) encodes to 4 bytes. That
	   * gives total 14, and the SEQUENCE tag and one-byte length bring the result to 16.
	   */
	  public int encode (  com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _bb, boolean _explicit)
	    {
	      boolean stop = PKCS12Attribute.stopAfterOne;
	      int total = 0;

		  if (iterations != null) {
		    total += iterations.encode( _bb, true );
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[2]);
		  }
		  else {
	        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[2]);
		  }
		  
		  if (salt != null) {
		    total += salt.encode( _bb, true );
	        if (stop) throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[3]);
		  }
		  else {
	        throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[3]);
		  }
		  

	      // The header length covers only the content bytes counted so far, which is why it is
	      // written after both fields.
	      if (_explicit) {
	        total += _bb.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, total);
	      }
	      return total;
	  }

	public void init () {
		salt = null;
		iterations = null;
	  }

	  /**
	   * Prints a header of the name plus labels[5], then the salt under labels[4] and the
	   * iterations under labels[6] one level deeper, skipping null fields.
	   */
	  public void print (java.io.PrintStream _ps, String _varName, int _indent) {
	    try {
	      indent(_ps, _indent);
	      _ps.println(_varName + labels[5]);
	      if (salt != null) salt.print(_ps, labels[4], _indent+1);
	    }
	    catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException ex) {
	      throw ex;
	    }
	    try {
	      if (iterations != null) iterations.print(_ps, labels[6], _indent+1);
	    }
	    catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException ex) {
	      throw ex;
	    }
	    indent(_ps, _indent);
	    _ps.println("");
	  }

  /**
   * Exception and print names for this class, indexed separately from PKCS12Attribute's labels.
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
      chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 6 : 103 : 60 : 32 : 79));
    }
    // Interning lets equal labels share one pooled String instance.
    return new String(chars).intern();
  }

  static {
    // Labels are filled before any method can read them, and LicenseKey.value is passed to the
    // runtime when the class loads.
    initLabels();
    com.solnero.asn1j.runtime.Asn1Type.setKey(LicenseKey.value);
  }

}
