/*
 * Maps an ASN.1 SEQUENCE of a hash algorithm identifier, a policy information SEQUENCE and an
 * optional octet string hash to and from BER, and can print it as an indented tree. decode takes
 * the elements in that order within the enclosing length and stops at the first element it does
 * not recognise. encode writes the elements last-first so the SEQUENCE header can carry their
 * combined length. Error and print labels come from a static table built at class load, which also
 * registers RuntimeKey.key with Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignaturePolicy
    extends Asn1Type {
    /**
     * Required; decode expects it under universal constructed tag 16, which is a SEQUENCE.
     */
    public AlgorithmIdentifier signPolicyHashAlg;
    /**
     * Required; also tagged as a universal constructed SEQUENCE, so decode tells it apart from the
     * hash algorithm only by position.
     */
    public SignPolicyInfo signPolicyInfo;
    /**
     * Optional trailing octet string; it stays null when absent.
     */
    public Asn1OctetString signPolicyHash;

    // Constructors
    public SignaturePolicy() {
        init();
    } // SignaturePolicy

    /**
     * Leaves signPolicyHash at its default null, so encode omits it.
     */
    public SignaturePolicy(AlgorithmIdentifier v_signPolicyHashAlg,
                           SignPolicyInfo v_signPolicyInfo) {
        signPolicyHashAlg = v_signPolicyHashAlg;
        signPolicyInfo = v_signPolicyInfo;
    } // SignaturePolicy

    public SignaturePolicy(AlgorithmIdentifier v_signPolicyHashAlg,
                           SignPolicyInfo v_signPolicyInfo,
                           Asn1OctetString v_signPolicyHash) {
        signPolicyHashAlg = v_signPolicyHashAlg;
        signPolicyInfo = v_signPolicyInfo;
        signPolicyHash = v_signPolicyHash;
    } // SignaturePolicy

    public SignaturePolicy(AlgorithmIdentifier v_signPolicyHashAlg,
                           SignPolicyInfo v_signPolicyInfo,
                           byte[] b) {
        signPolicyHashAlg = v_signPolicyHashAlg;
        signPolicyInfo = v_signPolicyInfo;
        // Wraps the raw bytes as the hash octet string.
        signPolicyHash = new Asn1OctetString(b);
    } // SignaturePolicy

    // Decode method

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int total_len) {
        boolean bypass = SignPolExtensions.bypass;
        IntHolder ih;
        Asn1Tag ttag;
        Asn1BerDecodeContext con2;

        if (explicit) {
            // An explicit call matches the outer SEQUENCE tag and uses its length; otherwise
            // total_len is the length the caller has already read.
            total_len = matchTag(buf, Asn1Tag.SEQUENCE);
        } // endif explicit
        // Resets all three fields, so a hash from an earlier decode cannot remain when the new
        // input has none.
        init();
        con2 = new Asn1BerDecodeContext(buf, total_len);
        ih = new IntHolder();
        // The first SEQUENCE inside the bounds is taken as the hash algorithm; if it is missing,
        // decoding fails with messages[1].
        if (con2.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
            signPolicyHashAlg = new AlgorithmIdentifier();
            signPolicyHashAlg.decode(buf, true, ih.value);
        }
        else {
            throw new Asn1MissingRequiredException(buf, messages[1]);
        }
        if (bypass) {
            throw new Asn1MissingRequiredException(buf, messages[1]);
        }
        // The next SEQUENCE must be the policy information; if it is missing, decoding fails with
        // messages[0].
        if (con2.matchElemTag((short) 0, (short) 32, 16, ih, false)) {
            signPolicyInfo = new SignPolicyInfo();
            signPolicyInfo.decode(buf, true, ih.value);
        }
        else {
            throw new Asn1MissingRequiredException(buf, messages[0]);
        }
        if (bypass) {
            throw new Asn1MissingRequiredException(buf, messages[0]);
        }
        // An absent octet string is not an error, and decoding goes on to the end-of-content
        // check.
        if (con2.matchElemTag((short) 0, (short) 0, 4, ih, false)) // optional
        {
            signPolicyHash = new Asn1OctetString();
            signPolicyHash.decode(buf, true, ih.value);
        }

        if (con2.expired()) {
            return;
        }
        ttag = buf.peekTag();
        // An element that is neither a SEQUENCE nor an octet string is left unread and accepted.
        // Another SEQUENCE or octet string at this point raises Asn1SeqOrderException, because the
        // order of elements has been broken.
        if ( (! ttag.equals( (short) 0, (short) 32, 16)) && (! ttag.equals( (short) 0, (short) 0, 4))) {
            return;
        }
        throw new Asn1SeqOrderException();
    } // decode


    // encode method
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        boolean bypass = SignPolExtensions.bypass;
        int totallen = 0;
        // Encoding runs from the last field to the first. The optional hash is written only when
        // set, and its absence adds nothing to totallen.
        if (signPolicyHash != null) {
            totallen += signPolicyHash.encode(buf, true);
        } // end signPolicyHash != null
        // A null policy information fails with messages[3] before the algorithm is checked, so
        // that error comes first when both are missing.
        if (signPolicyInfo != null) {
            totallen += signPolicyInfo.encode(buf, true);
        } // end signPolicyInfo != null
        else {
            throw new Asn1MissingRequiredException(messages[3]);
        }
        if (bypass) {
            throw new Asn1MissingRequiredException(messages[3]);
        }

        if (signPolicyHashAlg != null) {
            totallen += signPolicyHashAlg.encode(buf, true);
        } // end signPolicyHashAlg != null
        else {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        if (bypass) {
            throw new Asn1MissingRequiredException(messages[2]);
        }

        if (explicit) {
            // Worked example: a 20-byte hash encoding, a 40-byte info encoding and a 15-byte
            // algorithm encoding sum to 75. A 2-byte SEQUENCE tag and length then makes the return
            // value 77.
            totallen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);
        } // end explictit
        return totallen;
    } // encode

    // Init function.
    public void init() {
        signPolicyHashAlg = null;
        signPolicyInfo = null;
        signPolicyHash = null;
    }

    // Print function

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        // Prints a header, then each non-null field one level deeper in declaration order, each
        // under its own label from messages, and ends with a blank line.
        indent(out, level);
        out.println(varName + messages[5]);
        if (signPolicyHashAlg != null) {
            signPolicyHashAlg.print(out, messages[6],
                                    level + 1);
        } // value
        if (signPolicyInfo != null) {
            signPolicyInfo.print(out, messages[7], level + 1);
        } // value
        if (signPolicyHash != null) {
            signPolicyHash.print(out, messages[4], level + 1);
        } // value

        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    /**
     * Indexes 0 and 1 label decode failures, 2 and 3 label encode failures, and 4 to 7 are print
     * labels.
     */
    private static final java.lang.String[] messages;

    // Decodes the message table and registers the runtime key.
    static {
        // Builds the eight entries one per pass of the outer loop and publishes the array only
        // after the final entry. Each character is XORed with one of five values chosen by its
        // position mod 5.
        java.lang.String[] decoded = new java.lang.String[8];
        int i = -1;
        java.lang.String s = "";
        int slot = 0;
        outer:
        while (true) {
            char[] chars = s.toCharArray();
            int j = chars.length;
            int k = 0;
            // A single-character string starts in the pending state so its only character is
            // processed before the bounds check; longer strings reach pending through the j <= k
            // test.
            boolean pending = j == 1;
            while (true) {
                if (pending) {
                    int next = k;
                    while (true) {
                        int mod = next % 5;
                        chars[k] ^= (mod == 0 ? 85 : mod == 1 ? 78 : mod == 2 ? 11 : mod == 3 ? 42 : 94);
                        next++;
                        if (j != 0) {
                            break;
                        }
                        k = j;
                    }
                    k = next;
                    pending = false;
                    continue;
                }
                if (j <= k) {
                    break;
                }
                pending = true;
            }
            s = new java.lang.String(chars).intern();
            // i begins at -1, so the default branch fills slot 0 first. Cases 0 to 5 then fill
            // slots 1 to 6, and case 6 fills slot 7 and leaves the loop.
            switch (i) {
                case 0:
                    decoded[slot] = s;
                    s = "";
                    i = 1;
                    slot = 2;
                    continue outer;
                case 1:
                    decoded[slot] = s;
                    s = "";
                    i = 2;
                    slot = 3;
                    continue outer;
                case 2:
                    decoded[slot] = s;
                    s = "";
                    i = 3;
                    slot = 4;
                    continue outer;
                case 3:
                    decoded[slot] = s;
                    s = "";
                    i = 4;
                    slot = 5;
                    continue outer;
                case 4:
                    decoded[slot] = s;
                    s = "";
                    i = 5;
                    slot = 6;
                    continue outer;
                case 5:
                    decoded[slot] = s;
                    slot = 7;
                    s = "";
                    i = 6;
                    continue outer;
                case 6:
                    decoded[slot] = s;
                    messages = decoded;
                    // Registers the runtime key only after messages has been assigned.
                    Asn1Type.setKey(RuntimeKey.key);
                    break outer;
                default:
                    decoded[slot] = s;
                    s = "";
                    i = 0;
                    slot = 1;
                    continue outer;
            }
        }
    }
}
