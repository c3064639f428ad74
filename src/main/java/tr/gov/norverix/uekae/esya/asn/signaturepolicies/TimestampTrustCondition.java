/*
 * Reads and writes a BER SEQUENCE of five optional fields, each under its own explicit
 * context-specific constructed tag, [0] through [4]. decode first clears the fields with init. It
 * then matches the tags in ascending order within the sequence length, checks that each field used
 * exactly its declared length, and rejects any leftover known tag as out of order. encode writes
 * the fields from [4] down to [0], adding each tag and length after its contents. print walks the
 * fields in declared order, using the static labels table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * This class represents the sequence of TimestampTrustCondition rules.
 * These rules detail the constraints that must be satisfied when processing 
 * the certificates and certificate status information corresponding to a 
 * timestamp.
 * 
 */
public class TimestampTrustCondition
	extends	com.solnero.asn1j.runtime.Asn1Type
{
	
	private static final long serialVersionUID = (long) 0x37L;
	private static final String[] labels;
	/**
	 * Every field is optional: null means absent, so encode skips it and decode leaves it null
	 * when its tag does not appear.
	 */
	public CertificateTrustTrees ttsCertificateTrustTrees;
	public CertRevReq ttsRevReq;
	public NameConstraints ttsNameConstraints;
	public DeltaTime cautionPeriod;
	public DeltaTime signatureTimestampDelay;
	
	/**
	 * Starts with every field null; encoding such an instance with p_explicit true yields only an
	 * empty SEQUENCE header.
	 */
	public TimestampTrustCondition () {
		init();
	}
	
	/**
	 * Keeps the given references as they are; pass null for any field that should be left out of
	 * the encoding.
	 */
	public TimestampTrustCondition
		(CertificateTrustTrees new_ttsCertificateTrustTrees,
		CertRevReq new_ttsRevReq, NameConstraints new_ttsNameConstraints,
		DeltaTime new_cautionPeriod, DeltaTime new_signatureTimestampDelay)
	{
		ttsCertificateTrustTrees = new_ttsCertificateTrustTrees;
		ttsRevReq = new_ttsRevReq;
		ttsNameConstraints = new_ttsNameConstraints;
		cautionPeriod = new_cautionPeriod;
		signatureTimestampDelay = new_signatureTimestampDelay;
	}
	
	@Override
	public void decode
		(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer p_buf, boolean p_explicit,
		int p_len)
	{
		com.solnero.asn1j.runtime.Asn1Tag p_tmptag = null;
		boolean p_sorder = false;
		// With p_explicit false the caller has already read the outer SEQUENCE tag and passes its
		// content length in p_len.
		if (p_explicit)
		{
			try
			{
				p_len = com.solnero.asn1j.runtime.Asn1Type.matchTag (
					p_buf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;				
			}
		}
		// Clearing here means a reused instance keeps nothing from an earlier decode when a field
		// is absent this time.
		init ();
		com.solnero.asn1j.runtime.Asn1BerDecodeContext p_lcontext
			= new com.solnero.asn1j.runtime.Asn1BerDecodeContext (p_buf, p_len);
		com.solnero.asn1j.runtime.IntHolder p_lenHolder
			= new com.solnero.asn1j.runtime.IntHolder ();
		// -9999 marks an indefinite length
		if (p_lcontext.matchElemTag ((short)0x80, (short)0x20, (int)0, p_lenHolder,
			true))
		{
			// The byte count taken before the field lets the code measure how many bytes the
			// field's decode actually consumed.
			int p_startcount = p_buf.getByteCount ();
			ttsCertificateTrustTrees = new CertificateTrustTrees ();			
			ttsCertificateTrustTrees.decode (p_buf, true, p_lenHolder.value);			
			int p_actualcount = (p_buf.getByteCount () - p_startcount);
			try
			{
				// Example: a [3] header announcing 6 content bytes while DeltaTime consumes only 5
				// raises Asn1InvalidLengthException; the check is skipped for the
				// indefinite-length marker.
				if (p_actualcount != p_lenHolder.value)
				{
					if (p_lenHolder.value != -9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
				}
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
		}
		// Tags are tried in ascending order only, so a field placed after a higher-numbered one is
		// not read here and is caught by the order check below.
		if (p_lcontext.matchElemTag ((short)0x80, (short)0x20, (int)1, p_lenHolder,
			true))
		{
			int p_startcount = p_buf.getByteCount ();
			ttsRevReq = new CertRevReq ();			
			ttsRevReq.decode (p_buf, true, p_lenHolder.value);			
			int p_actualcount = (p_buf.getByteCount () - p_startcount);
			try
			{
				if (p_actualcount != p_lenHolder.value)
				{
					if (p_lenHolder.value != -9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
				}
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
		}
		if (p_lcontext.matchElemTag ((short)0x80, (short)0x20, (int)2, p_lenHolder,
			true))
		{
			int p_startcount = p_buf.getByteCount ();
			ttsNameConstraints = new NameConstraints ();			
			ttsNameConstraints.decode (p_buf, true, p_lenHolder.value);			
			int p_actualcount = (p_buf.getByteCount () - p_startcount);
			try
			{
				if (p_actualcount != p_lenHolder.value)
				{
					if (p_lenHolder.value != -9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
				}
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
		}
		if (p_lcontext.matchElemTag ((short)0x80, (short)0x20, (int)3, p_lenHolder,
			true))
		{
			int p_startcount = p_buf.getByteCount ();
			cautionPeriod = new DeltaTime ();			
			cautionPeriod.decode (p_buf, true, p_lenHolder.value);			
			int p_actualcount = (p_buf.getByteCount () - p_startcount);
			try
			{
				if (p_actualcount != p_lenHolder.value)
				{
					if (p_lenHolder.value != -9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
				}
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
		}
		if (p_lcontext.matchElemTag ((short)0x80, (short)0x20, (int)4, p_lenHolder,
			true))
		{
			int p_startcount = p_buf.getByteCount ();
			signatureTimestampDelay = new DeltaTime ();			
			signatureTimestampDelay.decode (p_buf, true, p_lenHolder.value);			
			int p_actualcount = (p_buf.getByteCount () - p_startcount);
			try
			{
				if (p_actualcount != p_lenHolder.value)
				{
					if (p_lenHolder.value != -9999)
						throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
				}
			}
			catch (com.solnero.asn1j.runtime.Asn1Exception e)
			{
				throw e;
			}
		}
		// If bytes remain in the sequence and the next tag is any of [0] to [4], a field came out
		// of order or twice, and Asn1SeqOrderException is thrown; any other tag is left unread.
		if (!p_lcontext.expired ())
		{
			p_tmptag = p_buf.peekTag ();
			try
			{
				if (p_tmptag.equals ((short)0x80, (short)0x20, (int)0) == true)
					p_sorder = true;
				else
					if (p_tmptag.equals ((short)0x80, (short)0x20, (int)1) == true)
						p_sorder = true;
					else
						if (p_tmptag.equals ((short)0x80, (short)0x20, (int)2) == true)
							p_sorder = true;
						else
							if (p_tmptag.equals ((short)0x80, (short)0x20, (int)3) == true)
								p_sorder = true;
							else
								if (p_tmptag.equals ((short)0x80, (short)0x20, (int)4) == true)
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

	/**
	 * Returns the number of bytes written, counting the outer SEQUENCE header only when p_explicit
	 * is true.
	 */
	@Override
	public int encode
		(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer p_buf, boolean p_explicit)
	{
		int totalLen = 0;
		
		// Each tag and length is written after the contents it precedes, which only works if the
		// buffer grows backward, so the fields go from [4] down to [0] to come out in decode
		// order.
		if (signatureTimestampDelay != null)
		{
			int len = signatureTimestampDelay.encode (p_buf, true);			
			// Example: a 5-byte cautionPeriod gets a 2-byte [3] tag and length, adding 7 to
			// totalLen.
			len +=
				p_buf.encodeTagAndLength (
					(short)0x80, (short)0x20, (int)4, len);				
			totalLen += len;
		}
		if (cautionPeriod != null)
		{
			int len = cautionPeriod.encode (p_buf, true);			
			len +=
				p_buf.encodeTagAndLength (
					(short)0x80, (short)0x20, (int)3, len);				
			totalLen += len;
		}
		if (ttsNameConstraints != null)
		{
			int len = ttsNameConstraints.encode (p_buf, true);
			len +=
				p_buf.encodeTagAndLength (
					(short)0x80, (short)0x20, (int)2, len);
			totalLen += len;
		}
		if (ttsRevReq != null)
		{
			int len = ttsRevReq.encode (p_buf, true);
			len +=
				p_buf.encodeTagAndLength (
					(short)0x80, (short)0x20, (int)1, len);
			totalLen += len;
		}			
		if (ttsCertificateTrustTrees != null)
		{
			int len = ttsCertificateTrustTrees.encode (p_buf, true);			
			len +=
				p_buf.encodeTagAndLength (
					(short)0x80, (short)0x20, (int)0, len);
			totalLen += len;
		}
		// The outer header wraps the sum of all field encodings; with no field set this is a
		// zero-length SEQUENCE.
		if (p_explicit)
		{
			int len = p_buf.encodeTagAndLength (
				com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, totalLen);
			totalLen += len;	
		}			
		return totalLen;
	}

	/**
	 * Called by the no-argument constructor and at the start of every decode.
	 */
	public void init ()
	{
		ttsCertificateTrustTrees = null;
		ttsRevReq = null;
		ttsNameConstraints = null;
		cautionPeriod = null;
		signatureTimestampDelay = null;
	}	
	
	/**
	 * Prints a header line, then each present field one level deeper, then a blank line at the
	 * original indent; absent fields print nothing.
	 */
	@Override
	public void print (java.io.PrintStream p_output, String p_fldname, int p_indent)
	{		   	
		try
		{		
			indent (p_output, p_indent);
			p_output.println (p_fldname + labels [2]);
			if (ttsCertificateTrustTrees != null)
			{
				ttsCertificateTrustTrees.print (p_output, labels [4], p_indent + 1);				
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e)
		{
			throw e;
		}
		try
		{		
			if (ttsRevReq != null)
			{
				ttsRevReq.print (p_output, labels [5], p_indent + 1);				
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e)
		{
			throw e;
		}
		try
		{		
			if (ttsNameConstraints != null)
			{
				ttsNameConstraints.print (p_output, labels [0], p_indent + 1);				
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e)
		{
			throw e;
		}
		try
		{		
			if (cautionPeriod != null)
			{
				cautionPeriod.print (p_output, labels [3], p_indent + 1);				
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e)
		{
			throw e;
		}
		try
		{		
			if (signatureTimestampDelay != null)
			{
				signatureTimestampDelay.print (p_output, labels [1], p_indent + 1);				
			}
		}
		catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException e)
		{
			throw e;
		}
    	indent (p_output, p_indent);					
	    p_output.println ("");		
		
	}
	
	// Labels are stored XOR-masked; this restores the readable form.
	private static String decodeLabel (String encoded)
	{
		// Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
		// every five characters; for example the character at index 7 uses the case 2 mask because
		// 7 % 5 = 2. The result is interned, so each label is held once.
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 119; break;
				case 1: mask = 104; break;
				case 2: mask = 71; break;
				case 3: mask = 94; break;
				default: mask = 15; break;
			}
			chars [i] = (char) (chars [i] ^ mask);
		}
		return new String (chars).intern ();
	}
	
	/**
	 * Runs once at class load, so labels is filled before any print call indexes into it.
	 */
	static
    {
	    String[] encoded = { "", "", "", "", "", "" };
	    labels = new String [6];
		for (int i = 0; i < encoded.length; i++)
			labels [i] = decodeLabel (encoded [i]);
	    setKey (RuntimeKey.securityKey);  	
    }
	
}
