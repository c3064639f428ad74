package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

/**
 * The common rules of a signature policy.
 */
public class CommonRules extends Asn1Type {

    private static final long serialVersionUID = 55;

    private static final String[] fieldLabels;

    // The print labels are stored obfuscated and decoded once when the class is loaded.
    static {
        String[] labels = new String[7];
        labels[0] = decodeLabel("B,d2NJ4k0\u007fL.p)NB)m)oF4");
        labels[1] = decodeLabel("\u0003;");
        labels[2] = decodeLabel("P)d3lL,F%HF.p4SM3");
        labels[3] = decodeLabel("P)d3YQ\u0001m9jF2j;YQ\u0012v1YP");
        labels[4] = decodeLabel("W)n8oW!n-hQ5p)\u007fL.g4HJ/m");
        labels[5] = decodeLabel("P)d3UM'@8NW\u0014q(OW\u0003l3XJ4j2R");
        labels[6] = decodeLabel("B4w/UA5w8hQ5p)\u007fL.g4HJ/m");
        fieldLabels = labels;
        Asn1Type.setKey(KeyHolder.key);
    }

    private static String decodeLabel(String content) {
        char[] chars = content.toCharArray();
        for (int offset = 0; offset < chars.length; offset++) {
            int mask;
            switch (offset % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[offset] = (char) (chars[offset] ^ mask);
        }
        return new String(chars).intern();
    }

    public CommonRules() {
        init();
    }

    /**
     * Class constructor.
     *
     * @param _signerAndVeriferRules            optional reference parameter in order to a SignerAndVerifierRules instance
     * @param _signingCertTrustCondition        optional reference parameter in order to an instance of the SigningCertTrustCondition structure
     * @param _timeStampTrustCondition          optional reference parameter in order to an instance of the TimestampTrustCondition structure
     * @param _attributeTrustCondition          optional reference parameter in order to an instance of the AttributeTrustCondition structure
     * @param _algorithmConstraintSet           optional reference parameter in order to an instance of the AlgorithmConstraintSet structure
     * @param _signPolExtensions                optional reference parameter in order to an instance of the SignPolExtensions structure
     */
    public CommonRules(SignerAndVerifierRules _signerAndVeriferRules, SigningCertTrustCondition _signingCertTrustCondition,
                       TimestampTrustCondition _timeStampTrustCondition, AttributeTrustCondition _attributeTrustCondition, AlgorithmConstraintSet _algorithmConstraintSet,
                       SignPolExtensions _signPolExtensions) {
        this.signerAndVeriferRules = _signerAndVeriferRules;
        this.signingCertTrustCondition = _signingCertTrustCondition;
        this.timeStampTrustCondition = _timeStampTrustCondition;
        this.attributeTrustCondition = _attributeTrustCondition;
        this.algorithmConstraintSet = _algorithmConstraintSet;
        this.signPolExtensions = _signPolExtensions;
    }

    /**
     * Class Decode Method.
     *
     * @param buffer mandatory reference parameter in order to an Asn1BerDecodeBuffer instance
     * @param flag   mandatory value parameter in order to a boolean value associated with the explicit tag
     * @param i      length to use when the tag is implicit
     * @throws com.solnero.asn1j.runtime.Asn1Exception Exception thrown during decoding attempt.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean flag, int i)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int j;
        j = i;

        if (flag)
            j = matchTag(buffer, Asn1Tag.SEQUENCE);

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, j);

        IntHolder intholder = new IntHolder();

        if (context.matchElemTag((short) 128, (short) 32, 0, intholder, true)) {
            int byteCount = buffer.getByteCount();
            signerAndVeriferRules = new SignerAndVerifierRules();
            signerAndVeriferRules.decode(buffer, true, intholder.value);
            if (((buffer.getByteCount() - byteCount) == intholder.value
            ) || (
                    intholder.value == -9999)
            ) ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (context.matchElemTag((short) 128, (short) 32, 1, intholder, true)) {
            int byteCount = buffer.getByteCount();
            signingCertTrustCondition = new SigningCertTrustCondition();
            signingCertTrustCondition.decode(buffer, true, intholder.value);
            if (((buffer.getByteCount() - byteCount) == intholder.value
            ) || (
                    intholder.value == -9999)
            ) ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (context.matchElemTag((short) 128, (short) 32, 2, intholder, true)) {
            int byteCount = buffer.getByteCount();
            timeStampTrustCondition = new TimestampTrustCondition();
            timeStampTrustCondition.decode(buffer, true, intholder.value);
            if (((buffer.getByteCount() - byteCount) == intholder.value
            ) || (
                    intholder.value == -9999)
            ) ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (context.matchElemTag((short) 128, (short) 32, 3, intholder, true)) {
            int byteCount = buffer.getByteCount();
            attributeTrustCondition = new AttributeTrustCondition();
            attributeTrustCondition.decode(buffer, true, intholder.value);
            if (((buffer.getByteCount() - byteCount) == intholder.value
            ) || (
                    intholder.value == -9999)
            ) ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (context.matchElemTag((short) 128, (short) 32, 4, intholder, true)) {
            int byteCount = buffer.getByteCount();
            algorithmConstraintSet = new AlgorithmConstraintSet();
            algorithmConstraintSet.decode(buffer, true, intholder.value);
            if (((buffer.getByteCount() - byteCount) == intholder.value
            ) || (
                    intholder.value == -9999)
            ) ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (context.matchElemTag((short) 128, (short) 32, 5, intholder, true)) {
            int byteCount = buffer.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(buffer, true, intholder.value);
            if (((buffer.getByteCount() - byteCount) == intholder.value
            ) || (
                    intholder.value == -9999)
            ) ;
            else
                throw new Asn1InvalidLengthException();

        }
        if (context.expired())
            return;
        Asn1Tag tag = buffer.peekTag();
        // A known component tag left over means the components were out of order.
        if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 128, (short) 32, 3) || tag.equals((short) 128, (short) 32, 4) || tag.equals((short) 128, (short) 32, 5))
            throw new Asn1SeqOrderException();

    }

    public void init() {
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    /**
     * Class Encode Method.
     *
     * @param buffer mandatory reference parameter in order to an Asn1BerEncodeBuffer instance
     * @param flag   mandatory value parameter in order to a boolean value associated with the explicit tag
     * @return number of encoded bytes
     * @throws com.solnero.asn1j.runtime.Asn1Exception Exception thrown during encoding attempt.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean flag)
            throws com.solnero.asn1j.runtime.Asn1Exception {
        int i = 0;

        if (signPolExtensions != null) {
            int len = signPolExtensions.encode(buffer, true);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 5, len);
        }

        if (algorithmConstraintSet != null) {
            int len = algorithmConstraintSet.encode(buffer, true);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 4, len);
        }

        if (attributeTrustCondition != null) {
            int len = attributeTrustCondition.encode(buffer, true);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
        }

        if (timeStampTrustCondition != null) {
            int len = timeStampTrustCondition.encode(buffer, true);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
        }

        if (signingCertTrustCondition != null) {
            int len = signingCertTrustCondition.encode(buffer, true);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
        }

        if (signerAndVeriferRules != null) {
            int len = signerAndVeriferRules.encode(buffer, true);
            i += len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
        }

        if (flag) {
            int j = i;
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
        }

        return i;
    }

    /**
     * The class print method. This method prints the SignerAndVerifierRules,
     * SigningCertTrustCondition, TimestampTrustCondition, AttributeTrustCondition,
     * AlgorithmConstraintSet and SignPolExtensions values that are set into the given stream.
     *
     * @param out     mandatory reference parameter in order to a Print Stream
     * @param varName mandatory reference parameter in order to the name printed before the values
     * @param i       mandatory value parameter in order to the indentation level
     */
    @Override
    public void print(java.io.PrintStream out, String varName, int i) {
        indent(out, i);
        out.println((new StringBuilder()).append(varName).append(fieldLabels[1]).toString());

        if (signerAndVeriferRules != null)
            signerAndVeriferRules.print(out, fieldLabels[3], i + 1);
        if (signingCertTrustCondition != null)
            signingCertTrustCondition.print(out, fieldLabels[5], i + 1);
        if (timeStampTrustCondition != null)
            timeStampTrustCondition.print(out, fieldLabels[4], i + 1);
        if (attributeTrustCondition != null)
            attributeTrustCondition.print(out, fieldLabels[6], i + 1);
        if (algorithmConstraintSet != null)
            algorithmConstraintSet.print(out, fieldLabels[0], i + 1);
        if (signPolExtensions != null)
            signPolExtensions.print(out, fieldLabels[2], i + 1);
        indent(out, i);
        out.println("}");
    }

    public SignerAndVerifierRules signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition timeStampTrustCondition;
    public AttributeTrustCondition attributeTrustCondition;
    public AlgorithmConstraintSet algorithmConstraintSet;
    public SignPolExtensions signPolExtensions;
}
