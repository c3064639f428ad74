/*
 * Holds one signature validation policy as four public component fields and converts it to and
 * from BER as a SEQUENCE. decode reads the three required components in schema order, each
 * expected as a universal constructed SEQUENCE element, then an optional fourth, and rejects a
 * further SEQUENCE left in the content. encode writes the components back in reverse order and
 * counts the bytes written. print walks the same fields for a nested text dump, and all three
 * methods take their labels and error messages from the texts table that the static initializer
 * builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

/**
 * @definition
 * <pre>
 * SignatureValidationPolicy ::= SEQUENCE {
 *     signingPeriod SigningPeriod,
 *     commonRules   CommonRules,
 *     commitmentRules CommitmentRules,
 *     signPolExtensions SignPolExtensions OPTIONAL
 * }
 * </pre>
 */
public class SignatureValidationPolicy extends Asn1Type {

    /**
     * Eleven strings built by the static block: indexes 0 to 2 name missing components during
     * decode, 3 to 7 are print labels, and 8 to 10 name missing components during encode.
     */
    private static final String[] texts;

    private static final long serialVersionUID = 55L;
    public SigningPeriod signingPeriod;
    public CommonRules commonRules;
    public CommitmentRules commitmentRules;
    public SignPolExtensions signPolExtensions;

    /**
     * Leaves every component null, so a decode or field assignments must fill the three required
     * ones before encode can succeed.
     */
    public SignatureValidationPolicy() {
        init();
    }

    /**
     * Omits the optional extensions, which stay null and are then skipped by encode and print.
     */
    public SignatureValidationPolicy(
            SigningPeriod a_signingPeriod,
            CommonRules a_commonRules,
            CommitmentRules a_commitmentRules) {
        signingPeriod = a_signingPeriod;
        commonRules = a_commonRules;
        commitmentRules = a_commitmentRules;
    }

    public SignatureValidationPolicy(
            SigningPeriod a_signingPeriod,
            CommonRules a_commonRules,
            CommitmentRules a_commitmentRules,
            SignPolExtensions a_signPolExtensions) {
        signingPeriod = a_signingPeriod;
        commonRules = a_commonRules;
        commitmentRules = a_commitmentRules;
        signPolExtensions = a_signPolExtensions;
    }

    /**
     * decode calls this first, so a reused instance drops components from an earlier decode and an
     * absent optional part ends up null.
     */
    public void init() {
        signingPeriod = null;
        commonRules = null;
        commitmentRules = null;
        signPolExtensions = null;
    }

    @Override
    public void print(PrintStream ps, String s, int i) {
        // Writes the header line at depth i, then each non-null component one level deeper under
        // its own label, then a blank closing line at depth i; null components are left out rather
        // than reported.
        try {
            indent(ps, i);
            ps.println(s + texts[5]);
            {
                if (signingPeriod != null) {
                    signingPeriod.print(ps, texts[4], i + 1);
                }
                if (commonRules != null) {
                    commonRules.print(ps, texts[6], i + 1);
                }
                if (commitmentRules != null) {
                    commitmentRules.print(ps, texts[3], i + 1);
                }
                if (signPolExtensions != null) {
                    signPolExtensions.print(ps, texts[7], i + 1);
                }
            }
            indent(ps, i);
            ps.println("");
        } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e) {
            // The catch only rethrows, so a missing-required error raised inside a component's
            // print reaches the caller unchanged.
            throw e;
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf, boolean aExplicit, int aTagLen) {
        // A static flag read from SignPolExtensions; when it is set, each required component
        // throws the missing-required exception right after it decodes, so no decode completes.
        boolean _bb = SignPolExtensions.invalid;
        try {
            // With an explicit tag the SEQUENCE header is consumed here and its content length
            // replaces aTagLen; otherwise the caller has already read the tag and passes the
            // length in.
            if (aExplicit) {
                aTagLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
            }
            init();
            Asn1BerDecodeContext _ctx;
            // The context bounds the element matches below to the aTagLen content bytes.
            _ctx = new Asn1BerDecodeContext(_aBuf, aTagLen);
            IntHolder sLen = new IntHolder();

            // Arguments 0, 32 and 0x10 ask for a universal, constructed element with tag number
            // 16, the SEQUENCE tag; on a match the component decodes with explicit set to true and
            // the length found here.
            if (_ctx.matchElemTag((short) 0, (short) 32, 0x10, sLen, false)) {
                signingPeriod = new SigningPeriod();
                signingPeriod.decode(_aBuf, true, sLen.value);
                if (_bb) {
                    throw new Asn1MissingRequiredException(_aBuf, texts[2]);
                }
            } else {
                // A missing first element, or one with a different tag, stops decoding with the
                // message at index 2 before the later components are examined.
                throw new Asn1MissingRequiredException(_aBuf, texts[2]);
            }
            if (_ctx.matchElemTag((short) 0, (short) 32, 0x10, sLen, false)) {
                commonRules = new CommonRules();
                commonRules.decode(_aBuf, true, sLen.value);
                if (_bb) {
                    throw new Asn1MissingRequiredException(_aBuf, texts[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(_aBuf, texts[0]);
            }
            if (_ctx.matchElemTag((short) 0, (short) 32, 0x10, sLen, false)) {
                commitmentRules = new CommitmentRules();
                commitmentRules.decode(_aBuf, true, sLen.value);
                if (_bb) {
                    throw new Asn1MissingRequiredException(_aBuf, texts[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(_aBuf, texts[1]);
            }

            // The extensions are optional: if the next element is not a SEQUENCE, or the content
            // is used up, the field stays null and no error arises.
            if (_ctx.matchElemTag((short) 0, (short) 32, 0x10, sLen, false)) {
                signPolExtensions = new SignPolExtensions();
                signPolExtensions.decode(_aBuf, true, sLen.value);
            }

            // Content left after the four components is rejected only when it begins with another
            // SEQUENCE; an element with any other tag passes this check without being read.
            if (!_ctx.expired()) {
                Asn1Tag _tag = _aBuf.peekTag();
                if (_tag.equals((short) 0, (short) 32, 0x10)) {
                    throw new Asn1SeqOrderException();
                }
            }

        } catch (Asn1Exception e) {
            throw e;
        }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean aExplicit) {
        // Same flag as in decode: when it is set, encoding throws right after the commitment rules
        // are written.
        boolean _bb = SignPolExtensions.invalid;
        int _nbytes = 0;

        {
            // Components go in reverse schema order, extensions first and signing period last,
            // with the header added after them, an order that suits a buffer filled from its end
            // toward the front; each required null raises the exception with its own message.
            if (signPolExtensions != null) {
                _nbytes += signPolExtensions.encode(_aBuf, true);
            }
            if (commitmentRules != null) {
                _nbytes += commitmentRules.encode(_aBuf, true);
            } else {
                throw new Asn1MissingRequiredException(texts[10]);
            }
            if (_bb) {
                throw new Asn1MissingRequiredException(texts[10]);
            }
            if (commonRules != null) {
                _nbytes += commonRules.encode(_aBuf, true);
            } else {
                throw new Asn1MissingRequiredException(texts[9]);
            }
            if (_bb) {
                throw new Asn1MissingRequiredException(texts[9]);
            }
            if (signingPeriod != null) {
                _nbytes += signingPeriod.encode(_aBuf, true);
            } else {
                throw new Asn1MissingRequiredException(texts[8]);
            }
            if (_bb) {
                throw new Asn1MissingRequiredException(texts[8]);
            }
        }
        // _nbytes covers only the content at this point, so the SEQUENCE length is exact; for
        // example, components of 10, 20 and 30 bytes give 60, plus a two-byte header, for a total
        // of 62.
        if (aExplicit) {
            _nbytes += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _nbytes);
        }
        return _nbytes;
    }

    static {
        // A small state machine fills the table: i starts at -1, so the default branch fills index
        // 0 and moves to state 0; each numbered state fills index j and advances j; state 9 fills
        // index 10 and leaves the loop.
        String _ss[] = new String[11];
        int i = -1;
        int j = 0;
        String _s = "";
        decode:
        while (true) {
            // XOR-decode the current string with a five-value repeating key
            char[] c = _s.toCharArray();
            int k = 0;
            // The length check keeps the do-while from touching index 0 of an empty array.
            if (c.length > 0) do {
                c[k] ^= (char) (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 66 : 30 : 61 : 12 : 104);
                k++;
            } while (k < c.length);
            // Interning makes each entry share the JVM's canonical instance of an equal string.
            String _d = new String(c).intern();
            switch (i) {
                case 0:
                    _ss[j] = _d;
                    i = 1;
                    _s = "";
                    j = 2;
                    continue;
                case 1:
                    _ss[j] = _d;
                    i = 2;
                    _s = "";
                    j = 3;
                    continue;
                case 2:
                    _ss[j] = _d;
                    i = 3;
                    _s = "";
                    j = 4;
                    continue;
                case 3:
                    _ss[j] = _d;
                    i = 4;
                    _s = "";
                    j = 5;
                    continue;
                case 4:
                    _ss[j] = _d;
                    i = 5;
                    _s = "";
                    j = 6;
                    continue;
                case 5:
                    _ss[j] = _d;
                    i = 6;
                    _s = "";
                    j = 7;
                    continue;
                case 6:
                    _ss[j] = _d;
                    i = 7;
                    _s = "";
                    j = 8;
                    continue;
                case 7:
                    _ss[j] = _d;
                    i = 8;
                    _s = "";
                    j = 9;
                    continue;
                case 8:
                    _ss[j] = _d;
                    j = 10;
                    i = 9;
                    _s = "";
                    continue;
                case 9:
                    _ss[j] = _d;
                    break decode;
                default:
                    _ss[j] = _d;
                    i = 0;
                    _s = "";
                    j = 1;
                    continue;
            }
        }
        // texts is assigned only after all eleven entries exist, and setKey then receives
        // KeyHolder.key.
        texts = _ss;
        setKey(KeyHolder.key);
    }
}
