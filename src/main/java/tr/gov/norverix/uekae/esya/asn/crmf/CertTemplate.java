/*
 * Holds a set of certificate fields, each of them optional, and converts them to and from BER as a
 * SEQUENCE whose members carry context-specific tags [0] through [9]. decode clears every field
 * with init, then reads the tagged members in one pass in ascending tag order, building a new
 * object for each tag it finds. encode writes the non-null fields from tag 9 down to tag 0. A null
 * field means the member is absent, both after decoding and when encoding. print names each field
 * with an entry of the static labels array, which the class initializer fills before any instance
 * can be created.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Extends Asn1Type so it can be nested inside other encoded structures; in both decode and encode
 * the explicit flag decides whether this class reads or writes the outer SEQUENCE tag itself.
 */
public class CertTemplate extends Asn1Type {

    /**
     * Tag [0], primitive form; null means the member is omitted.
     */
    public Version version;

    /**
     * Tag [1], primitive form; decoded without the length check that the constructed members get.
     */
    public Asn1BigInteger serialNumber;

    /**
     * Tag [2], constructed form.
     */
    public AlgorithmIdentifier signingAlg;

    /**
     * Tag [3], constructed form; it has the same type as subject, and only the tag number tells
     * the two apart in the encoding.
     */
    public Name issuer;

    /**
     * Tag [4], constructed form.
     */
    public OptionalValidity validity;

    /**
     * Tag [5], constructed form.
     */
    public Name subject;

    /**
     * Tag [6], constructed form.
     */
    public SubjectPublicKeyInfo publicKey;

    /**
     * Tag [7], primitive form.
     */
    public Asn1BitString issuerUID;

    /**
     * Tag [8], primitive form.
     */
    public Asn1BitString subjectUID;

    /**
     * Tag [9], constructed form, the last member in tag order.
     */
    public Extensions extensions;

    public CertTemplate() {
        // With every field null, encode writes no members, so an explicit encode of a new instance
        // gives only a SEQUENCE tag with length 0.
        init();
    }

    /**
     * Only the long is wrapped in a new Version; every other argument is stored as given, and a
     * null argument leaves that member out of the encoding.
     */
    public CertTemplate(long a_version, Asn1BigInteger a_serialNumber,
            AlgorithmIdentifier a_signingAlg, Name a_issuer,
            OptionalValidity a_validity, Name a_subject, SubjectPublicKeyInfo a_publicKey,
            Asn1BitString a_issuerUID, Asn1BitString a_subjectUID,
            Extensions a_extensions) {
        version = new Version(a_version);
        serialNumber = a_serialNumber;
        signingAlg = a_signingAlg;
        issuer = a_issuer;
        validity = a_validity;
        subject = a_subject;
        publicKey = a_publicKey;
        issuerUID = a_issuerUID;
        subjectUID = a_subjectUID;
        extensions = a_extensions;
    }
    
    /**
     * Each argument is assigned by reference, so later changes to those objects show up in this
     * template.
     */
    public CertTemplate(Version a_version, Asn1BigInteger a_serialNumber,
        AlgorithmIdentifier a_signingAlg, Name a_issuer,
        OptionalValidity a_validity, Name a_subject, SubjectPublicKeyInfo a_publicKey,
        Asn1BitString a_issuerUID, Asn1BitString a_subjectUID,
        Extensions a_extensions) {
        version = a_version;
        serialNumber = a_serialNumber;
        signingAlg = a_signingAlg;
        issuer = a_issuer;
        validity = a_validity;
        subject = a_subject;
        publicKey = a_publicKey;
        issuerUID = a_issuerUID;
        subjectUID = a_subjectUID;
        extensions = a_extensions;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len) {
        // The flag is captured before any nested decoding, and it decides whether the counter is
        // incremented at the end.
        int flag = CertId.flag;

        // When explicit is true, matchTag consumes the SEQUENCE tag and its returned length
        // replaces len; otherwise the caller must pass the content length.
        if (explicit)
            len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);

        // Clearing first stops a reused instance from keeping a field that this input does not
        // contain.
        init();

        // The context limits matching to len bytes, and expired() later reports whether all of
        // them have been read.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        // The do-while(false) runs its body exactly once, so each tag is tried only once, in the
        // order 0 to 9.
        do {
            int startCount, componentSize;

            // The arguments are the class (128, context-specific), the form (0 primitive, 32
            // constructed) and the tag number; on a match the content length is left in lenHolder.
            if (context.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) {
                startCount = buffer.getByteCount();
                version = new Version();
                version.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                // The bytes read by the nested decode must equal the declared length; for example,
                // declared 12 with 12 consumed passes, while 11 consumed throws. The check is
                // skipped when lenHolder.value is -9999.
                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // For a primitive member the byte count is not compared with the declared length.
            if (context.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode(buffer, false, lenHolder.value);
            }

            if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
                startCount = buffer.getByteCount();
                signingAlg = new AlgorithmIdentifier();
                signingAlg.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 3, lenHolder, true)) {
                startCount = buffer.getByteCount();
                issuer = new Name();
                issuer.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 4, lenHolder, true)) {
                startCount = buffer.getByteCount();
                validity = new OptionalValidity();
                validity.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {
                startCount = buffer.getByteCount();
                subject = new Name();
                subject.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (context.matchElemTag((short) 128, (short) 32, 6, lenHolder, true)) {
                startCount = buffer.getByteCount();
                publicKey = new SubjectPublicKeyInfo();
                publicKey.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // Tags [7] and [8] are primitive like [0] and [1], so form 0 is matched here.
            if (context.matchElemTag((short) 128, (short) 0, 7, lenHolder, true)) {
                issuerUID = new Asn1BitString();
                issuerUID.decode(buffer, false, lenHolder.value);
            }

            if (context.matchElemTag((short) 128, (short) 0, 8, lenHolder, true)) {
                subjectUID = new Asn1BitString();
                subjectUID.decode(buffer, false, lenHolder.value);
            }

            // The same length check as for the other constructed members applies to tag [9].
            if (context.matchElemTag((short) 128, (short) 32, 9, lenHolder, true)) {
                startCount = buffer.getByteCount();
                extensions = new Extensions();
                extensions.decode(buffer, false, lenHolder.value);
                componentSize = buffer.getByteCount();

                if (componentSize - startCount != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // If bytes remain after the pass, the next tag is peeked, and Asn1SeqOrderException is
            // thrown only when that tag is none of the ten member tags.
            if (!context.expired()) {
                Asn1Tag tag = buffer.peekTag();
                if (!(tag.equals((short) 128, (short) 0, 0) ||
                        tag.equals((short) 128, (short) 0, 1) ||
                        tag.equals((short) 128, (short) 32, 2) ||
                        tag.equals((short) 128, (short) 32, 3) ||
                        tag.equals((short) 128, (short) 32, 4) ||
                        tag.equals((short) 128, (short) 32, 5) ||
                        tag.equals((short) 128, (short) 32, 6) ||
                        tag.equals((short) 128, (short) 0, 7) ||
                        tag.equals((short) 128, (short) 0, 8) ||
                        tag.equals((short) 128, (short) 32, 9)))
                    throw new Asn1SeqOrderException();
            }

        } while (false);
        // The counter changes only after the whole body has run without throwing.
        if (flag != 0) BaseASNWrapper.counter++;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        // size gathers the bytes written for each member, including its tag and length.
        int size = 0;

        // Members are written from tag 9 down to tag 0, so a buffer filled from its end toward its
        // front comes out in the ascending order that decode reads.
        if (extensions != null) {
            int startCount = extensions.encode(buffer, false);
            // The contents are encoded first so their length is known before the tag. For example,
            // 20 content bytes plus one tag byte and one short-form length byte add 22 to size.
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 32, 9, startCount);
        }

        if (subjectUID != null) {
            int startCount = (subjectUID).encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 0, 8, startCount);
        }

        if (issuerUID != null) {
            int startCount = (issuerUID).encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 0, 7, startCount);
        }

        if (publicKey != null) {
            int startCount = publicKey.encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 32, 6, startCount);
        }

        if (subject != null) {
            int startCount = subject.encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 32, 5, startCount);
        }

        if (validity != null) {
            int startCount = validity.encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 32, 4, startCount);
        }

        if (issuer != null) {
            int startCount = issuer.encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 32, 3, startCount);
        }

        if (signingAlg != null) {
            int startCount = signingAlg.encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 32, 2, startCount);
        }

        if (serialNumber != null) {
            int startCount = (serialNumber).encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 0, 1, startCount);
        }

        if (version != null) {
            int startCount = (version).encode(buffer, false);
            size += startCount + buffer.encodeTagAndLength((short) 128, (short) 0, 0, startCount);
        }

        // This wraps all members in a SEQUENCE header; continuing the example above, 22 member
        // bytes plus 2 header bytes gives 24.
        if (explicit) size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

        // The returned count includes the SEQUENCE header only when explicit is true.
        return size;
    }

    /**
     * Public, so callers can also empty a template without decoding into it.
     */
    public void init() {
        version = null;
        serialNumber = null;
        signingAlg = null;
        issuer = null;
        validity = null;
        subject = null;
        publicKey = null;
        issuerUID = null;
        subjectUID = null;
        extensions = null;
    }

    @Override
    public void print(PrintStream output, String varName, int level) {
        try {
            indent(output, level);
            // labels[7] heads the output. The indexes do not follow field order: version uses 8,
            // serialNumber 9, signingAlg 10, issuer 0, validity 2, subject 4, publicKey 1,
            // issuerUID 5, subjectUID 6 and extensions 3.
            output.println(varName + labels[7]);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            // Nested members print one level deeper, and any member that is null is skipped
            // without a line.
            if (version != null)
                (version).print(output, labels[8], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (serialNumber != null)
                (serialNumber).print(output, labels[9], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (signingAlg != null)
                (signingAlg).print(output, labels[10], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (issuer != null)
                (issuer).print(output, labels[0], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (validity != null)
                (validity).print(output, labels[2], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (subject != null)
                (subject).print(output, labels[4], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (publicKey != null)
                (publicKey).print(output, labels[1], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (issuerUID != null)
                (issuerUID).print(output, labels[5], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (subjectUID != null)
                (subjectUID).print(output, labels[6], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (extensions != null)
                (extensions).print(output, labels[3], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        // The block ends at the caller's indent level with an empty line.
        indent(output, level);
        output.println("");
    }

    static {
        // There are eleven entries, one for each label index from 0 to 10 used by print.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[11];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int k = 0;
            // each character is xor-ed with a five-character repeating key; the body runs at least once
            if (chars.length > 0) do {
                char mask;
                // The mask depends only on the character position modulo 5: cases 0 to 3 are
                // listed, and the default covers position 4.
                switch (k % 5) {
                    default:
                        mask = '\034';
                        break;

                    case 0:
                        mask = '}';
                        break;

                    case 1:
                        mask = '4';
                        break;

                    case 2:
                        mask = 'U';
                        break;

                    case 3:
                        mask = '\035';
                        break;
                }
                // XOR with the same mask twice gives back the original character, so one routine
                // can convert in both directions.
                chars[k] = (char) (chars[k] ^ mask);
                k++;
            } while (k < chars.length);
            // intern returns the shared String instance for this content, so equal labels are the
            // same object.
            decoded[n] = new String(chars).intern();
        }
        // The array is assigned once during class initialization, before print can run on any
        // instance.
        labels = decoded;
        // setKey runs once per class load, after labels is ready.
        Asn1Type.setKey(DecodeKeys.key);
    }

    private static final long serialVersionUID = 55L;

    private static final String labels[];
}
