/*
 * Carries a signed response body as a SEQUENCE of the response data, signature algorithm,
 * signature bits and an optional list of certificates under context tag [0], and converts it to
 * and from BER. decode clears the fields, then matches each element's tag in order, lets that
 * element's own decode read it, and finally rejects a repeated known tag. encode works in reverse:
 * it writes the optional certificates first, then the three required fields, then the outer
 * header, and throws Asn1MissingRequiredException for any required field left null. print writes a
 * header line and each non-null field one indent level deeper. Exception texts and print labels
 * come from the strings table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type {

    public ResponseData tbsResponseData;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    /**
     * Optional; when null, encode writes no [0] element and print skips it.
     */
    public _SeqOfCertificate certs;

    public BasicOCSPResponse() {
        init();

    }

    public BasicOCSPResponse(ResponseData tbsresponsedata,
                             AlgorithmIdentifier algorithmidentifier, Asn1BitString asn1bitstring,
                             _SeqOfCertificate _seqofcertificate) {
        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;
        tbsResponseData = tbsresponsedata;
        signatureAlgorithm = algorithmidentifier;
        signature = asn1bitstring;
        certs = _seqofcertificate;
    }

    /**
     * Leaves certs null, so the encoded form has no [0] element.
     */
    public BasicOCSPResponse(ResponseData tbsresponsedata,
                             AlgorithmIdentifier algorithmidentifier, Asn1BitString asn1bitstring) {
        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;
        tbsResponseData = tbsresponsedata;
        signatureAlgorithm = algorithmidentifier;
        signature = asn1bitstring;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit,
                       int i)
            throws Asn1Exception {
        int flowFlag = _ocspValues.flowFlag;
        i = explicit ? Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE) : i;
        // Clears all fields first, so a value decoded earlier cannot survive into this result when
        // the optional certificates are absent.
        init();
        Asn1BerDecodeContext lAsn1BerDecodeContext = new Asn1BerDecodeContext(
                asn1berdecodebuffer, i);
        IntHolder lAsn1IntHolder = new IntHolder();
        // Looks for universal class (0), constructed form (32), tag number 16, which is SEQUENCE;
        // on success lAsn1IntHolder carries the element's length for the decode call below.
        boolean matched =

                lAsn1BerDecodeContext
                        .matchElemTag(
                                (short) 0
                                ,
                                (short) 32
                                ,
                                16
                                ,
                                lAsn1IntHolder,
                                false);
        if (!matched) {
            throw new Asn1MissingRequiredException(
                    asn1berdecodebuffer,
                    strings[5]
            );
        }
        tbsResponseData = new ResponseData();
        // Passing explicit true makes ResponseData match its own SEQUENCE tag, the same pattern
        // AcceptableResponses.decode follows.
        tbsResponseData.decode(asn1berdecodebuffer, true, lAsn1IntHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(
                    asn1berdecodebuffer,
                    strings[5]
            );
        }
        matched =

                lAsn1BerDecodeContext
                        .matchElemTag(
                                (short) 0
                                ,
                                (short) 32
                                ,
                                16
                                ,
                                lAsn1IntHolder,
                                false);
        if (!matched) {
            throw new Asn1MissingRequiredException(
                    asn1berdecodebuffer,
                    strings[3]
            );
        }
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(asn1berdecodebuffer, true,
                lAsn1IntHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(
                    asn1berdecodebuffer,
                    strings[3]
            );
        }
        // Universal, primitive, tag number 3 is BIT STRING; a missing match means the required
        // signature is absent.
        matched =

                lAsn1BerDecodeContext
                        .matchElemTag(
                                (short) 0
                                ,
                                (short) 0
                                ,
                                3
                                ,
                                lAsn1IntHolder,
                                false);
        if (!matched) {
            throw new Asn1MissingRequiredException(
                    asn1berdecodebuffer,
                    strings[4]
            );
        }
        signature = new Asn1BitString();
        signature.decode(asn1berdecodebuffer, true, lAsn1IntHolder.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(
                    asn1berdecodebuffer,
                    strings[4]
            );
        }
        // Context-specific class (128), constructed, number 0 is the [0] wrapper; since it is
        // optional, no exception is raised when it does not match.
        if (lAsn1BerDecodeContext.matchElemTag(
                (short) 128
                ,
                (short) 32
                ,
                0
                ,
                lAsn1IntHolder, true)) {
            int j = asn1berdecodebuffer.getByteCount();
            certs = new _SeqOfCertificate();
            certs.decode(asn1berdecodebuffer, true, lAsn1IntHolder.value);
            // Compares the bytes consumed by the certificate list with the length declared for
            // [0]; for example, a declared length of 300 with only 290 bytes consumed throws
            // Asn1InvalidLengthException. The check is skipped when the holder contains -9999.
            int l = asn1berdecodebuffer.getByteCount() - j;
            if (l != lAsn1IntHolder.value
                    && lAsn1IntHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // The method returns quietly when the SEQUENCE content is fully consumed.
        if (lAsn1BerDecodeContext.expired()) {
            return;
        }
        Asn1Tag lAsn1Tag = asn1berdecodebuffer.peekTag();
        // Content remaining after the last field is rejected only if it repeats one of the known
        // tags, which throws a sequence-order error; any other trailing tag is left unread and
        // decode returns.
        if (lAsn1Tag.equals((short) 0, (short) 32, 16)
                || lAsn1Tag.equals((short) 0, (short) 0, 3)
                || lAsn1Tag.equals((short) 128, (short) 32, 0)) {
            throw new Asn1SeqOrderException();
        } else {
            return;
        }
    }

    /**
     * Returns the total byte count written. Fields go into the buffer in the reverse of their
     * order in the SEQUENCE, so the outer tag and length, written last, can use the accumulated
     * count i.
     */
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit)
            throws Asn1Exception {
        int flowFlag = _ocspValues.flowFlag;
        int i = 0;
        if (certs != null) {
            // j covers the certificate list together with its own SEQUENCE header, and the [0] tag
            // is wrapped around that. For example, j = 500 adds the [0] tag byte plus a three-byte
            // long-form length, so i grows by 504.
            int j = certs.encode(asn1berencodebuffer, true);
            i += asn1berencodebuffer.encodeTagAndLength(
                    (short) 128, (short) 32, 0, j) + j;
        }
        if (signature != null) {
            i += signature.encode(asn1berencodebuffer, true);
        } else {
            try {
                // The catch rethrows the same exception, so the caller receives
                // Asn1MissingRequiredException with this table entry as its text.
                throw new Asn1MissingRequiredException(
                        strings[0]
                );
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (flowFlag == 0) {
            if (signatureAlgorithm != null) {
                i += signatureAlgorithm.encode(asn1berencodebuffer, true);
            } else {
                try {
                    throw new Asn1MissingRequiredException(
                            strings[2]
                    );
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
            if (flowFlag == 0) {
                // The response data is written last among the fields because it comes first in the
                // SEQUENCE.
                if (tbsResponseData != null) {
                    i += tbsResponseData.encode(asn1berencodebuffer, true);
                } else {
                    try {
                        throw new Asn1MissingRequiredException(
                                strings[1]
                        );
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if (flowFlag == 0) {
                    // When explicit is false, only the content length is returned, and the
                    // enclosing encoder supplies its own tag.
                    return explicit ?
                            i + asn1berencodebuffer.encodeTagAndLength(
                                    Asn1Tag.SEQUENCE, i) : i;
                }
                try {
                    throw new Asn1MissingRequiredException(
                            strings[1]
                    );
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
            try {
                throw new Asn1MissingRequiredException(
                        strings[2]
                );
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        try {
            throw new Asn1MissingRequiredException(
                    strings[0]
            );
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Sets all four fields to null, which is also the state of the no-argument constructor and the
     * first step of decode.
     */
    public void init() {
        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;
    }

    /**
     * s is prefixed to the header line, and i is the indent level: fields print at i + 1, and a
     * blank line at level i closes the block. Each catch only rethrows, so a field that fails to
     * print stops the whole method.
     */
    public void print(PrintStream printstream, String s, int i) {
        try {
            indent(printstream, i);
            printstream.println(s + strings[6]);
            if (tbsResponseData != null) {
                tbsResponseData.print(printstream, strings[9], i + 1);
            }
        } catch (
                Asn1MissingRequiredException lAsn1MissingRequiredException
                )
                {
                    throw lAsn1MissingRequiredException;
                }
        try {
            if (signatureAlgorithm != null) {
                signatureAlgorithm.print(printstream, strings[8], i + 1);
            }
        } catch (
                Asn1MissingRequiredException lAsn1MissingRequiredException1
                )
                {
                    throw lAsn1MissingRequiredException1;
                }
        try {
            if (signature != null) {
                signature.print(printstream, strings[10], i + 1);
            }
        } catch (
                Asn1MissingRequiredException lAsn1MissingRequiredException2
                )
                {
                    throw lAsn1MissingRequiredException2;
                }
        try {
            if (certs != null) {
                certs.print(printstream, strings[7],
                        i + 1);
            }
        } catch (
                Asn1MissingRequiredException lAsn1MissingRequiredException3
                )
                {
                    throw lAsn1MissingRequiredException3;
                }
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Eleven entries, used by index: 0 to 2 for encode's missing-field exceptions, 3 to 5 for
     * decode's, and 6 to 10 for print's header and field labels.
     */
    private static final String strings[];
    private static final long serialVersionUID = 55L;

    // Decodes the obfuscated string table, then registers the runtime key
    static {
        // Fills the table with a small state machine in which j picks the next case and i the
        // slot. Starting with j = -1, the default case fills slot 0 and sets j = 0 and i = 1, each
        // later case fills one slot and advances both, and case 9 fills slot 10, publishes the
        // array and registers the runtime key.
        String decoded[] = new String[11];
        int j = -1;
        String s = "";
        int i = 0;
        outer:
        while (true) {
            char ac[] = s.toCharArray();
            int l = ac.length;
            int i1 = 0;
            // A one-character string goes directly to the transform step; a longer one reaches it
            // after the length test at the loop's foot; a zero-length one skips it and is stored
            // at once.
            boolean flag = l == 1;
            while (true) {
                if (flag) {
                    int k = i1;
                    // Each pass changes one character by XOR with one of five constants, chosen by
                    // position k % 5, and then moves i1 past it; the outer loop repeats this until
                    // i1 reaches l, so every character is changed exactly once.
                    while (true) {
                        char c = ac[i1];
                        int mod = k % 5;
                        char c1 = (char) (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 124 : 74 : 34 : 55 : 73);
                        ac[i1] = (char) (c ^ c1);
                        k++;
                        if (l != 0) {
                            break;
                        }
                        i1 = l;
                    }
                    i1 = k;
                    flag = false;
                    continue;
                }
                if (l <= i1) {
                    // Interned, so each table entry shares the JVM's single copy of an equal
                    // string literal.
                    String s1 = new String(ac).intern();
                    switch (j) {
                        case 0:
                            decoded[i] = s1;
                            s = "";
                            j = 1;
                            i = 2;
                            continue outer;

                        case 1:
                            decoded[i] = s1;
                            s = "";
                            j = 2;
                            i = 3;
                            continue outer;

                        case 2:
                            decoded[i] = s1;
                            s = "";
                            j = 3;
                            i = 4;
                            continue outer;

                        case 3:
                            decoded[i] = s1;
                            s = "";
                            j = 4;
                            i = 5;
                            continue outer;

                        case 4:
                            decoded[i] = s1;
                            s = "";
                            j = 5;
                            i = 6;
                            continue outer;

                        case 5:
                            decoded[i] = s1;
                            s = "";
                            j = 6;
                            i = 7;
                            continue outer;

                        case 6:
                            decoded[i] = s1;
                            s = "";
                            j = 7;
                            i = 8;
                            continue outer;

                        case 7:
                            decoded[i] = s1;
                            s = "";
                            j = 8;
                            i = 9;
                            continue outer;

                        case 8:
                            decoded[i] = s1;
                            i = 10;
                            s = "";
                            j = 9;
                            continue outer;

                        case 9:
                            decoded[i] = s1;
                            strings = decoded;
                            Asn1Type.setKey(AsnKeyHolder.key);
                            break outer;

                        default:
                            decoded[i] = s1;
                            s = "";
                            j = 0;
                            i = 1;
                            continue outer;
                    }
                }
                flag = true;
            }
        }
    }
}
