package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * RFC 3161 time-stamp client over HTTP: posts a TimeStampReq for a digest to the server the
 * settings name and reads its TimeStampResp.
 */
public class TSClient {

	private static final SecureRandom msRandom = new SecureRandom();

	/**
	 * @param aDigest the digest of the data to be stamped, made with the settings' digest algorithm
	 * @return the server's response; its content info is empty when the server refused
	 */
	public ETimeStampResponse timestamp(byte[] aDigest, TSSettings aSettings) throws ESYAException {
		if (aSettings == null || aSettings.getHostUrl() == null)
			throw new ESYAException("No time-stamp server given");
		byte[] request = encodeRequest(aDigest, aSettings, new BigInteger(64, msRandom));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(aSettings.getHostUrl()).openConnection();
			connection.setConnectTimeout(aSettings.getTimeout());
			connection.setReadTimeout(aSettings.getTimeout());
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/timestamp-query");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new ESYAException("Time-stamp server answered HTTP " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream response = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0)
					response.write(buf, 0, n);
				return new ETimeStampResponse(response.toByteArray());
			} finally {
				in.close();
			}
		} catch (ESYAException e) {
			throw e;
		} catch (Exception e) {
			throw new ESYAException("Time-stamp request failed", e);
		}
	}

	/**
	 * TimeStampReq ::= SEQUENCE { version INTEGER { v1(1) }, messageImprint MessageImprint,
	 * reqPolicy OPTIONAL (left out), nonce INTEGER, certReq BOOLEAN (TRUE), extensions [0] OPTIONAL (left out) }
	 */
	static byte[] encodeRequest(byte[] aDigest, TSSettings aSettings, BigInteger aNonce) {
		Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
		int len = new Asn1Boolean(true).encode(buffer, true);
		len += new Asn1BigInteger(aNonce).encode(buffer, true);
		AlgorithmIdentifier hashAlgorithm = new EAlgorithmIdentifier(aSettings.getDigestAlg().getOID(), null).getObject();
		len += new MessageImprint(hashAlgorithm, aDigest).encode(buffer, true);
		len += new Asn1Integer(1).encode(buffer, true);
		buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		return buffer.getMsgCopy();
	}
}
