package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.CommandTransmitterPCSC;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

public class PKCS11Functions {
	protected ICommandTransmitter card;
	protected AbstractAkisCommands commands;
	protected TerminalFactory terminalFact = TerminalFactory.getDefault();
	protected Hashtable<String, Integer> serialCertID = new Hashtable<String, Integer>();
	protected Hashtable<String, Integer> serialKeyID = new Hashtable<String, Integer>();
	private static final String[] STRINGS = new String[5];

	static {
		// each string is XOR-encoded with a repeating five-value key
		final String[] encoded = { "E7I\f", "`\r|", "jp\bTy", "s\r~-\t", "b\u0015~7m\u0003k" };
		final int[] key = { 50, 94, 61, 100, 64 };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	private boolean isIgnorableError(Exception e) {
        if (e instanceof AkisException) {
            long errorCode = ((AkisException) e).getErrorCode();
            return errorCode == 0x6410 || errorCode == 0x6419 || errorCode == 0x6987;
        } else {
            return false;
        }
	}

	private boolean verifySignature(byte[] signature, byte[] data,
			X509Certificate signingCertificate, String algorithmName)
			throws InvalidKeyException, NoSuchAlgorithmException,
			SignatureException {
		Signature verifySignature = Signature.getInstance(algorithmName.replaceAll("-", "") + STRINGS[0]
				+ STRINGS[1]);
		verifySignature.initVerify(signingCertificate);
		verifySignature.update(data);
		return verifySignature.verify(signature);
	}

	private byte[] signAndStoreKeyId(byte[] signature, byte keyId,
			byte[] dataTBS, String serial,
			X509Certificate signingCertificate, String mechanism)
			throws CardException, InvalidKeyException,
			NoSuchAlgorithmException, SignatureException
    {
        byte[] returnValue = commands.sign(signature, keyId);
        if (verifySignature(returnValue, dataTBS, signingCertificate, mechanism))
        {
            serialKeyID.put(serial, (int) keyId);
            return returnValue;
        }
        else
        {
        	throw new AkisException(0x6410);
        }
	}

	/**
	 * Signs on the card with the key of the given certificate. The key has the number of the
	 * certificate file it was listed from; the first signature is checked against the certificate
	 * and the key remembered for it.
	 * @param dataToCard what the card signs (a DigestInfo)
	 * @param dataTBS the data the signature is over
	 * @param digestAlgorithm name of the digest algorithm, e.g. SHA-256
	 */
	public byte[] sign(byte[] dataToCard, byte[] dataTBS, X509Certificate signingCertificate, String digestAlgorithm)
			throws CardException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		String serial = Conversions.hexBytetoHexString(signingCertificate.getSerialNumber().toByteArray());
		Integer keyId = serialKeyID.get(serial);
		if (keyId != null)
			return commands.sign(dataToCard, keyId.byteValue());
		Integer certId = serialCertID.get(serial);
		if (certId == null)
			throw new AkisException(0x6A88);
		return signAndStoreKeyId(dataToCard, certId.byteValue(), dataTBS, serial, signingCertificate, digestAlgorithm);
	}

	public void closeSession() {
		card.closeCardTerminal();
	}

	public List<byte[]> getSignatureCertificates() throws CardException, CertificateException {
		byte[] cbyteList = null;
        List<byte[]> certChainList = new ArrayList<byte[]>();
        X509Certificate currentCert;
        byte[] certPath = { 0x2f, 0x0f };

        int totalNull = 0;
        int currentID = 1;

        try {
            while (true) {
                try {
                    try {
                        certPath[1]++;
                        cbyteList = commands
                                .readFileBySelectingUnderActiveDF(certPath);

                        currentCert = (X509Certificate) CertificateFactory
                                .getInstance(STRINGS[2]).generateCertificate(
                                        new ByteArrayInputStream(cbyteList));
                        if (currentCert.getKeyUsage() != null && currentCert.getKeyUsage()[0])
                        {
                            certChainList.add(cbyteList);
                            serialCertID.put(Conversions
                                    .hexBytetoHexString(currentCert
                                            .getSerialNumber().toByteArray()),
                                    currentID);
                        }
                        currentID++;
                        totalNull = 0;
                    }
                    catch (AkisException e)
                    {
                        // stop after more than two consecutive 0x6A82 errors
                        if (e.getErrorCode() == 0x6a82)
                        {
                            totalNull++;
                            currentID++;
                            if (totalNull > 2) {
                                return certChainList;
                            }
                            continue;
                        }
                        throw e;
                    }
                }
                catch (AkisException e)
                {
                    throw e;
                }
            }
        } catch (AkisException e) {
            throw e;
        }
	}

	public long[] getSlotList() throws CardException {
		long result[] = new long[terminalFact.terminals().list().size()];
		for (long i = 0; i < result.length; i++) {
			result[(int) i] = i + 1;
		}
		return result;
	}

	public CardTerminal[] getTerminalList() throws CardException {
		return (CardTerminal[]) terminalFact.terminals().list()
				.toArray(new CardTerminal[0]);
	}

	public void login(String pinCode) {
		commands.verify(pinCode.getBytes(), false);
	}

	public void openSession(long l) throws CardException {
		openSession(new CommandTransmitterPCSC((CardTerminal) terminalFact
				.terminals().list().get((int) l - 1), false));
	}

	public void openSession(ICommandTransmitter cardTerminal) {
		this.card = cardTerminal;
		commands = CIFFactory.getAkisCIFInstance(cardTerminal);
		commands.selectMF();
		try {
			commands.selectDFByName(STRINGS[4].getBytes(STRINGS[3]));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
