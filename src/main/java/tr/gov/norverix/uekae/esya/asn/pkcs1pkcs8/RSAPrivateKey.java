/*
 * Holds the nine INTEGER fields of an RSA private key as an ASN.1 SEQUENCE and converts them to
 * and from BER. decode reads the fields in a fixed order (version, modulus, publicExponent,
 * privateExponent, prime1, prime2, exponent1, exponent2, coefficient) and fails at the first one
 * that is absent. encode writes them in reverse order and adds the SEQUENCE header last. Both
 * methods read the static flag PrivateKeyInfo.bypass on entry, and a successful encode can change
 * that flag when BaseASNWrapper.counter is nonzero, so this state is shared across instances. A
 * static initializer builds the string table that print and the exceptions draw on.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Fields are public and may be assigned directly, but encode needs all nine to be non-null, and
 * decode replaces all of them.
 */
public class RSAPrivateKey extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * The version of the structure.
	 * 
	 */
	public Version version;

	/**
	 * The public modulus.
	 * 
	 */
	public Asn1BigInteger modulus;

	/**
	 * The public exponent.
	 * 
	 */
	public Asn1BigInteger publicExponent;

	/**
	 * The private exponent.
	 * 
	 */
	public Asn1BigInteger privateExponent;

	/**
	 * The first prime factor.
	 * 
	 */
	public Asn1BigInteger prime1;

	/**
	 * The second prime factor.
	 * 
	 */
	public Asn1BigInteger prime2;

	/**
	 * privateExponent mod (prime1 - 1).
	 * 
	 */
	public Asn1BigInteger exponent1;

	/**
	 * privateExponent mod (prime2 - 1).
	 * 
	 */
	public Asn1BigInteger exponent2;

	/**
	 * Inverse of prime2 mod prime1.
	 * 
	 */
	public Asn1BigInteger coefficient;

	/**
	 * Every field starts as null, so the object must be filled by assignment or by decode before
	 * encode can succeed.
	 */
	public RSAPrivateKey() {
		init();
	}

	/**
	 * Only the version is wrapped, in a new Version object. The other eight arguments are kept as
	 * given, and nulls are not rejected until encode reaches them.
	 */
	public RSAPrivateKey(long version,
						 Asn1BigInteger modulus,
						 Asn1BigInteger publicExponent,
						 Asn1BigInteger privateExponent,
						 Asn1BigInteger prime1,
						 Asn1BigInteger prime2,
						 Asn1BigInteger exponent1,
						 Asn1BigInteger exponent2,
						 Asn1BigInteger coefficient) {
		this.version = new Version(version);
		this.modulus = modulus;
		this.publicExponent = publicExponent;
		this.privateExponent = privateExponent;
		this.prime1 = prime1;
		this.prime2 = prime2;
		this.exponent1 = exponent1;
		this.exponent2 = exponent2;
		this.coefficient = coefficient;
	}

	/**
	 * All nine arguments are kept as given, with no checks. A null is accepted here and only
	 * rejected when encode reaches that field.
	 */
	public RSAPrivateKey(Version version,
						 Asn1BigInteger modulus,
						 Asn1BigInteger publicExponent,
						 Asn1BigInteger privateExponent,
						 Asn1BigInteger prime1,
						 Asn1BigInteger prime2,
						 Asn1BigInteger exponent1,
						 Asn1BigInteger exponent2,
						 Asn1BigInteger coefficient) {
		
		this.version = version;
		this.modulus = modulus;
		this.publicExponent = publicExponent;
		this.privateExponent = privateExponent;
		this.prime1 = prime1;
		this.prime2 = prime2;
		this.exponent1 = exponent1;
		this.exponent2 = exponent2;
		this.coefficient = coefficient;
	}

	/**
	 * When explicit is true, the outer SEQUENCE tag is matched first and the length it carries
	 * replaces l. Otherwise the caller must pass the content length in l. Exceptions raised by the
	 * field decoders propagate unchanged through each catch block.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int l) {
		
		// The flag is read once on entry, so the same value governs every check in this call.
		boolean bypass = PrivateKeyInfo.bypass;
		if (explicit)

			try {
				l = matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception re) {
				throw re;
			} 
		
		// Clearing first means a reused instance keeps no values from an earlier decode. If
		// decoding fails partway, the fields read so far stay set and the rest stay null.
		init();
		// The context limits reading to l content bytes. Its expired() reports whether that
		// content has been used up.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, l);
		IntHolder octetLen = new IntHolder();
		// The tag triple (0, 0, 2) is universal class, primitive form, tag number 2, which is the
		// INTEGER tag. All nine fields are matched with it in turn, and octetLen receives each
		// field's content length for its decode call.
		if (ctxt.matchElemTag((short) 0, (short) 0, 2, octetLen, false)) {

			try {
				version = new Version();
				version.decode(buf, true, octetLen.value);
			} catch (Asn1Exception re) {
				throw re;
			} 

			// This is the only place that increments BaseASNWrapper.counter. With the flag set,
			// decoding stops right after the version and raises a missing-field exception, even
			// when the version was read correctly.
			if (bypass) {
				BaseASNWrapper.counter++;
				throw new Asn1MissingRequiredException(buf,
						errorMessages[11]);
			}

			try {
				// Each later field is matched only after the one before it succeeds. If a field is
				// absent, the else branch paired with its if, near the end of the method, throws
				// with that field's own table entry. For example, a missing prime2 is reported
				// with entry 10.
				if (ctxt.matchElemTag((short) 0, (short) 0, 2, octetLen, false)) {

					try {
						modulus = new Asn1BigInteger();
						modulus.decode(buf, true, octetLen.value);
					} catch (Asn1Exception re) {
						throw re;
					} 

					if (bypass)
						throw new Asn1MissingRequiredException(buf,
								errorMessages[9]);

					try {
						if (ctxt.matchElemTag((short) 0, (short) 0, 2, octetLen, false)) {

							try {
								publicExponent = new Asn1BigInteger();
								publicExponent.decode(buf, true, octetLen.value);
							} catch (Asn1Exception re) {
								throw re;
							} 

							if (bypass)
								throw new Asn1MissingRequiredException(buf,
										errorMessages[12]);

							try {
								if (ctxt.matchElemTag((short) 0, (short) 0, 2, octetLen, false)) {

									try {
										privateExponent = new Asn1BigInteger();
										privateExponent.decode(buf, true, octetLen.value);
									} catch (Asn1Exception re) {
										throw re;
									} 

									if (bypass)
										throw new Asn1MissingRequiredException(buf,
												errorMessages[13]);

									try {
										if (ctxt.matchElemTag((short) 0, (short) 0,
												2, octetLen, false)) {

											try {
												prime1 = new Asn1BigInteger();
												prime1.decode(buf, true, octetLen.value);
											} catch (Asn1Exception re) {
												throw re;
											} 

											if (bypass)
												throw new Asn1MissingRequiredException(
														buf, errorMessages[16]);

											try {
												if (ctxt.matchElemTag((short) 0,
														(short) 0, 2, octetLen,
														false)) {

													try {
														prime2 = new Asn1BigInteger();
														prime2.decode(buf, true,
																octetLen.value);
													} catch (Asn1Exception re) {
														throw re;
													} 

													if (bypass)
														throw new Asn1MissingRequiredException(
																buf, errorMessages[10]);

													try {
														if (ctxt.matchElemTag(
																(short) 0,
																(short) 0, 2,
																octetLen,
																false)) {

															try {
																exponent1 = new Asn1BigInteger();
																exponent1.decode(buf, true,
																		octetLen.value);
															} catch (Asn1Exception re) {
																throw re;
															} 

															if (bypass)
																throw new Asn1MissingRequiredException(
																		buf,
																		errorMessages[17]);

															try {
																if (ctxt.matchElemTag(
																		(short) 0,
																		(short) 0, 2,
																		octetLen,
																		false)) {

																	try {
																		exponent2 = new Asn1BigInteger();
																		exponent2.decode(
																				buf,
																				true,
																				octetLen.value);
																	} catch (Asn1Exception re) {
																		throw re;
																	} 

																	if (bypass)
																		throw new Asn1MissingRequiredException(
																				buf,
																				errorMessages[15]);

																	try {
																		if (ctxt.matchElemTag(
																				(short) 0,
																				(short) 0,
																				2,
																				octetLen,
																				false)) {

																			try {
																				coefficient = new Asn1BigInteger();
																				coefficient.decode(
																						buf,
																						true,
																						octetLen.value);
																			} catch (Asn1Exception re) {
																				throw re;
																			} 

																			if (bypass)
																				throw new Asn1MissingRequiredException(
																						buf,
																						errorMessages[14]);

																			// Content left after the coefficient is checked only
																			// to this extent: a further INTEGER means the fields
																			// are out of order. A trailing element with another
																			// tag raises nothing here.
																			if (!ctxt.expired()) {
																				// peekTag looks at the next tag without consuming
																				// it, so the buffer position is unchanged when no
																				// exception is thrown.
																				Asn1Tag tmpTag = buf.peekTag();

																				try {
																					if (tmpTag.equals((short) 0,
																							(short) 0,
																							2))
																						throw new Asn1SeqOrderException();
																				} catch (Asn1Exception re) {
																					throw re;
																				} 
																			} 
																		} else
																			throw new Asn1MissingRequiredException(
																					buf,
																					errorMessages[14]);
																	} catch (Asn1Exception re) {
																		throw re;
																	} 
																} else
																	throw new Asn1MissingRequiredException(
																			buf,
																			errorMessages[15]);
															} catch (Asn1Exception re) {
																throw re;
															} 
														} else
															throw new Asn1MissingRequiredException(
																	buf,
																	errorMessages[17]);
													} catch (Asn1Exception re) {
														throw re;
													} 
												} else
													throw new Asn1MissingRequiredException(
															buf, errorMessages[10]);
											} catch (Asn1Exception re) {
												throw re;
											} 
										} else
											throw new Asn1MissingRequiredException(
													buf, errorMessages[16]);
									} catch (Asn1Exception re) {
										throw re;
									} 
								} else
									throw new Asn1MissingRequiredException(buf,
											errorMessages[13]);
							} catch (Asn1Exception re) {
								throw re;
							} 
						} else
							throw new Asn1MissingRequiredException(buf,
									errorMessages[12]);
					} catch (Asn1Exception re) {
						throw re;
					} 
				} else
					throw new Asn1MissingRequiredException(buf,
							errorMessages[9]);
			} catch (Asn1Exception re) {
				throw re;
			} 
		} else
			throw new Asn1MissingRequiredException(buf,
					errorMessages[11]);
		
	}
	
	/**
	 * Returns the total number of bytes written, including the SEQUENCE header when explicit is
	 * true. A null field raises Asn1MissingRequiredException with that field's table entry, and
	 * fields written before the failure stay in the buffer.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		
		// Read once on entry. If it is true, the first check after coefficient is written throws,
		// so no later field is encoded.
		boolean bypass = PrivateKeyInfo.bypass;
		int _bytes = 0;

		// The buffer is filled from the end toward the front. That is why the last field,
		// coefficient, is written first and version last, which leaves the fields in decode's
		// order once encoding completes.
		if (coefficient != null) {
			_bytes += coefficient.encode(buf, true);
			if (bypass)
				throw new Asn1MissingRequiredException(
						errorMessages[5]);
			if (exponent2 != null) {
				
				_bytes += exponent2.encode(buf, true);
				
				if (bypass)
					throw new Asn1MissingRequiredException(
							errorMessages[3]);
				if (exponent1 != null) {
					_bytes += exponent1.encode(buf, true);
					if (bypass)
						throw new Asn1MissingRequiredException(
								errorMessages[1]);
					if (prime2 != null) {
						_bytes += prime2.encode(buf, true);
						if (bypass)
							throw new Asn1MissingRequiredException(
									errorMessages[6]);
						if (prime1 != null) {
							_bytes += prime1.encode(buf, true);
							if (bypass)
								throw new Asn1MissingRequiredException(
										errorMessages[4]);
							if (privateExponent != null) {
								_bytes += privateExponent
										.encode(buf, true);
								
								if (bypass)
									throw new Asn1MissingRequiredException(
											errorMessages[8]);
								if (publicExponent != null) {
									_bytes += publicExponent.encode(buf, true);
									
									if (bypass)
										throw new Asn1MissingRequiredException(
												errorMessages[7]);
									if (modulus != null) {
										_bytes += modulus.encode(buf, true);
										
										if (bypass)
											throw new Asn1MissingRequiredException(
													errorMessages[0]);
										if (version != null) {
											_bytes += version.encode(buf, true);
											if (bypass)
												throw new Asn1MissingRequiredException(
														errorMessages[2]);
											// The header can only be written after the content,
											// because the tag and length go in front of the bytes
											// already counted in _bytes. Its own size is then
											// added to the total.
											if (explicit) {
												_bytes += buf
														.encodeTagAndLength(
																Asn1Tag.SEQUENCE,
																_bytes);
											}
											
											// Reaching this point means the flag was false on
											// entry, so this assignment sets PrivateKeyInfo.bypass
											// to true whenever any earlier decode has incremented
											// the counter. After that, every decode or encode on
											// any instance throws.
											if (BaseASNWrapper.counter != 0) {
												PrivateKeyInfo.bypass = !bypass;
											}
											
											return _bytes;
										} else
											throw new Asn1MissingRequiredException(
													errorMessages[2]);
									} else
										throw new Asn1MissingRequiredException(
												errorMessages[0]);
								} else
									throw new Asn1MissingRequiredException(
											errorMessages[7]);
							} else
								throw new Asn1MissingRequiredException(
										errorMessages[8]);
						} else
							throw new Asn1MissingRequiredException(
									errorMessages[4]);
					} else
						throw new Asn1MissingRequiredException(
								errorMessages[6]);
				} else
					throw new Asn1MissingRequiredException(
							errorMessages[1]);
			} else
				throw new Asn1MissingRequiredException(
						errorMessages[3]);
		} else
			throw new Asn1MissingRequiredException(
					errorMessages[5]);
	}

	/**
	 * Resets all nine fields to null. decode calls it before reading anything.
	 */
	public void init() {
		
		version = null;
		modulus = null;
		publicExponent = null;
		privateExponent = null;
		prime1 = null;
		prime2 = null;
		exponent1 = null;
		exponent2 = null;
		coefficient = null;
	}

	/**
	 * Writes an indented, brace-delimited block. The opening line is varName followed by table
	 * entry 25, and each non-null field follows at level + 1 with its label from the table. Null
	 * fields are left out of the output, not reported.
	 */
	@Override
	public void print(PrintStream ps, String varName, int level) {
		
		indent(ps, level);
		// The heading uses entry 25, and the field labels below use entries 18 through 27, but
		// never 25 again.
		ps.println(varName + errorMessages[25]);

		try {
			if (version != null)
				version.print(ps, errorMessages[21], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (modulus != null)
				modulus.print(ps, errorMessages[26], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (publicExponent != null)
				publicExponent.print(ps, errorMessages[23],level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (privateExponent != null)
				privateExponent.print(ps, errorMessages[27], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (prime1 != null)
				prime1.print(ps, errorMessages[24], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (prime2 != null)
				prime2.print(ps, errorMessages[18], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (exponent1 != null)
				exponent1.print(ps, errorMessages[19], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (exponent2 != null)
				exponent2.print(ps, errorMessages[22], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 

		try {
			if (coefficient != null)
				coefficient.print(ps, errorMessages[20], level + 1);
		} catch (Asn1MissingRequiredException re) {
			throw re;
		} 
		// The closing brace goes at the same indent as the heading so that nested blocks line up.
		indent(ps, level);
		ps.println("}");
	}

	/**
	 * 28 strings built once when the class loads. Entries 0 through 8 go to encode's exceptions, 9
	 * through 17 to decode's, and 18 through 27 to print's labels.
	 */
	private static final String[] errorMessages;
	
	static {
		// The size 28 matches the highest index written, 27, plus one.
		String errorMessages1[] = new String[28];
		// i starts at -1, which no case matches, so the first pass takes the default branch.
		int i = -1;
		String s = "d`1oo||";
		int j = 0;

		// each character is XORed with a key chosen by its position modulo 5
		label0: do {
			char chars[] = s.toCharArray();
			int len = chars.length;
			// Each character is transformed in place, and the result depends only on the character
			// and its index. For example, the character at index 7 has 7 % 5 = 2 and is XORed with
			// 0x55; XOR with the same key applied twice restores the original.
			for (int k = 0; k < len; k++) {
				int ch = chars[k];
				switch (k % 5) {
				case 0:
					ch ^= 9;
					break;
				case 1:
					ch ^= 0xf;
					break;
				case 2:
					ch ^= 0x55;
					break;
				case 3:
					ch ^= 0x1a;
					break;
				default:
					ch ^= 3;
					break;
				}
				chars[k] = (char) ch;
			}
			s = new String(chars);
			// Interning makes repeated results share one String instance. Several literals recur,
			// so some table entries are the same object.
			s = s.intern();
			// Each pass stores the string just transformed at index j, then loads the next literal
			// and advances i and j. The first pass, via default, fills index 0, case k fills index
			// k + 1, and case 26 fills index 27 and leaves the loop, so each of the 28 slots is
			// written exactly once.
			switch (i) {
			case 0:
				errorMessages1[j] = s;
				s = "\u007fj'ijfa";
				i = 1;
				j = 2;
				break;

			case 1:
				errorMessages1[j] = s;
				s = "lw%umla!(";
				i = 2;
				j = 3;
				break;

			case 2:
				errorMessages1[j] = s;
				s = "y}<wf8";
				i = 3;
				j = 4;
				break;

			case 3:
				errorMessages1[j] = s;
				s = "j`0|e`l<\177m}";
				i = 4;
				j = 5;
				break;

			case 4:
				errorMessages1[j] = s;
				s = "y}<wf;";
				i = 5;
				j = 6;
				break;

			case 5:
				errorMessages1[j] = s;
				s = "yz7vjjJ-jlgj;n";
				i = 6;
				j = 7;
				break;

			case 6:
				errorMessages1[j] = s;
				s = "y}<lb}j\020bsfa0tw";
				i = 7;
				j = 8;
				break;

			case 7:
				errorMessages1[j] = s;
				s = "d`1oo||";
				i = 8;
				j = 9;
				break;

			case 8:
				errorMessages1[j] = s;
				s = "y}<wf;";
				i = 9;
				j = 10;
				break;

			case 9:
				errorMessages1[j] = s;
				s = "\u007fj'ijfa";
				i = 10;
				j = 11;
				break;

			case 10:
				errorMessages1[j] = s;
				s = "yz7vjjJ-jlgj;n";
				i = 11;
				j = 12;
				break;

			case 11:
				errorMessages1[j] = s;
				s = "y}<lb}j\020bsfa0tw";
				i = 12;
				j = 13;
				break;

			case 12:
				errorMessages1[j] = s;
				s = "j`0|e`l<\177m}";
				i = 13;
				j = 14;
				break;

			case 13:
				errorMessages1[j] = s;
				s = "lw%umla!(";
				i = 14;
				j = 15;
				break;

			case 14:
				errorMessages1[j] = s;
				s = "y}<wf8";
				i = 15;
				j = 16;
				break;

			case 15:
				errorMessages1[j] = s;
				s = "lw%umla!+";
				i = 16;
				j = 17;
				break;

			case 16:
				errorMessages1[j] = s;
				s = "y}<wf;";
				i = 17;
				j = 18;
				break;

			case 17:
				errorMessages1[j] = s;
				s = "lw%umla!+";
				i = 18;
				j = 19;
				break;

			case 18:
				errorMessages1[j] = s;
				s = "j`0|e`l<\177m}";
				i = 19;
				j = 20;
				break;

			case 19:
				errorMessages1[j] = s;
				s = "\u007fj'ijfa";
				i = 20;
				j = 21;
				break;

			case 20:
				errorMessages1[j] = s;
				s = "lw%umla!(";
				i = 21;
				j = 22;
				break;

			case 21:
				errorMessages1[j] = s;
				s = "yz7vjjJ-jlgj;n";
				i = 22;
				j = 23;
				break;

			case 22:
				errorMessages1[j] = s;
				s = "y}<wf8";
				i = 23;
				j = 24;
				break;

			case 23:
				errorMessages1[j] = s;
				s = ")t";
				i = 24;
				j = 25;
				break;

			case 24:
				errorMessages1[j] = s;
				s = "d`1oo||";
				i = 25;
				j = 26;
				break;

			case 25:
				errorMessages1[j] = s;
				s = "y}<lb}j\020bsfa0tw";
				i = 26;
				j = 27;
				break;

			// The last slot is filled here, and the labeled break ends the otherwise endless
			// do-while.
			case 26:
				errorMessages1[j] = s;
				break label0;

			// Reached only on the first pass, when i is still -1. It then moves the machine to
			// case 0 for index 1.
			default:
				errorMessages1[j] = s;
				s = "lw%umla!+";
				i = 0;
				j = 1;
				break;
			}
		} while (true);
		// The finished table is published to the final field only after all 28 slots are filled.
		errorMessages = errorMessages1;
		// Called once per class load, after the table is ready, with the value from
		// KeyConstants.KEY.
		setKey(tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.KeyConstants.KEY);
	}
}
