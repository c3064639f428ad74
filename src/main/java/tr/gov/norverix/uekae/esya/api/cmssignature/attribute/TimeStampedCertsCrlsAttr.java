/*
 * Builds the unsigned attribute value that carries a timestamp over a signer's certificate and
 * revocation references. setValue reads the signer info, an optional digest algorithm and the
 * timestamp settings from the shared mAttParams map. It then DER-encodes the first
 * certificate-refs and revocation-refs attributes, joins them, hashes the result with the
 * settings' digest algorithm and sends the hash to a timestamp client. The returned ContentInfo is
 * stored through _setValue. Exception and log texts come from a message table filled once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class TimeStampedCertsCrlsAttr extends AttributeValue {

    /**
     * Thirteen message slots, indices 0 to 12, each used as the text of one exception or debug
     * log; the static block fills every slot before any method can read them.
     */
    private final static String[] messages = new String[13];
    /**
     * Used when the parameters hold no digest algorithm; in the shown code the resulting value
     * only feeds the debug comparison, not the hashing.
     */
    private final static DigestAlg defaultDigestAlg = DigestAlg.SHA256;
    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certCRLTimestamp;

    /**
     * Result is the certificate-refs encoding followed directly by the revocation-refs encoding,
     * e.g. 40 and 25 bytes give a 65-byte array with revocation data starting at offset 40; any
     * failure is wrapped in a CMSSignatureException.
     */
    private byte[] concatRefs(EAttribute certificateRefs, EAttribute revocationRefs) throws CMSSignatureException {
        try {
            Asn1BerEncodeBuffer ec = new Asn1DerEncodeBuffer();
            certificateRefs.getObject().encode(ec, false);
            byte[] certificateRefsBytes = ec.getMsgCopy();

            // Reusing the buffer requires a reset, so that the second copy holds only the
            // revocation encoding.
            ec.reset();
            revocationRefs.getObject().encode(ec, false);
            byte[] revocationRefsBytes = ec.getMsgCopy();

            byte[] d = new byte[certificateRefsBytes.length + revocationRefsBytes.length];
            System.arraycopy(certificateRefsBytes, 0, d, 0, certificateRefsBytes.length);
            System.arraycopy(revocationRefsBytes, 0, d, certificateRefsBytes.length, revocationRefsBytes.length);

            return d;

        } catch (Exception ex) {
            throw new CMSSignatureException(messages[0], ex);
        }

    }

    @Override
    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }


    @Override
    public boolean isSigned() {
        return false;
    }

    @Override
    public void setValue() {
        // checked exceptions are passed on unchanged without being declared
        try {
            // Signer info is mandatory; a missing entry stops the method before anything is
            // encoded or sent.
            Object signerInfoObj = mAttParams.get(messages[5]);
            if (signerInfoObj == null)
                throw new NullParameterException(messages[3]);

            Object paramDigestAlgObj = mAttParams.get(messages[1]);
            if (paramDigestAlgObj == null)
                paramDigestAlgObj = defaultDigestAlg;  //varsayilan bir deger ata

            //parametreden timestamp imzalamak icin gerekenleri cek.
            Object paramTSSettingsObj = mAttParams.get(messages[8]);
            // Timestamp settings are mandatory because they give both the server settings and the
            // hashing algorithm.
            if (paramTSSettingsObj == null)
                throw new NullParameterException(messages[11]);


            //Signerinfo tipine cast et
            ESignerInfo signerInfo;
            // Each cast is wrapped so that a wrongly typed map entry surfaces as a
            // CMSSignatureException with its own message rather than a bare ClassCastException.
            try {
                signerInfo = (ESignerInfo) signerInfoObj;
            } catch (ClassCastException ex) {
                throw new CMSSignatureException(messages[6], ex);
            }

            //Imzada kullanilan digest algoritmasi alinir.
            DigestAlg paramDigestAlg;
            try {
                paramDigestAlg = (DigestAlg) paramDigestAlgObj;
            } catch (ClassCastException ex) {
                throw new CMSSignatureException(messages[2], ex);
            }


            TSSettings paramTSSettings;
            try {
                paramTSSettings = (TSSettings) paramTSSettingsObj;
            } catch (ClassCastException ex) {
                throw new CMSSignatureException(messages[4], ex);
            }


            DigestAlg digestAlg = paramTSSettings.getDigestAlg();
            // The only effect is a debug log when the caller's algorithm matches the timestamp
            // settings' algorithm.
            if ((paramDigestAlg == digestAlg) && (paramDigestAlgObj != null)) {
                msLogger.debug(messages[7]);
            }

            // The data is hashed with the timestamp settings' algorithm, not with the parameter
            // algorithm read above.
            DigestAlg signDigestAlg = paramTSSettings.getDigestAlg();
            // Only the first instance of each reference attribute is used; both must be present
            // before a timestamp is requested.
            EAttribute certificateRefs = signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs).get(0);
            EAttribute revocationRefs = signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs).get(0);
            if (certificateRefs == null || revocationRefs == null)
                throw new CMSSignatureException(messages[9]);

            byte[] data = concatRefs(certificateRefs, revocationRefs);

            ContentInfo contentInfo = new ContentInfo();
            try {
                // Only the hash of the joined references goes to the timestamp server, so the
                // algorithm here must be one the server accepts under these settings.
                byte[] digest = DigestUtil.digest(signDigestAlg, data);

                TSClient tsClient = new TSClient();
                // The ContentInfo of the timestamp response becomes the attribute value; any
                // failure while hashing or requesting is wrapped with a single message.
                contentInfo = tsClient.timestamp(digest, paramTSSettings).getContentInfo().getObject();
            } catch (Exception ex) {
                throw new CMSSignatureException(messages[10], ex);
            }

            if (contentInfo == null)
                throw new CMSSignatureException(messages[12]);

            // Stores the value only after every check has passed, so a failed call leaves no
            // partial value behind.
            _setValue(contentInfo);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Each slot is built by XOR-ing every character with a five-character key repeated by
        // position, then interned; the same key is used for all thirteen slots.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        int index = 0;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 1;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 2;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 3;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 4;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 5;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 6;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 7;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 8;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 9;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 10;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 11;
        messages[index] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "a4\031h\177".charAt(i % 5));
        index = 12;
        messages[index] = new String(chars).intern();
    }
}
