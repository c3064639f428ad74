/*
 * Converts one single-certificate OCSP response entry between its fields and BER bytes: a SEQUENCE
 * of certID, certStatus and thisUpdate, then an optional nextUpdate under context tag [0] and
 * optional extensions under [1]. decode reads the components in that order and checks each tag.
 * encode writes them last-first, putting each tag and length after its contents. Both read the
 * shared counter _ocspValues.state on entry, and decode may raise it at the end. Error messages
 * and print output take their names from the labels table, which the static initializer fills when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Thirteen element names, filled once in the static block; decode and encode pass entries to
	 * Asn1MissingRequiredException, and print uses them as child headings.
	 */
	private static final String[] labels;
	/**
	 * certID and certStatus are required: decode fails if either tag is absent, and encode throws
	 * if either is null.
	 */
	public CertID certID;
	public CertStatus certStatus;
	/**
	 * Zorunlu GeneralizedTime degiskeni
	 */
	public Asn1GeneralizedTime thisUpdate;
	/**
	 * Opsiyonel GeneralizedTime degiskeni
	 */
	public Asn1GeneralizedTime nextUpdate;
	/**
	 * Opsiyonel singleExtensions degiskeni
	 */
	public Extensions singleExtensions;

	/**
	 * Starts with all fields null, ready for decode to fill.
	 */
	public SingleResponse() {
		this.init();
	}

	/**
	 * Tum degiskenler icin constructor
	 */
	public SingleResponse(CertID certID, CertStatus certStatus, Asn1GeneralizedTime thisUpdate, Asn1GeneralizedTime nextUpdate, Extensions singleExtensions) {
		// Stores the given references directly, so the caller's objects become this entry's
		// components.
		this.certID = certID;
		this.certStatus = certStatus;
		this.thisUpdate = thisUpdate;
		this.nextUpdate = nextUpdate;
		this.singleExtensions = singleExtensions;
	}

	/**
	 * Zorunlu degiskenler icin constructor
	 */
	public SingleResponse(CertID certID, CertStatus certStatus, Asn1GeneralizedTime thisUpdate) {
		// nextUpdate and singleExtensions stay null, so encode leaves out the [0] and [1]
		// elements.
		this.certID = certID;
		this.certStatus = certStatus;
		this.thisUpdate = thisUpdate;
	}

	public SingleResponse(CertID certID, CertStatus certStatus, String thisUpdate, String nextUpdate, Extensions singleExtensions) {
		this.certID = certID;
		this.certStatus = certStatus;
		// Both strings go through the Asn1GeneralizedTime string constructor; nextUpdate always
		// gets a new object here, so encode writes the [0] element.
		this.thisUpdate = new Asn1GeneralizedTime(thisUpdate);
		this.nextUpdate = new Asn1GeneralizedTime(nextUpdate);
		this.singleExtensions = singleExtensions;
	}

	public SingleResponse(CertID certID, CertStatus certStatus, String thisUpdate) {
		this.certID = certID;
		this.certStatus = certStatus;
		this.thisUpdate = new Asn1GeneralizedTime(thisUpdate);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// The state captured here is checked after each required component; any non-zero value
		// stops decoding with a missing-required error for that component.
		int state = _ocspValues.state;
		if (explicit) {
			try {
				// With an explicit tag, the outer universal SEQUENCE tag is consumed and its
				// length replaces the caller's implicitLength.
				implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		// Clears earlier values so that optional parts absent from this input end up null instead
		// of keeping old data.
		this.init();
		// The context limits reading to implicitLength bytes, so expired() reports the end of this
		// sequence's contents.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
		IntHolder elemLength = new IntHolder();
		try {
			// Universal class, constructed form, number 16 is a SEQUENCE; the match consumes the
			// tag and stores its length in elemLength.
			if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
			this.certID = new CertID();
			this.certID.decode(buffer, true, elemLength.value);
			if (state != 0) {
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Running out of content straight after certID means certStatus is missing.
			if (context.expired()) {
				throw new Asn1MissingRequiredException(buffer, labels[2]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// The tag is only peeked, not consumed, because CertStatus.decode reads its own tag to
		// choose the alternative.
		Asn1Tag tag = buffer.peekTag();

		try {
			// Only these three context tags are accepted: [0] primitive, [1] constructed and [2]
			// primitive. Any other tag counts as a missing certStatus.
			if (tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 0, 2)) {
				this.certStatus = new CertStatus();
				this.certStatus.decode(buffer, true, elemLength.value);
			} else {
				throw new Asn1MissingRequiredException(buffer, labels[1]);
			}
			if (state != 0) {
				throw new Asn1MissingRequiredException(buffer, labels[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Universal primitive tag 24 is GeneralizedTime, required for thisUpdate.
			if (!context.matchElemTag((short) 0, (short) 0, 24, elemLength, false)) {
				throw new Asn1MissingRequiredException(buffer, labels[3]);
			}
			this.thisUpdate = new Asn1GeneralizedTime(true);
			this.thisUpdate.decode(buffer, true, elemLength.value);
			if (state != 0) {
				throw new Asn1MissingRequiredException(buffer, labels[3]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// The optional nextUpdate sits inside an explicit constructed [0] wrapper; a different
			// tag leaves it null without error.
			if (context.matchElemTag((short) 128, (short) 32, 0, elemLength, true)) {
				int startCount = buffer.getByteCount();
				this.nextUpdate = new Asn1GeneralizedTime(true);
				this.nextUpdate.decode(buffer, true, elemLength.value);
				// Compares the bytes consumed with the wrapper's declared length. For example, a
				// 17-byte wrapper whose time decodes in 15 bytes throws
				// Asn1InvalidLengthException. The check is skipped when the length is -9999.
				int decodedCount = buffer.getByteCount() - startCount;
				try {
					if (decodedCount != elemLength.value && elemLength.value != -9999) {
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Optional extensions follow in constructed [1], with the same length check as
			// nextUpdate.
			if (context.matchElemTag((short) 128, (short) 32, 1, elemLength, true)) {
				int startCount = buffer.getByteCount();
				this.singleExtensions = new Extensions();
				this.singleExtensions.decode(buffer, true, elemLength.value);
				int decodedCount = buffer.getByteCount() - startCount;
				try {
					if (decodedCount != elemLength.value && elemLength.value != -9999) {
						throw new Asn1InvalidLengthException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// If bytes remain and the next tag belongs to one of this sequence's components, the
			// components came out of order; any other tag is left unread.
			if (!context.expired()) {
				tag = buffer.peekTag();
				try {
					if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 24) || tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1)) {
						throw new Asn1SeqOrderException();
					}
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// When BaseASNWrapper.state is non-zero, the shared counter becomes the entry value
			// plus one.
			if (BaseASNWrapper.state != 0) {
				_ocspValues.state = state + 1;
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}
 

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int state = _ocspValues.state;
		int length = 0;
		// The encode buffer grows toward the front, so the last component is written first. For
		// example, 20 bytes of extensions get a 2-byte [1] tag and length, adding 22.
		if (this.singleExtensions != null) {
			int elemLength = this.singleExtensions.encode(buffer, true);
			length += elemLength;
			length += buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLength);
		}
		if (this.nextUpdate != null) {
			int elemLength = this.nextUpdate.encode(buffer, true);
			length += elemLength;
			length += buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLength);
		}
		// Walks thisUpdate, certStatus and certID in turn. A null required field, or a non-zero
		// state, ends in Asn1MissingRequiredException with labels 10, 11 or 12.
		if (this.thisUpdate != null) {
			length += this.thisUpdate.encode(buffer, true);
			if (state == 0) {
				if (this.certStatus != null) {
					length += this.certStatus.encode(buffer, true);
					if (state == 0) {
						if (this.certID != null) {
							length += this.certID.encode(buffer, true);
							if (state == 0) {
								// Only an explicit encoding adds the outer SEQUENCE header; the
								// returned count covers every byte written.
								return explicit ? length + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length) : length;
							}
						}
						try {
							throw new Asn1MissingRequiredException(labels[12]);
						} catch (Asn1Exception e) {
							throw e;
						}
					}
				}
				try {
					throw new Asn1MissingRequiredException(labels[11]);
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		}
		try {
			throw new Asn1MissingRequiredException(labels[10]);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Resets every component to null; decode calls this before reading.
	 */
	public void init() {

		this.certID = null;
		this.certStatus = null;
		this.thisUpdate = null;
		this.nextUpdate = null;
		this.singleExtensions = null;

	}

	@Override
	public void print(PrintStream out, String elemName, int level) {
		try {
			// Prints a header line, then each non-null component one level deeper; null components
			// are skipped without error.
			indent(out, level);
			out.println(elemName + labels[9]);
			if (this.certID != null) {
				this.certID.print(out, labels[6], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (this.certStatus != null) {
				this.certStatus.print(out, labels[4], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (this.thisUpdate != null) {
				this.thisUpdate.print(out, labels[5], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (this.nextUpdate != null) {
				this.nextUpdate.print(out, labels[8], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (this.singleExtensions != null) {
				this.singleExtensions.print(out, labels[7], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		// Ends the block with an empty line at the caller's indentation.
		indent(out, level);
		out.println("");
	}

	static {

		// step starts at -1, so the first pass fills index 0. Each later case moves index up by
		// one until step 11 exits, giving all 13 entries.
		String[] decoded = new String[13];
		int index = 0;
		int step = -1;
		String encoded = "";
		decoding:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			// each character is XORed with a repeating five-value key
			if (chars.length > 0) do {
				char c = chars[position];
				switch (position % 5) {
					case 0:
						c ^= 59;
						break;
					case 1:
						c ^= 61;
						break;
					case 2:
						c ^= 97;
						break;
					case 3:
						c ^= 126;
						break;
					default:
						c ^= 97;
				}
				chars[position] = c;
				++position;
			} while (position < length);
			decoded[index] = new String(chars).intern();
			switch (step) {
				case 0:
					encoded = "";
					step = 1;
					index = 2;
					break;
				case 1:
					encoded = "";
					step = 2;
					index = 3;
					break;
				case 2:
					encoded = "";
					step = 3;
					index = 4;
					break;
				case 3:
					encoded = "";
					step = 4;
					index = 5;
					break;
				case 4:
					encoded = "";
					step = 5;
					index = 6;
					break;
				case 5:
					encoded = "";
					step = 6;
					index = 7;
					break;
				case 6:
					encoded = "";
					step = 7;
					index = 8;
					break;
				case 7:
					encoded = "";
					step = 8;
					index = 9;
					break;
				case 8:
					encoded = "";
					step = 9;
					index = 10;
					break;
				case 9:
					encoded = "";
					step = 10;
					index = 11;
					break;
				case 10:
					encoded = "";
					step = 11;
					index = 12;
					break;
				case 11:
					break decoding;
				default:
					encoded = "";
					step = 0;
					index = 1;
			}
		}
		labels = decoded;
		// Runs once when the class loads, after labels is assigned, and passes AsnKeyHolder.key to
		// Asn1Type.setKey.
		Asn1Type.setKey(AsnKeyHolder.key);
	}
}
