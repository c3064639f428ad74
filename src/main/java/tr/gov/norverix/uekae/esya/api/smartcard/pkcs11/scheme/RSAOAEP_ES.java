/*
 * Applies RSA-OAEP encryption through a PKCS#11 token: it either hands the token its
 * CKM_RSA_PKCS_OAEP mechanism or, when only raw CKM_RSA_X_509 is among the supported mechanisms,
 * builds and checks the OAEP encoding 0x00 || maskedSeed || maskedDB in software with MGF1. The
 * constructor derives the block size and resolves the digest, the MGF digest and the label from
 * the OAEPParameterSpec. init must then set the direction before getResult, which asks
 * getMechanism again to choose between passing the bytes through, encode and decode. Failures
 * leave the public methods through rethrow, so checked SmartCardExceptions escape undeclared.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAOAEP_ES implements IEncryptionScheme {

    private static final String SPARE_MESSAGE;
    /**
     * Error texts, each picked by a fixed index in the methods below.
     */
    private static final String[] MESSAGES;

    /*
     * texts are stored masked and unmasked once when the class is loaded
     */
    static {
        SPARE_MESSAGE = unmask("");
        String[] masked = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] messages = new String[masked.length];
        // Entries are unmasked in order, so MESSAGES[k] always corresponds to masked[k].
        for (int k = 0; k < masked.length; k++) {
            messages[k] = unmask(masked[k]);
        }
        MESSAGES = messages;
    }

    /**
     * Falls back to SHA-1 when the spec names no digest; its length sets the label hash size and
     * the size limits in encode and decode.
     */
    String digestName;
    String mgfName;
    String mgfDigestName;
    byte[] labelBytes;
    OAEPParameterSpec paramSpec;
    /**
     * Modulus length in bytes, rounded up: keySize 2048 gives 256, and 2047 also gives 256.
     */
    int blockSize;
    /**
     * Token mechanism list; getMechanism prefers OAEP here and uses X_509 only if OAEP is absent.
     */
    long[] supportedMechanisms;


    /**
     * Set only by init; it defaults to false, so getResult decodes unless init(true) was called.
     */
    boolean encryptMode;

    /**
     * XORs each char with one of five keys chosen by index mod 5; XOR is its own inverse, so the
     * same routine would also mask; the result is interned.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0: key = 48; break;
                case 1: key = 47; break;
                case 2: key = 7; break;
                case 3: key = 59; break;
                default: key = 91; break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }

    private void initParameters() {
        try {

            /*
             * digest
             */
            String digestName = paramSpec.getDigestAlgorithm();
            this.digestName = digestName == null ? Algorithms.DIGEST_SHA1 : digestName;

            /*
             * mgf
             */
            String mgfName = paramSpec.getMGFAlgorithm();
            // A null MGF name counts as a match; any other name not equal, ignoring case, to
            // MESSAGES[5] is rejected with MESSAGES[3].
            if (mgfName == null ||
                mgfName.equalsIgnoreCase(MESSAGES[5])){
                this.mgfName = MESSAGES[4];

                /*
                 * mgf digest
                 */
                AlgorithmParameterSpec mgfParams = paramSpec.getMGFParameters();
                if (mgfParams == null){
                    // With no MGF parameters the MGF digest is SHA-1, regardless of digestName.
                    mgfDigestName = Algorithms.DIGEST_SHA1;
                }
                else if (mgfParams instanceof MGF1ParameterSpec){
                    mgfDigestName = ((MGF1ParameterSpec) mgfParams).getDigestAlgorithm();
                }
                else{
                    throw new SmartCardException(MESSAGES[2]);
                }

                /*
                 * label
                 */
                PSource source = paramSpec.getPSource();
                // A null PSource means an empty label, so the label hash is the digest of zero
                // bytes.
                if (source == null)
                    labelBytes = new byte[0];
                else if (source instanceof PSource.PSpecified)
                    labelBytes = ((PSource.PSpecified) source).getValue();
                else
                    throw new SmartCardException(MESSAGES[1]);

            }
            else{
                throw new SmartCardException(MESSAGES[3]);
            }
        } catch (Throwable thrown) {
            // Parameter errors surface from the constructor as the original exception, not
            // wrapped.
            throw rethrow(thrown);
        }

    }




    public RSAOAEP_ES(OAEPParameterSpec paramSpec, int keySize, long[] supportedMechanisms) {
        this.paramSpec = paramSpec;
        this.blockSize = (keySize + 7) / 8;
        this.supportedMechanisms = supportedMechanisms;
        initParameters();
    }



    /**
     * Recomputes the label hash with digestName and compares it by content; a digest lookup
     * failure is wrapped in MESSAGES[16].
     */
    private boolean checkLabelHash(byte[] labelHash) throws SmartCardException {
		byte[] newLabelHash;
		try {
			newLabelHash = MessageDigest.getInstance(digestName).digest(labelBytes);
		} catch (Exception e) {
			throw new SmartCardException(MESSAGES[16], e);
		}

        return Arrays.equals(newLabelHash,labelHash);
    }

	/**
	 * Used by encode; only a missing algorithm is caught and wrapped here.
	 */
	private byte[] computeLabelHash() throws SmartCardException {

		MessageDigest digestLabel;
		try {
			digestLabel = MessageDigest.getInstance(digestName);
		} catch (NoSuchAlgorithmException e) {
			throw new SmartCardException(MESSAGES[17], e);
		}
		return digestLabel.digest(labelBytes);
	}



    /**
     * Normalises the input to blockSize. A shorter input is left-padded with zeros, so 254 bytes
     * become 256 with two leading zeros. A longer one is accepted only if its surplus leading
     * bytes are all zero, and they are stripped. An equal-length input is returned as the same
     * array.
     */
    private byte[] adjustToBlockSize(byte[] message){
        try {

            if (message.length < blockSize) {
                byte[] newmessage = new byte[blockSize];
                System.arraycopy(message, 0, newmessage, blockSize - message.length, message.length);
                return newmessage;
            }
            else if (message.length > blockSize) {
                byte[] newmessage = new byte[blockSize];

                for (int i = 0; i < (message.length - blockSize); i++) {
                    if (message[i] != 0) {
                        throw new SmartCardException(MESSAGES[0]);
                    }
                }

                System.arraycopy(message, message.length - blockSize, newmessage, 0, blockSize);
                return newmessage;
            }
            else {
                return message;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }



    /**
     * Static variant: builds the OAEP mechanism from the given DigestAlg without checking token
     * support, derives the MGF from the hash constant and declares a data-specified label source
     * with no data.
     */
    public static CK_MECHANISM getMechanism(DigestAlg hashAlg) throws SmartCardException {
        CK_MECHANISM ck_mechanism = new CK_MECHANISM(0L);
        ck_mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;
        CK_RSA_PKCS_OAEP_PARAMS params = new CK_RSA_PKCS_OAEP_PARAMS();
        params.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(hashAlg.getName());
        params.mgf = ConstantsUtil.getMGFAlgorithm(params.hashAlg);
        params.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
        params.pSourceData = null;
        ck_mechanism.pParameter = params;
        return ck_mechanism;
    }

    public byte[] decode(byte[] encodedMessage) {
        try {
            byte[] em = adjustToBlockSize(encodedMessage);

            int lengthofDigestAlg = Algorithms.getLengthofDigestAlg(digestName);
            // Needs room for the seed, the label hash, the leading 0x00 and the 0x01 separator:
            // with a 32-byte digest, blockSize must be at least 66.
            if (blockSize < 2 * lengthofDigestAlg + 2)
                throw new SmartCardException(MESSAGES[12]);

            if (em[0] != 0)
                throw new SmartCardException(MESSAGES[11]);

            byte[] maskedSeed = new byte[lengthofDigestAlg];
            // DB fills everything after 0x00 and the seed: 256 - 32 - 1 = 223 bytes.
            byte[] maskedDB = new byte[blockSize - lengthofDigestAlg - 1];

            System.arraycopy(em, 1, maskedSeed, 0, maskedSeed.length);
            System.arraycopy(em, maskedSeed.length + 1, maskedDB, 0, maskedDB.length);

            try {
                MessageDigest mgfDigest = MessageDigest.getInstance(mgfDigestName);
                MGF1 mgf = new MGF1(mgfDigest);

                // Order mirrors encode in reverse: first the seed is recovered with a mask from
                // maskedDB, then DB is recovered with a mask from that seed.
                byte[] seedMask = mgf.generateMask(maskedDB, lengthofDigestAlg);
                for (int i = 0; i < lengthofDigestAlg; i++) {
                    maskedSeed[i] ^= seedMask[i];
                }
                // Clears the digest between the two mask generations.
                mgfDigest.reset();

                byte[] dbMask = mgf.generateMask(maskedSeed, blockSize - lengthofDigestAlg - 1);
                for (int i = 0; i < blockSize - lengthofDigestAlg - 1; i++) {
                    maskedDB[i] ^= dbMask[i];
                }
            } catch (Exception e) {
                throw new SmartCardException(MESSAGES[14], e);
            }

            // The first digest-length bytes of the recovered DB must equal the label hash.
            byte[] labelHash = new byte[lengthofDigestAlg];
            System.arraycopy(maskedDB, 0, labelHash, 0, labelHash.length);
            if (!checkLabelHash(labelHash)) {
                throw new SmartCardException(MESSAGES[10]);
            }

            int i;
            // Scans the padding after the label hash for the first 0x01 byte.
            for(i = lengthofDigestAlg; i < maskedDB.length; i++) {
                if (maskedDB[i] != 0 && maskedDB[i] == 1) {
                    break;
                }
            }

            // A missing 0x01 separator is rejected with MESSAGES[13].
            if( maskedDB[i] != 1) {
                throw new SmartCardException(MESSAGES[13]);
            }

            // The message is everything after the separator and may be empty.
            byte[] message = new byte[maskedDB.length - (i + 1)];
            System.arraycopy(maskedDB, i + 1, message, 0, maskedDB.length - (i + 1));
            return message;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    public byte[] encode(byte[] message) {
        try {
            /*
             * encoding parameters
             */
            int inputLength = message.length;
            int lengthofDigestAlg = Algorithms.getLengthofDigestAlg(digestName);
			// Maximum input is blockSize - 2*hLen - 2: with blockSize 256 and SHA-1 (20 bytes),
			// that is 214 bytes.
			if (inputLength > blockSize - 2 * lengthofDigestAlg - 2){
                /*
                 * message too long
                 */
                throw new SmartCardException(MESSAGES[9]);
            }

            byte[] labelHash = computeLabelHash();
            /*
             * EM = 0x00 || maskedSeed || maskedDB
             * DB = labelHash || PS || 0x01 || message
             */
            byte[] DB = new byte[blockSize - lengthofDigestAlg - 1];
            System.arraycopy(labelHash, 0, DB, 0, lengthofDigestAlg);
            // Places 0x01 right before the message: with blockSize 256, hLen 20 and 10 input
            // bytes, DB is 235 bytes, 0x01 sits at index 224 and the message fills 225 to 234.
            DB[blockSize - lengthofDigestAlg - inputLength - 2] = 0x01;
            System.arraycopy(message, 0, DB, blockSize - lengthofDigestAlg - 1 - inputLength, inputLength);

			byte[] seed = new byte[lengthofDigestAlg];
			// A fresh random seed on each call makes repeated encodings of the same input differ.
			new SecureRandom().nextBytes(seed);
            byte[] maskedDB;
            byte[] maskedSeed;
            try {
                MessageDigest mgfDigest = MessageDigest.getInstance(mgfDigestName);
                MGF1 mgf1 = new MGF1(mgfDigest);

				// DB is masked with MGF1(seed) first, and the seed is then masked with
				// MGF1(maskedDB); decode relies on this order.
				maskedDB = mgf1.generateMask(seed, blockSize - lengthofDigestAlg - 1);
                for (int i = 0; i < (blockSize - lengthofDigestAlg - 1); i++) {
					maskedDB[i] =  (byte) (DB[i] ^ maskedDB[i]);
                }
                mgfDigest.reset();

				maskedSeed = mgf1.generateMask(maskedDB, lengthofDigestAlg);
                for (int i = 0; i < lengthofDigestAlg; i++) {
					maskedSeed[i] = (byte)(seed[i] ^ maskedSeed[i]);
                }

            } catch (Exception  e) {
                throw new SmartCardException(MESSAGES[7], e);
            }

			byte[] em = new byte[blockSize];
            /*
             * compose EM
             */
			em[0] = 0x0;
			System.arraycopy(maskedSeed, 0, em, 1, maskedSeed.length);
			System.arraycopy(maskedDB, 0, em, maskedSeed.length + 1, maskedDB.length);

            return em;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * No post-processing; the bytes are returned unchanged.
     */
    @Override
    public byte[] finalize(byte[] operationResult) {
        return operationResult;
    }

    /**
     * Chooses token-side OAEP when it is supported and otherwise raw X_509, leaving padding to
     * encode and decode; if neither is present, MESSAGES[15] is thrown. The OAEP hash is read from
     * paramSpec directly, not from the resolved digestName.
     */
    @Override
    public CK_MECHANISM getMechanism() {
        try {

            CK_MECHANISM ck_mechanism = new CK_MECHANISM(0L);

            if(SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_OAEP, supportedMechanisms)){
                ck_mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;
                CK_RSA_PKCS_OAEP_PARAMS params = new CK_RSA_PKCS_OAEP_PARAMS();
                try{
                    params.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(paramSpec.getDigestAlgorithm());
                    params.mgf = ConstantsUtil.getMGFAlgorithm(params.hashAlg);
                    params.source = PKCS11Constants.CKZ_DATA_SPECIFIED;
                    params.pSourceData = null;
                }
                catch(ESYAException ex){
                    throw new SmartCardException(ex);
                }
                ck_mechanism.pParameter = params;
            }
            else if(SmartOp._in(PKCS11Constants.CKM_RSA_X_509, supportedMechanisms)){
                ck_mechanism.mechanism = PKCS11Constants.CKM_RSA_X_509;
            }
            else{
                throw new SmartCardException(MESSAGES[15]);
            }
            return ck_mechanism;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * With X_509 the software encoding is applied in the direction set by init; with OAEP the
     * token has already padded, so the bytes pass through.
     */
    @Override
    public byte[] getResult(byte[] operationResult) {
        try {
            if(getMechanism().mechanism == PKCS11Constants.CKM_RSA_X_509){
                if(!encryptMode){
                    return decode(operationResult);
                }
                else
                    return encode(operationResult);
            }
            else if(getMechanism().mechanism == PKCS11Constants.CKM_RSA_PKCS_OAEP)
                return operationResult;
            else
                throw new SmartCardException(MESSAGES[6]);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Must be called before getResult, which reads the direction.
     */
    @Override
    public void init(boolean encryptMode) {
        this.encryptMode = encryptMode;
    }

    /*
     * passes checked exceptions through methods that do not declare them
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
