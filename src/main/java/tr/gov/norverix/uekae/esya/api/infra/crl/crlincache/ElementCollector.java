package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Receives the parts of a CRL as it is read piece by piece: decoded elements, and the encoded
 * headers that stand between them.
 */
interface ElementCollector {

	void collect(Asn1Type aElement);

	void collectEncoded(byte[] aEncoded);
}
