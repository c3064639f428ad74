/*
 * Maps an ASN.1 SEQUENCE of a required status INTEGER, an optional PKIFreeText and an optional
 * PKIFailureInfo, in that order. decode reads the members front to back, checking each tag in
 * turn. encode writes them last to first and adds the SEQUENCE header after them, because the
 * header needs their total length. print writes an indented tree using the shared labels array,
 * which the static block fills.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

public class PKIStatusInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	private static final String[] labels;
	/**
	 * This is required: encode throws Asn1MissingRequiredException when it is null.
	 */
	public PKIStatus status;
	public PKIFreeText statusString;
	public PKIFailureInfo failInfo;

	public PKIStatusInfo() {
		init();
	}

	/**
	 * statusString and failInfo stay null, so encode leaves them out.
	 */
	public PKIStatusInfo(long status) {
		this.status = new PKIStatus(status);
	}

	public PKIStatusInfo(long status, PKIFreeText statusString, PKIFailureInfo failInfo) {
		this.status = new PKIStatus(status);
		this.statusString = statusString;
		this.failInfo = failInfo;
	}

	public PKIStatusInfo(PKIStatus status) {
		this.status = status;
	}

	public PKIStatusInfo(PKIStatus status, PKIFreeText statusString, PKIFailureInfo failInfo) {
		this.status = status;
		this.statusString = statusString;
		this.failInfo = failInfo;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) {
		// This holds the content length. When explicit, matchTag consumes the SEQUENCE tag and
		// returns its length; otherwise the caller supplies it.
		int init = implicitLength;
		if (explicit)
			try {
				init = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		// Fields are reset first, so an optional member absent from the input cannot keep a value
		// from an earlier decode.
		init();
		Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(
				buffer, init);
		IntHolder intHolder = new IntHolder();
		try {
			// The tag is universal class, primitive, number 2 (INTEGER). If it is absent, the
			// error names labels[4].
			if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
				this.status = new PKIStatus();
				this.status.decode(buffer, true, intHolder.value);
			} else
				throw new Asn1MissingRequiredException(buffer, labels[4]);
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
		try {
			// The tag is universal, constructed, number 16 (SEQUENCE), the form PKIFreeText uses.
			if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
				this.statusString = new PKIFreeText();
				this.statusString.decode(buffer, true, intHolder.value);
			}
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
		try {
			// The tag is universal, primitive, number 3 (BIT STRING), which carries failInfo.
			if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 3, intHolder, false)) {
				this.failInfo = new PKIFailureInfo();
				this.failInfo.decode(buffer, true, intHolder.value);
			}
		} catch (Asn1Exception exception) {
			throw exception;
		}
		if (asn1BerDecodeContext.expired())
			return;
		// Content remains. A member tag seen here means a repeated or out-of-order member, such as
		// an INTEGER after failInfo, so decoding fails. Any other tag is left unread.
		Asn1Tag asn1Tag = buffer.peekTag();
		try {
			if (asn1Tag.equals((short) 0, (short) 0, 2)
					|| asn1Tag.equals((short) 0, (short) 32, 16)
					|| asn1Tag.equals((short) 0, (short) 0, 3))
				throw new Asn1SeqOrderException();
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// This is a running byte count; each member's encode returns the bytes it wrote.
		int i = 0;
		if (this.failInfo != null)
			i += this.failInfo.encode(buffer, true);
		if (this.statusString != null)
			i += this.statusString.encode(buffer, true);
		if (this.status != null) {
			i += this.status.encode(buffer, true);
		} else
			try {
				throw new Asn1MissingRequiredException(labels[5]);
			} catch (Asn1Exception asn1Exception) {
				throw asn1Exception;
			}
		// For example, a lone status 0 gives 3 content bytes; the two-byte SEQUENCE header makes
		// the return value 5.
		if (explicit)
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	public void init() {
		this.status = null;
		this.statusString = null;
		this.failInfo = null;
	}

	@Override
	public void print(PrintStream out, String name, int indentLevel) {
		// The header line is name plus labels[3]. Members follow one level deeper under labels 0
		// (status), 2 (statusString) and 1 (failInfo), and a blank indented line ends the block.
		try {
			indent(out, indentLevel);
			out.println(name + labels[3]);
			if (this.status != null)
				this.status.print(out, labels[0], indentLevel + 1);
		} catch (Asn1MissingRequiredException asn1MissingRequiredException) {
			throw asn1MissingRequiredException;
		}
		try {
			if (this.statusString != null)
				this.statusString.print(out, labels[2], indentLevel + 1);
		} catch (Asn1MissingRequiredException asn1MissingRequiredException) {
			throw asn1MissingRequiredException;
		}
		try {
			if (this.failInfo != null)
				this.failInfo.print(out, labels[1], indentLevel + 1);
		} catch (Asn1MissingRequiredException asn1MissingRequiredException) {
			throw asn1MissingRequiredException;
		}
		indent(out, indentLevel);
		out.println("");
	}

	// Decodes the six obfuscated label strings in turn and registers the runtime key.
	static {
		// labels[4] and labels[5] are the missing-status messages for decode and encode; labels[0]
		// to labels[3] serve print.
		String[] strings = new String[6];
		int i;
		int j = -1;
		String str = "";
		i = 0;
decoding:
for (;;) {
    char[] chars = str.toCharArray();
    int m = chars.length;
    for (int n = 0; n < m; ++n) {
        chars[n] = (char)(chars[n]
            ^ (n
            % 5 != 0 ? (n
            % 5 != 1 ? (n
            % 5 != 2 ? (n
            % 5 != 3 ? '!' : 'b') : '0') : '@') : 'c'));
    }
    String decoded = (new String(chars)).intern();
    // j starts at -1, so the first pass takes the default branch. Each branch stores into slot i
    // and advances j and i together, and case 4 fills slot 5 and leaves the loop.
    switch (j) {
    default:
        strings[i] = decoded;
        str = "";
        j = 0;
        i = 1;
        continue;
    case 0:
        strings[i] = decoded;
        str = "";
        j = 1;
        i = 2;
        continue;
    case 1:
        strings[i] = decoded;
        str = "";
        j = 2;
        i = 3;
        continue;
    case 2:
        strings[i] = decoded;
        str = "";
        j = 3;
        i = 4;
        continue;
    case 3:
        strings[i] = decoded;
        str = "";
        j = 4;
        i = 5;
        continue;
    case 4:
        strings[i] = decoded;
        break decoding;
    }
}
labels = strings;
setKey(KeyProvider.key);
	}
}
