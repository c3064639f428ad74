/*
 * Holds a three-field request (a kartSeriNo list, a UTF-8 string kayitciAdi and an islemTipi
 * enumeration) and converts it to and from BER as a SEQUENCE. decode clears the fields with init
 * and then reads them strictly in the order kartSeriNo, kayitciAdi, islemTipi, passing each to its
 * own type's decoder. encode writes them in reverse order because the tag and length are added
 * after the contents, so the buffer fills from its end. decode and encode read the shared
 * strictChecks flag from ESYAYeniSertifikaDurumu_durum, and print writes the same fields as an
 * indented text dump.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

public class ESYASertifikaIptalTalep extends Asn1Type {

	public ESYASertifikaIptalTalep_kartSeriNo kartSeriNo;
	public Asn1UTF8String kayitciAdi;
	public ESYASertifikaIptalTalep_islemTipi islemTipi = null;

	/**
	 * Text table indexed by position: decode and encode use entries 4 to 9 as exception messages,
	 * and print uses entries 0 to 3 as labels.
	 */
	private static final String[] messages;

	// builds the message table by xoring each character with a key picked by its position
	static {
		String[] local = new String[10];
		for (int k2 = 0; k2 < local.length; k2++) {
			String part1 = "";
			char ch[] = part1.toCharArray();
			int r = ch.length;
			// strings of at most one character get their first character xored before the length check
			boolean flag = r == 1;
			for (int i = 0; flag || i < r; i++) {
				ch[i] = (char)(ch[i] ^ (i % 5 == 0 ? 16 : i % 5 == 1 ? 124 : i % 5 == 2 ? 13 : i % 5 == 3 ? 54 : 36));
				flag = false;
			}
			local[k2] = (new String(ch)).intern();
		}
		messages = local;
		setKey(KeyHolder.keyBytes);
	}

	private static final long serialVersionUID = 55L;

	/**
	 * Leaves all three fields null; they must be assigned before encode, which throws on a null
	 * kayitciAdi or kartSeriNo.
	 */
	public ESYASertifikaIptalTalep() {
		init();
	}

	/**
	 * Wraps the plain string in an Asn1UTF8String; unlike the no-argument constructor, it does not
	 * call init.
	 */
	public ESYASertifikaIptalTalep(ESYASertifikaIptalTalep_kartSeriNo kartSeriNo,
			String kayitciAdi,
			ESYASertifikaIptalTalep_islemTipi islemTipi) {

		this.kartSeriNo = kartSeriNo;
		this.kayitciAdi = new Asn1UTF8String(kayitciAdi);	
		this.islemTipi = islemTipi;				
	}	
	
	public ESYASertifikaIptalTalep(ESYASertifikaIptalTalep_kartSeriNo kartSeriNo,
			Asn1UTF8String kayitciAdi,
			ESYASertifikaIptalTalep_islemTipi islemTipi) {

		this.kartSeriNo = kartSeriNo;
		this.kayitciAdi = kayitciAdi ;	
		this.islemTipi = islemTipi;				
	}	
	public void init() {
		kartSeriNo = null;
		kayitciAdi = null;
		islemTipi = null;
	}

	public  void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer p_Buffer
			, boolean tagged
			,int len
	)  {
		boolean p_Asn1Strict = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		// When tagged, the outer SEQUENCE tag is consumed here and its length replaces len, so the
		// context below is bounded by the contents length.
		if( tagged )
			try {
				len = Asn1Type.matchTag(p_Buffer,Asn1Tag.SEQUENCE);
			}  catch(com.solnero.asn1j.runtime.Asn1Exception e) {throw e;
			}
		// Clears earlier values so a reused object does not keep fields from a previous decode.
		init();
		// The context tracks how much of len has been consumed, which is what expired() tests
		// after the three fields.
		com.solnero.asn1j.runtime.Asn1BerDecodeContext context =
				new com.solnero.asn1j.runtime.Asn1BerDecodeContext(p_Buffer, len);
		IntHolder lenHolder1 = new IntHolder();
		try {
	do{
		// kartSeriNo must come first and carry universal constructed tag 16 (SEQUENCE);
		// matchElemTag stores the element length in lenHolder1 for the nested decode.
		if (context.matchElemTag ((short)0,(short) 32,(short)16, lenHolder1,false))
		{
		kartSeriNo = new tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep_kartSeriNo();
		
		this.kartSeriNo.decode(p_Buffer, true, lenHolder1.value);
		if (!p_Asn1Strict) break;
		}
		throw new Asn1MissingRequiredException(p_Buffer,messages[5]);
	} while(false);
	} catch (Asn1Exception e) {
		throw e;
	}
	try {
		do{
		// Second element: universal primitive tag 12, a UTF8String.
		if (context.matchElemTag ((short)0,(short) 0,(short)12, lenHolder1,false))
		{
		kayitciAdi = new Asn1UTF8String();
		
		this.kayitciAdi.decode(p_Buffer, true, lenHolder1.value);
		if (!p_Asn1Strict) break;
		}
		throw new Asn1MissingRequiredException(p_Buffer,messages[6]);
		} while(false);
	} catch (Asn1Exception e) {
		throw e;
	}
	try {
		do{
		if (context.matchElemTag ((short)0,(short) 0,(short)10, lenHolder1,false))
		{
			// The ENUMERATED value is read as a raw int and mapped through valueOf, which throws
			// Asn1InvalidEnumException for anything outside 0 to 2.
			int l = p_Buffer.decodeEnumValue(Asn1Enumerated.TAG, true,
	lenHolder1.value);
	
			islemTipi = ESYASertifikaIptalTalep_islemTipi.valueOf(l);
		
		if (!p_Asn1Strict) break;
		}
		throw new Asn1MissingRequiredException(p_Buffer,messages[4]);
		} while(false);
		// If bytes remain after the three fields, a repeat of any known tag leads to
		// Asn1SeqOrderException, while any other tag returns and leaves the rest unread.
		if(!context.expired() ) {
			Asn1Tag tag = p_Buffer.peekTag();
			do{
		if (tag.equals((short)0,(short) 32,(short)16))
			{
			break;
			}
		if (tag.equals((short)0,(short) 0,(short)12))
			{
			break;
			}
		if (tag.equals((short)0,(short) 0,(short)10))
			{
			break;
			}
			return;
			} while(false);
			throw new Asn1SeqOrderException();
		}
	} catch (Asn1Exception e) {
		throw e;
	}
	}


	public  int encode(Asn1BerEncodeBuffer p_Buffer
			, boolean explicit
	)
	{
		// Fields are written last to first. For example, with islemTipi iptal (tag, length, value:
		// 3 bytes) and a two-character kayitciAdi (4 bytes), bytesEncoded is 7 before kartSeriNo
		// is added.
		int bytesEncoded = 0;
		boolean p_Asn1Strict = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;

		if(((this.islemTipi != null))){
			bytesEncoded += this.islemTipi.encode(p_Buffer, true);
		}
		if(((this.islemTipi == null)) || p_Asn1Strict){
			try {
				throw new Asn1MissingRequiredException(messages[7]);
			} catch(Asn1Exception e) {throw e;
			}
		}



		if(!((this.kayitciAdi != null))){
		try {
			throw new Asn1MissingRequiredException(messages[8]);
		} catch(Asn1Exception e) {throw e;
		}
		}else
			bytesEncoded += this.kayitciAdi.encode(p_Buffer, true);


		if(!((this.kartSeriNo != null))){
		try {
			throw new Asn1MissingRequiredException(messages[9]);
		} catch(Asn1Exception e) {throw e;
		}
		}else
			bytesEncoded += this.kartSeriNo.encode(p_Buffer, true);

		// The SEQUENCE header needs the full contents length, so it is written only after all
		// fields; its own size is included in the returned count.
		if(explicit) {
			bytesEncoded += p_Buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		return bytesEncoded;
	}

	/**
	 * Prints varName with a header entry, each non-null field one level deeper, then a closing
	 * indented line; null fields are skipped rather than rejected as in encode.
	 */
	public  void print(java.io.PrintStream ps, String varName, int level) {
		try {
			indent(ps, level);
			ps.println( varName + messages[2]);
			if(kartSeriNo != null){
				kartSeriNo.print(ps, messages[0],level + 1);
			}
		} catch(Asn1MissingRequiredException e) {throw e;
		}
		try {
			if(kayitciAdi != null){
				kayitciAdi.print(ps, messages[3],level + 1);
			}
		} catch(Asn1MissingRequiredException e) {throw e;
		}
		try {
			if(islemTipi != null){
				islemTipi.print(ps, messages[1],level + 1);
			}
		} catch(Asn1MissingRequiredException e) {throw e;
		}
		indent(ps, level);
		ps.println("");
	}

}
