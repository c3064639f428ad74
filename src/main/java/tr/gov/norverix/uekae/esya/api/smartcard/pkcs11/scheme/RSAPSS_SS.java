/*
 * Prepares RSA-PSS signatures for a PKCS#11 card from a PSSParameterSpec. The constructor reads
 * the spec into fields through readSpec. getMechanism then picks the strongest option the card
 * lists in supportedMechanisms: the combined hash-and-PSS mechanism for the digest, then plain
 * PSS, then raw RSA. getSignatureInput shapes the data to suit that choice, passing the message
 * unchanged, passing its digest, or building the whole EMSA-PSS block locally. Checked failures
 * leave the public methods unchecked through sneakyThrow.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;


import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAPSS_SS implements ISignatureScheme
{
	private static final String label;
	/**
	 * The loaded texts are looked up by fixed index, 0 to 11, across the class, so the order of
	 * the encoded array must not change.
	 */
	private static final String[] messages;
	private static long[] hashingMechanisms;
	private String digestAlg;
	private String mgfDigestAlg;
	private String mgfAlgorithm;
	private int saltLength;
	private int trailerField;
	private boolean signMode;
    private PSSParameterSpec pssSpec = null;
    /**
     * Key size in bits; emsaPssEncode derives the encoded length from it.
     */
    private int modulusBits;
    /**
     * Mechanism codes the card reports; both getMechanism and toPkcs11Params check membership
     * here.
     */
    private long[] supportedMechanisms;

    public RSAPSS_SS(PSSParameterSpec pssSpec, int modulusBits, long[] supportedMechanisms) {
        this.modulusBits = modulusBits;
        this.pssSpec = pssSpec;
        this.supportedMechanisms = supportedMechanisms;
        try {
            // Runs at construction so that digestAlg, mgfDigestAlg and saltLength are set before
            // emsaPssEncode reads them; a SmartCardException escapes unchecked.
            readSpec();
        } catch (SmartCardException e) {
            throw sneakyThrow(e);
        }
    }

    private CK_RSA_PKCS_PSS_PARAMS toPkcs11Params(PSSParameterSpec pssSpec)
            throws SmartCardException
    {
        String digestAlg = pssSpec.getDigestAlgorithm();
        CK_RSA_PKCS_PSS_PARAMS p = new CK_RSA_PKCS_PSS_PARAMS();

        try{
            p.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(digestAlg);

            // Rejects a digest whose PKCS#11 hash constant the card does not list, even when the
            // PSS mechanism itself is supported.
            if(!SmartOp._in(p.hashAlg, supportedMechanisms))
                throw new SmartCardException(messages[7] + digestAlg);

            // The MGF constant is derived from the hash constant, so the mask digest always
            // follows the message digest here, whatever the spec's MGF parameters say.
            p.mgf = ConstantsUtil.getMGFAlgorithm(p.hashAlg);

            p.sLen = pssSpec.getSaltLength();
            return p;
        }catch (SmartCardException e) {
            // card errors pass through unwrapped
            throw e;
        }catch (ESYAException e) {
            throw new SmartCardException(e);
        }
    }

    static
    {
        label = decode("");
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[12];
        for (int idx = 0; idx < encoded.length; idx++)
            decoded[idx] = decode(encoded[idx]);
        messages = decoded;
        // the combined hash-and-PSS mechanisms of getDefaultMechanismForPSS: the card hashes the message
        hashingMechanisms = new long[]{14L, 71L, 67L, 68L, 69L};
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++)
        {
            int key;
            switch (idx % 5) {
                case 0: key = 87; break;
                case 1: key = 29; break;
                case 2: key = 57; break;
                case 3: key = 110; break;
                default: key = 49;
            }
            chars[idx] = (char) (chars[idx] ^ key);
        }
        // Interning means equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @Override
    public CK_MECHANISM getMechanism() {
        try {
            CK_MECHANISM m = new CK_MECHANISM(0L);
            // The digest name comes straight from the spec, without the SHA-1 default that
            // readSpec applies to a null name.
            DigestAlg digestAlg = DigestAlg.fromName(pssSpec.getDigestAlgorithm());

            // Only the mechanism code of this default is used; its parameters are replaced by ones
            // built from the caller's spec and checked against the card. For example, with SHA-256
            // and a card listing {13, 3}, 67 is absent, so the result is 13 with PSS parameters.
            CK_MECHANISM defMechanism = getDefaultMechanismForPSS(digestAlg);

            // 13 = CKM_RSA_PKCS_PSS, 3 = CKM_RSA_X_509
            if(SmartOp._in(defMechanism.mechanism, supportedMechanisms)) {
                m.mechanism = defMechanism.mechanism;
                m.pParameter = toPkcs11Params(pssSpec);
            } else  if(SmartOp._in(13L, supportedMechanisms)){
                m.mechanism = 13L;
                m.pParameter = toPkcs11Params(pssSpec);
            }
            else if(SmartOp._in(3L, supportedMechanisms))
                m.mechanism = 3L;
            else
                throw new SmartCardException(messages[5]);

            return m;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public static CK_MECHANISM getDefaultMechanismForPSS(DigestAlg digestAlg)
    {
        try {
            CK_MECHANISM mechanism = new CK_MECHANISM(0L);
            CK_RSA_PKCS_PSS_PARAMS params = new CK_RSA_PKCS_PSS_PARAMS();
            // The default salt length equals the digest output length, for example 32 bytes for
            // SHA-256.
            params.sLen = digestAlg.getDigestLength();

            // PKCS#11 mechanism, hash and MGF constants per digest
            if(digestAlg.equals(DigestAlg.SHA1)) {
                mechanism.mechanism = 14L;
                params.hashAlg = 544L;
                params.mgf = 1L;
            }
            else if(digestAlg.equals(DigestAlg.SHA224)) {
                mechanism.mechanism = 71L;
                params.hashAlg = 597L;
                params.mgf = 5L;
            }
            else if(digestAlg.equals(DigestAlg.SHA256)) {
                mechanism.mechanism = 67L;
                params.hashAlg = 592L;
                params.mgf = 2L;
            }
            else if(digestAlg.equals(DigestAlg.SHA384)) {
                mechanism.mechanism = 68L;
                params.hashAlg = 608L;
                params.mgf = 3L;
            }
            else if(digestAlg.equals(DigestAlg.SHA512)) {
                mechanism.mechanism = 69L;
                params.hashAlg = 624L;
                params.mgf = 4L;
            }
            else
                throw new SmartCardException(messages[4] + digestAlg);

            mechanism.pParameter = params;
            return mechanism;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private void readSpec() throws SmartCardException
	{
		digestAlg = pssSpec.getDigestAlgorithm();
		if (digestAlg == null)
		{
			digestAlg = Algorithms.DIGEST_SHA1;
		}
		String MGID_SHA1 = messages[9];
		String MGF1 = messages[11];
		MGF1ParameterSpec mgfSpec;

		String mgfAlg = pssSpec.getMGFAlgorithm();
		// A missing MGF name counts as MGF1, matched case-insensitively.
		if (mgfAlg == null || mgfAlg.equalsIgnoreCase(MGF1))
		{
			// the default
			this.mgfAlgorithm = MGID_SHA1;
			AlgorithmParameterSpec mgfParams = pssSpec.getMGFParameters();
			if (mgfParams == null)
			{
				// With no MGF parameters, the mask digest falls back to SHA-1 and does not follow
				// the message digest.
				this.mgfDigestAlg = Algorithms.DIGEST_SHA1;
			}
			else if (mgfParams instanceof MGF1ParameterSpec)
			{
				mgfSpec = (MGF1ParameterSpec) mgfParams;
				this.mgfDigestAlg = mgfSpec.getDigestAlgorithm();
			}
			else
			{
				throw new SmartCardException(messages[10]);
			}
		}
		else
		{
			// unknown MGF in PSSParameterSpec; don't know how to continue
			throw new SmartCardException(messages[8]);
		}

		this.saltLength = pssSpec.getSaltLength();
		this.trailerField = pssSpec.getTrailerField();
	}
	private boolean isSupported(long mechanism) {
		boolean retValue = false;
		// True only for the combined hash-and-PSS mechanisms, where the card receives the whole
		// message.
		if (SmartOp._in(mechanism, hashingMechanisms))
		{
			retValue = true;
		}
		return retValue;
	}
	// EMSA-PSS encoding of the message for raw RSA signing
	private byte[] emsaPssEncode(byte[] message) throws SmartCardException
	{
		byte[] mHash, salt, h, db, dbMask, em;
		// Worked case: a 2048-bit key gives emLen 2047 and emBytes 256; SHA-256 with a 32-byte
		// salt passes both checks, since 2047 >= 521 and 256 >= 66.
		int emLen = modulusBits - 1;

		int lengthofDigestAlg = Algorithms.getLengthofDigestAlg(digestAlg);
		if (emLen < lengthofDigestAlg * 8 + saltLength * 8 + 9)
			throw new IllegalArgumentException(messages[0]);

		int emBytes = (emLen + 7) / 8;

		if (emBytes < lengthofDigestAlg + saltLength + 2)
			throw new SmartCardException(messages[3]);

		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance(digestAlg);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new SmartCardException(messages[1], e);
		}

		mHash = md.digest(message);

		SecureRandom random = new SecureRandom();

		salt = new byte[saltLength];
		random.nextBytes(salt);
		// The first 8 bytes remain zero because Java zero-fills new arrays, giving M' = 8 zero
		// bytes, mHash and salt.
		byte[] mPrime = new byte[8 + lengthofDigestAlg + saltLength];
		System.arraycopy(mHash, 0, mPrime, 8, lengthofDigestAlg);
		System.arraycopy(salt, 0, mPrime, lengthofDigestAlg + 8, saltLength);

		md.reset();
		h = md.digest(mPrime);

		// In the worked case db is 223 bytes long: the 0x01 separator sits at index 190 and the
		// salt fills indices 191 to 222, with zero padding before them.
		db = new byte[emBytes - lengthofDigestAlg - 1]; // emBytes >= lengthofDigestAlg + saltLength + 2

		db[db.length - saltLength - 1] = 0x01;
		System.arraycopy(salt, 0, db, db.length - saltLength, saltLength);

		// The reset matters because md may be reused as the MGF digest just below when both
		// algorithms match.
		md.reset();

		try

		{
			MessageDigest mgfDigest = (!digestAlg.equals(mgfDigestAlg)) ? MessageDigest.getInstance(mgfDigestAlg)
					: md;
			// The mask is derived from h, is exactly db.length bytes long, and is XORed with db in
			// place to form maskedDB.
			dbMask = new MGF1(mgfDigest).generateMask(h, db.length);
			for (int i = 0; i < db.length; i++)
			{
				dbMask[i] = (byte) (db[i] ^ dbMask[i]);
			}
		}
		catch (Exception e)
		{
			throw new SmartCardException(messages[2], e);
		}

		// Clears the top bits beyond emLen. With 256 bytes and emLen 2047, one bit is cleared
		// (mask 0x7f), so the encoded value stays below the modulus.
		dbMask[0] &= 0xff >>> (emBytes * 8 - emLen);

		em = new byte[emBytes];
		System.arraycopy(dbMask, 0, em, 0, dbMask.length);
		System.arraycopy(h, 0, em, dbMask.length, h.length);
		// Layout is maskedDB, then h, then the 0xbc trailer: 223 + 32 + 1 = 256 bytes in the
		// worked case.
		em[emBytes - 1] = (byte) 0xbc;

		return em;
	}

	@Override
	public byte[] getSignatureInput(byte[] message)
	{
		try
		{
			CK_MECHANISM mechanism;
			// The mechanism is recomputed on every call, so the input format always matches what
			// getMechanism would send to the card.
			mechanism = getMechanism();

			if (isSupported(mechanism.mechanism))
				return message;

			long mechanismType = mechanism.mechanism;
			// CKM_RSA_PKCS_PSS: the card pads, the input is the digest
			if (mechanismType == 13L)
			{
				try
				{
					return MessageDigest.getInstance(pssSpec.getDigestAlgorithm()).digest(message);
				}
				catch (NoSuchAlgorithmException e)
				{
					throw new SmartCardException(e);
				}
			}

			// CKM_RSA_X_509: the input is the fully encoded block
			else if (mechanismType == 3L)
				return emsaPssEncode(message);
			else
				throw new SmartCardException(messages[6]);
		}
		catch (Exception e)
		{
			throw sneakyThrow(e);
		}
	}

	@Override
	public void init(boolean sign)
	{
		this.signMode = sign;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T resolves to an unchecked type at each call site, so a checked exception leaves without
		// being declared; callers write throw sneakyThrow(e) so the flow ends visibly.
		throw (T) thrown;
	}
}
