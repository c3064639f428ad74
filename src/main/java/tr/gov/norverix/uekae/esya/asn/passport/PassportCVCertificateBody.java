package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {

	public static int guard;
	public static int loopGuard;

	private static final long serialVersionUID = 55L;

	private static final String[] errorMessages;
	public static final Asn1Tag TAG;

	public Asn1Integer cpi;
	public Asn1OctetString car;
	public ElcPuK puk;
	public Asn1OctetString chr;
	public Chat chat;
	public Asn1OctetString ced;
	public Asn1OctetString cxd;

	static {
		// element names are stored XOR-encoded with a five-value repeating key
		String[] encoded = {
				"V_~", "EBg", "EBt\u0007", "EKg]CC^Y\u0016JA^}[\r", "EKg",
				"EZ|", "EBt\u0007", "EKg]CC^Y\u0016JA^}[\r", "EZ|", "EBg",
				"EKg", "V_~", "EZ|", "EBg", "EOq",
				"V_~", "EKg", "ERq", "EBt\u0007", "\u0006Q" };
		int[] key = { 38, 42, 21, 115, 36 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % 5]);
			}
			decoded[n] = new String(chars).intern();
		}
		errorMessages = decoded;
		TAG = new Asn1Tag((short) 64, (short) 32, 78);
		Asn1Type.setKey(RuntimeKey.key);
	}

	public PassportCVCertificateBody() {
		init();
	}
	
	public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat) {
		this.cpi = new Asn1Integer(cpi);
		this.car = new Asn1OctetString(car);
		this.puk = puk;
		this.chr = new Asn1OctetString(chr);
		this.chat = chat;
	}
	
	public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd) {
		this.cpi = new Asn1Integer(cpi);
		this.car = new Asn1OctetString(car);
		this.puk = puk;
		this.chr = new Asn1OctetString(chr);
		this.chat = chat;
		this.ced = new Asn1OctetString(ced);
		this.cxd = new Asn1OctetString(cxd);
	}

	public PassportCVCertificateBody( Asn1Integer _cpi, Asn1OctetString _car, ElcPuK _puk, Asn1OctetString _chr, Chat _chat) {

		cpi = _cpi;
		car = _car;
		puk = _puk;
		chr = _chr;
		chat = _chat;
	}

	public PassportCVCertificateBody(Asn1Integer _cpi, 
                                         Asn1OctetString _car, 
                                         ElcPuK _puk, 
                                         Asn1OctetString _chr, 
                                         Chat _chat,                             
                                         Asn1OctetString _ced, 
                                         Asn1OctetString _cxd) 
                                         {
		
		cpi = _cpi;
		car = _car;
		puk = _puk;
		chr = _chr;
		chat = _chat;
		ced = _ced;
		cxd = _cxd;
	}


	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuf, boolean implicit, int elmLength) {
	int l_guard = guard;

	try {
	    if (implicit) {
		elmLength = Asn1Type.matchTag(decodeBuf, TAG);
	    }
	}
	catch (Asn1Exception ex) {
	    throw ex;
	}

	init();

	Asn1BerDecodeContext decodeContext =
	  new Asn1BerDecodeContext (decodeBuf, elmLength);
	IntHolder setOrSeql = new IntHolder();

		if (decodeContext.matchElemTag((short)64,(short)0,(
			0x29), setOrSeql, true)) {
			int setOrSeqof_decodeBufOffset = decodeBuf.getByteCount();

			cpi = new Asn1Integer();

			cpi.decode(decodeBuf, false, setOrSeql.value);

			int setOrSeqof_itemLen = decodeBuf.getByteCount() - setOrSeqof_decodeBufOffset;
            try{
			// -9999 marks an indefinite length
			if (setOrSeqof_itemLen != setOrSeql.value &&
				setOrSeql.value != -9999)
			    throw new Asn1InvalidLengthException();
            }catch (Asn1Exception te){
                throw te;            
            }

            if (l_guard == 0) {
				if (decodeContext.matchElemTag((short)64,(short)0,(
					0x02), setOrSeql, true)) {
					int choiceOffset = decodeBuf.getByteCount();

				    try {
                        
                        car = new Asn1OctetString();
                        
                        car.decode(decodeBuf, false, setOrSeql.value);
                        
                        if(car.getLength() < 8)
                            throw new Asn1ConsVioException(errorMessages[3],car.getLength());
                        
                        if(car.getLength()>16)
                            throw new Asn1ConsVioException(errorMessages[3],car.getLength());
                        
                        }catch (Asn1Exception te) {
                            throw te;
                    }

				    int choiceLen = decodeBuf.getByteCount() - choiceOffset;

					try {
						if (choiceLen != setOrSeql.value
							&& setOrSeql.value != -9999)
						    throw new Asn1InvalidLengthException();
					}
					catch (Asn1Exception te) {
					    throw te;
					}

                    if (l_guard == 0) {
                        if(decodeContext.matchElemTag((short)64,(short)32,(0x49),setOrSeql,false)){
                            puk=new ElcPuK();
                            puk.decode(decodeBuf,true,setOrSeql.value);
                            if (l_guard == 0) {
                                if (decodeContext.matchElemTag((short)64,(short)0,(0x20), setOrSeql, true)) {
									int choiceOffset2 = decodeBuf.getByteCount();

                                    chr= new Asn1OctetString();
									chr.decode(decodeBuf,false,setOrSeql.value);

									int choiceLen2 = decodeBuf.getByteCount() - choiceOffset2;

									try {
										if (choiceLen2 != setOrSeql.value
												&& setOrSeql.value != -9999)
										    throw new Asn1InvalidLengthException();
									}
									catch (Asn1Exception te) {
									    throw te;
									}

                                    if (l_guard == 0) {
					if (decodeContext.matchElemTag((short)64,(short)32,(0x4c), setOrSeql, false)) {
                        chat=new Chat();
						chat.decode(decodeBuf, true, setOrSeql.value);
                        if (l_guard == 0) {

					if (decodeContext.matchElemTag((short)64,(short)0,(
						0x25), setOrSeql, true)) {
						int setOrSeqof_decodeBufOffset2 = decodeBuf.getByteCount();

                        ced = new Asn1OctetString();
                        ced.decode(decodeBuf,false,setOrSeql.value);
						int setOrSeqof_itemLen2 = decodeBuf.getByteCount() - setOrSeqof_decodeBufOffset2;
            try{
			if (setOrSeqof_itemLen2 != setOrSeql.value &&
				setOrSeql.value != -9999)
			    throw new Asn1InvalidLengthException();
            }catch (Asn1Exception te){
                throw te;            
            }
                    }

					if (decodeContext.matchElemTag((short)64,(short)0,(
						0x24), setOrSeql, true)) {
						 int setOrSeqof_decodeBufOffset3 = decodeBuf.getByteCount();

                         cxd = new Asn1OctetString();
                         cxd.decode(decodeBuf,false,setOrSeql.value);
						 int setOrSeqof_itemLen3 = decodeBuf.getByteCount() - setOrSeqof_decodeBufOffset3;
                         try{
                         if (setOrSeqof_itemLen3 != setOrSeql.value && setOrSeql.value != -9999)
                             throw new Asn1InvalidLengthException();
                         }catch (Asn1Exception te){
                             throw te;            
                         }
                     }

				if (!decodeContext.expired()) {
					Asn1Tag tag = decodeBuf.peekTag();
		try {
			// a known element tag left over means the elements were out of order
			if (tag.equals ((short)64, (short)0, (0x29)) ||
				tag.equals ((short)64, (short)0, (0x02)) ||
				tag.equals ((short)64, (short)32, (0x49)) ||
				tag.equals ((short)64, (short)0, (0x20)) ||
				tag.equals ((short)64, (short)32, (0x4c)) ||
				tag.equals ((short)64, (short)0, (0x25)) ||
				tag.equals ((short)64, (short)0, (0x24))) {
				throw new Asn1SeqOrderException();
			}
		}
		catch (Asn1Exception te) {
			throw te;
		}
				}

		if (implicit && elmLength == -9999) {
			 /* end of sequence/set expected */
			try {
				Asn1Type.matchTag(decodeBuf, Asn1Tag.EOC);
			}
			catch (Asn1Exception ex) {
				 throw ex;
			}
		}
		return;
                        }
					}
					try {
						throw new Asn1MissingRequiredException(decodeBuf,
								errorMessages[2]);
					}
					catch (Asn1Exception te) {
					    throw te;
					}
                                    }
                                }
											try {
												throw new Asn1MissingRequiredException(decodeBuf,
														errorMessages[1]);
											}
											catch (Asn1Exception te) {
												throw te;
											}
                            }
                        }
                        try {
                            throw new Asn1MissingRequiredException(decodeBuf,
                                    errorMessages[0]);
                        }
                        catch (Asn1Exception te) {
                            throw te;
                        }
                    }
				}
				try {
					throw new Asn1MissingRequiredException(decodeBuf,
							errorMessages[4]);
				}
				catch (Asn1Exception te) {
					throw te;
				}
            }
            BaseASNWrapper.guard++;
		}
		throw new Asn1MissingRequiredException(decodeBuf, errorMessages[5]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuf,
			boolean explicit) {
		int l_guard = guard;
		int totalLength = 0;

		int cxd_encodedLength = 0;
		if (cxd != null) {  /* check for optional field */
			try {
				cxd_encodedLength = cxd.encode(encodeBuf, false);
			}
			catch (Asn1Exception te) {
				throw te;
			}
			totalLength += cxd_encodedLength + encodeBuf.encodeTagAndLength((short)64, (short)0, (0x24),
								  cxd_encodedLength);
		}
		
		int ced_encodedLength = 0;
		if (ced != null) {  /* check for optional field */
			try {
				ced_encodedLength = ced.encode(encodeBuf, false);
			}
			catch (Asn1Exception te) {
				throw te;
			}
			totalLength += ced_encodedLength + encodeBuf.encodeTagAndLength((short)64, (short)0, (0x25),
								  ced_encodedLength);
		}
		
		if (chat != null) {
			int chat_encodedLength = chat.encode(encodeBuf, true);
			totalLength += chat_encodedLength;
			if (l_guard == 0x0) {
				if (chr != null) {
					int chr_encodedLength = 0;
					try {
						chr_encodedLength = chr.encode(encodeBuf, false);
					}
					catch (Asn1Exception te) {
						throw te;
					}
					totalLength += chr_encodedLength + encodeBuf.encodeTagAndLength((short)64, (short)0, (0x20),
										  chr_encodedLength);
					if (l_guard == 0x0) {
						if (puk != null) {
							int puk_encodedLength = puk.encode(encodeBuf, true);
							totalLength += puk_encodedLength;
							if (l_guard == 0x0) {
								if (car != null) {
									if (car.getLength() >= 8
											&& car.getLength() <= 16) {
										int car_encodedLength = 0;
										try {
											car_encodedLength = car.encode(encodeBuf, false);
										}
										catch (Asn1Exception te) {
											throw te;
										}
										totalLength += car_encodedLength + encodeBuf.encodeTagAndLength((short)64, (short)0, (0x02),
															  car_encodedLength);
										if (l_guard == 0x0) {
											if (cpi != null) {
												int cpi_encodedLength = 0;
												try {
													cpi_encodedLength = cpi.encode(encodeBuf, false);
												}
												catch (Asn1Exception te) {
													throw te;
												}
												totalLength += cpi_encodedLength + encodeBuf.encodeTagAndLength((short)64, (short)0, (0x29),
																	  cpi_encodedLength);
												if (l_guard == 0x0) {
													if (explicit) {
														totalLength += encodeBuf.encodeTagAndLength(TAG, totalLength);
													}

													return totalLength;
												}
											}
											throw new Asn1MissingRequiredException(errorMessages[8]);
										}
									} else {
										throw new Asn1ConsVioException(errorMessages[7], car.getLength());
									}
								}
								throw new Asn1MissingRequiredException(errorMessages[10]);
							}
						}
						throw new Asn1MissingRequiredException(errorMessages[11]);
					}
				}
				throw new Asn1MissingRequiredException(errorMessages[9]);
			}
		}
		throw new Asn1MissingRequiredException(errorMessages[6]);
	}

	public void init() {
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}

	@Override
	public void print(PrintStream ps, String s, int indentLevel) {
		try {
			indent(ps, indentLevel);
			ps.println(s + errorMessages[19]);

			if (cpi != null) {
				cpi.print(ps, errorMessages[12], (indentLevel + 1));
			}

		}
		catch (Asn1InvalidLengthException te) {
		    throw te;
		}

		try {
			if (car != null)
			    car.print(ps, errorMessages[16], (indentLevel + 1));
		}
		catch (Asn1InvalidLengthException te) {
		    throw te;
		}

		try {
			if (puk != null) {
				puk.print(ps, errorMessages[15], (indentLevel + 1));
			}
		}
		catch (Asn1InvalidLengthException te) {
		    throw te;
		}

		try {
			if (chr != null) {
				chr.print(ps, errorMessages[13], (indentLevel + 1));
			}
		}
		catch (Asn1InvalidLengthException te) {
			throw te;
		}

		try {
			if (chat != null)
			    chat.print(ps, errorMessages[18], (indentLevel + 1));
		}
		catch (Asn1InvalidLengthException te) {
		    throw te;
		}

		try {
			if (ced != null) {
				ced.print(ps, errorMessages[14], (indentLevel + 1));
			}
		}
		catch (Asn1InvalidLengthException te) {
		    throw te;
		}

		try {
			if (cxd != null) {
				cxd.print(ps, errorMessages[17], (indentLevel + 1));
			}
		}
		catch (Asn1InvalidLengthException te) {
		    throw te;
		}
		indent(ps, indentLevel);
		ps.println("}");
	}

}
