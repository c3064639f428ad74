/*
 * Reads and writes a BER SEQUENCE that holds a required mandatedUnsignedAttr followed by an
 * optional signPolExtensions. Both appear with the universal constructed SEQUENCE tag and no
 * context tag. Because the two tags are identical, decode tells them apart only by position: the
 * first SEQUENCE becomes mandatedUnsignedAttr and a second becomes signPolExtensions. encode
 * writes them in reverse order into the backward-growing buffer, and print lists them using the
 * static labels table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * This type represents the constraints that must be 
 * satisfied by those willing to verify digital signatures that are claimed to 
 * be signed according to the signature policy where this structure appears.
 *
 * */
public class VerifierRules
extends com.solnero.asn1j.runtime.Asn1Type {
	
	private static final long serialVersionUID = 0x37L;
	private static final String[] labels;
	/**
	 * Required: decode fails when it is absent, and encode throws when it is null.
	 */
	public CMSAttrs mandatedUnsignedAttr;
	/**
	 * Optional: null means it is left out of the encoding.
	 */
	public SignPolExtensions signPolExtensions;
	
	public VerifierRules () {
		init();
	}
	
	/**
	 * Leaves signPolExtensions null, so it is omitted on encode.
	 */
	public VerifierRules(CMSAttrs _mandatedUnsignedAttr) {
		this.mandatedUnsignedAttr = _mandatedUnsignedAttr;
	}
	
	public VerifierRules(CMSAttrs _mandatedUnsignedAttr, 
						SignPolExtensions _signPolExtensions) {
		this.mandatedUnsignedAttr = _mandatedUnsignedAttr;
		this.signPolExtensions = _signPolExtensions;
	}
	
	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer p_buf, boolean p_explicit,
			int p_len) {
		
		com.solnero.asn1j.runtime.Asn1Tag p_tmptag;
		boolean p_sorder = false;

		if(p_explicit) {
			try{
				p_len = com.solnero.asn1j.runtime.Asn1Type.matchTag(p_buf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;				
			}
		}
		// Clears both fields so a reused instance does not keep a signPolExtensions from an
		// earlier decode.
		init ();
		com.solnero.asn1j.runtime.Asn1BerDecodeContext p_lcontext
			= new com.solnero.asn1j.runtime.Asn1BerDecodeContext (p_buf, p_len);
		com.solnero.asn1j.runtime.IntHolder p_lenHolder
			= new com.solnero.asn1j.runtime.IntHolder ();
		try{
			// A missing first SEQUENCE raises Asn1MissingRequiredException, since this field has
			// no default.
			if (p_lcontext.matchElemTag ((short)0x0, (short)0x20, (int)16, p_lenHolder,
				false))
			{			
				mandatedUnsignedAttr = new CMSAttrs ();			
				mandatedUnsignedAttr.decode (p_buf, true, p_lenHolder.value);
				if(SignPolExtensions.flag)
					throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (p_buf, labels [4]);
			}
			else
				throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (p_buf, labels [4]);
		}
		catch (com.solnero.asn1j.runtime.Asn1Exception e)
		{
			throw e;				
		}				
		try{
			// The same tag as above is matched again; a match here can only be the optional second
			// element.
			if (p_lcontext.matchElemTag ((short)0x0, (short)0x20, (int)16, p_lenHolder,
				false))
			{			
				signPolExtensions = new SignPolExtensions ();			
				signPolExtensions.decode (p_buf, true, p_lenHolder.value);			
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1Exception e)
		{
			throw e;				
		}		
		// A third SEQUENCE left in the content is rejected with Asn1SeqOrderException; any other
		// tag is left unread.
		if (!p_lcontext.expired ())
		{
			p_tmptag = p_buf.peekTag ();
			try
			{
				if (p_tmptag.equals ((short)0x0, (short)0x20, (int)16) == true)
					p_sorder = true;				
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
			try
			{
				if (p_sorder != false)
				{
					throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
				}
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
		}
		return;
	}

	@Override
	public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer p_buf,
			boolean p_explicit) {
		int totalLen = 0;		
		int len;
		
		// signPolExtensions is written first so that, in the back-to-front buffer, it ends up
		// after mandatedUnsignedAttr, as decode expects.
		if (signPolExtensions != null)
		{			
			len = signPolExtensions.encode (p_buf, true);
			totalLen += len;
		}
		try{
			if (mandatedUnsignedAttr != null)
			{
				len = mandatedUnsignedAttr.encode (p_buf, true);
				totalLen += len;
				if(SignPolExtensions.flag)
					throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (labels [3]);
			}
			else
				throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException (labels [3]);
		}
		catch (com.solnero.asn1j.runtime.Asn1Exception e)
		{
			throw e;
		}		
		// Example: contents of 10 and 4 bytes give totalLen 14, and the 2-byte SEQUENCE header
		// brings the return value to 16.
		if (p_explicit) {
		    len = p_buf.encodeTagAndLength
		    	(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, totalLen);
		    totalLen += len; 
		}
		return totalLen;
	}

	public void init ()
	{
		mandatedUnsignedAttr = null;
		signPolExtensions = null;
	}	
	
	/**
	 * Prints a header line, then each present field indented one level deeper, then a blank line
	 * at the original indent.
	 */
	@Override
	public void print(java.io.PrintStream p_output, String p_fldname, int p_indent) {
		
		try{
		
		indent (p_output, p_indent);
		p_output.println (p_fldname + labels [1]);
		if (mandatedUnsignedAttr != null)
		{
			mandatedUnsignedAttr.print (p_output, labels [0], p_indent + 1);
		}
		}
		catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
		{
			throw e;
		}
		try
		{		
			if (signPolExtensions != null)
			{
				signPolExtensions.print (p_output, labels [2], p_indent + 1);				
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
		{
			throw e;
		}
    	indent (p_output, p_indent);					
	    p_output.println ("");		
	}
	
	// Labels are stored XOR-masked; this restores the readable form.
	private static String decodeLabel (String encoded)
	{
		// Uses the same position-modulo-5 XOR scheme as TimestampTrustCondition but with its own
		// five masks.
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 53; break;
				case 1: mask = 21; break;
				case 2: mask = 7; break;
				case 3: mask = 61; break;
				default: mask = 5; break;
			}
			chars [i] = (char) (chars [i] ^ mask);
		}
		return new String (chars).intern ();
	}
	
	/**
	 * Fills labels once at class load, before encode, decode or print can index into it.
	 */
	static
    {
	    String[] encoded = { "", "", "", "", "" };
	    labels = new String [5];
		for (int i = 0; i < encoded.length; i++)
			labels [i] = decodeLabel (encoded [i]);
	    setKey (RuntimeKey.securityKey);  	
    }
}
