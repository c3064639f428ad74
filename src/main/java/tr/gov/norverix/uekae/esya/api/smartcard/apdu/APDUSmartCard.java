package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.PKCS11Functions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A smart card reached by APDUs through a command transmitter: finds the readers with a
 * terminal handler, lists the signing certificates, logs in and signs on the card.
 */
public class APDUSmartCard {

	private final TerminalHandler terminalHandler;
	private final Session session = new Session();
	private boolean disableSecureMessaging = false;

	public APDUSmartCard(TerminalHandler terminalHandler) {
		this.terminalHandler = terminalHandler;
	}

	/**
	 * @param disable true to talk to the card without secure messaging
	 */
	public void setDisableSecureMessaging(boolean disable) {
		this.disableSecureMessaging = disable;
	}

	public CardTerminal[] getTerminalList() throws CardException {
		return terminalHandler.getCardTerminals();
	}

	/**
	 * Selects the application on the card behind the transmitter and, unless disabled, starts
	 * secure messaging.
	 */
	public void openSession(ICommandTransmitter transmitter) throws CardException {
		session.openSession(transmitter);
		if (!disableSecureMessaging)
			session.commands().activateSecureMsging();
	}

	public void closeSession() {
		session.closeSession();
	}

	/**
	 * @return the DER encodings of the certificates on the card whose key signs
	 */
	public byte[][] getSignatureCertificates() throws CardException, CertificateException {
		List<byte[]> certificates = session.getSignatureCertificates();
		return certificates.toArray(new byte[certificates.size()][]);
	}

	public void login(String pin) {
		session.login(pin);
	}

	public void logout() throws UnsupportedVersionException {
		session.commands().logout();
	}

	/**
	 * @param certificate certificate of the key to sign with, one of getSignatureCertificates
	 * @param signatureAlgorithm an RSA hash-and-sign algorithm of {@link Algorithms}
	 */
	public BaseSigner getSigner(X509Certificate certificate, String signatureAlgorithm) {
		return new CardSigner(certificate, signatureAlgorithm);
	}

	/** Gives this class the command set of the session. */
	private static class Session extends PKCS11Functions {
		tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.AbstractAkisCommands commands() {
			return commands;
		}
	}

	/**
	 * Hashes the data, and lets the card sign the DigestInfo with PKCS#1 v1.5.
	 */
	private class CardSigner implements BaseSigner {
		private final X509Certificate certificate;
		private final String signatureAlgorithm;

		CardSigner(X509Certificate certificate, String signatureAlgorithm) {
			this.certificate = certificate;
			this.signatureAlgorithm = signatureAlgorithm;
		}

		@Override
		public String getSignatureAlgorithmName() {
			return signatureAlgorithm;
		}

		@Override
		public byte[] sign(byte[] data) throws ESYAException {
			if (signatureAlgorithm == null || !signatureAlgorithm.toUpperCase(java.util.Locale.ROOT).endsWith("WITHRSA"))
				throw new ESYAException("Card signs with RSA only, not " + signatureAlgorithm);
			String digestAlgorithm = Algorithms.getDigestAlgOfSignatureAlg(signatureAlgorithm);
			try {
				byte[] digest = MessageDigest.getInstance(digestAlgorithm).digest(data);
				return session.sign(digestInfo(digestAlgorithm, digest), data, certificate, digestAlgorithm);
			} catch (GeneralSecurityException e) {
				throw new ESYAException(e);
			} catch (CardException | AkisException e) {
				throw new ESYAException(e.getMessage(), e);
			}
		}
	}

	/** DER of the digest algorithm identifiers of PKCS#1 DigestInfo. */
	private static byte[] algorithmIdentifier(String digestAlgorithm) throws ESYAException {
		String name = digestAlgorithm.toUpperCase();
		byte[] oid;
		if (name.equals(Algorithms.DIGEST_MD5))
			oid = new byte[] { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x02, 0x05 };
		else if (name.equals(Algorithms.DIGEST_SHA1))
			oid = new byte[] { 0x2B, 0x0E, 0x03, 0x02, 0x1A };
		else if (name.equals(Algorithms.DIGEST_SHA224))
			oid = nistHash(0x04);
		else if (name.equals(Algorithms.DIGEST_SHA256))
			oid = nistHash(0x01);
		else if (name.equals(Algorithms.DIGEST_SHA384))
			oid = nistHash(0x02);
		else if (name.equals(Algorithms.DIGEST_SHA512))
			oid = nistHash(0x03);
		else
			throw new ESYAException("Unknown digest algorithm " + digestAlgorithm);
		return der(0x30, concat(der(0x06, oid), new byte[] { 0x05, 0x00 }));
	}

	private static byte[] nistHash(int last) {
		return new byte[] { 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, (byte) last };
	}

	static byte[] digestInfo(String digestAlgorithm, byte[] digest) throws ESYAException {
		return der(0x30, concat(algorithmIdentifier(digestAlgorithm), der(0x04, digest)));
	}

	private static byte[] concat(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(a, 0, a.length);
		out.write(b, 0, b.length);
		return out.toByteArray();
	}

	/** A DER element with a short-form length (all parts here are under 128 bytes). */
	private static byte[] der(int tag, byte[] value) {
		byte[] result = new byte[value.length + 2];
		result[0] = (byte) tag;
		result[1] = (byte) value.length;
		System.arraycopy(value, 0, result, 2, value.length);
		return result;
	}
}
