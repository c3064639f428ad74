/*
 * Wraps an AlgorithmIdentifier built from an existing object, from encoded bytes, or from OID arcs
 * plus optional encoded parameters. It exposes the algorithm, the raw parameter bytes and a dotted
 * text form.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 */
public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

	public EAlgorithmIdentifier(AlgorithmIdentifier aObject) {
		super(aObject);
	}

	public EAlgorithmIdentifier(byte[] aBytes) {
		super(aBytes, new AlgorithmIdentifier());
	}

	/**
	 * @param aParameters encoded parameters, or null for none
	 */
	public EAlgorithmIdentifier(int[] aAlgorithm, byte[] aParameters) {
		// A null aParameters uses the one-argument constructor, so the parameters field stays
		// absent rather than becoming an empty open type.
		super(aParameters == null ? new AlgorithmIdentifier(aAlgorithm)
				: new AlgorithmIdentifier(aAlgorithm, new Asn1OpenType(aParameters)));
	}

	public Asn1ObjectIdentifier getAlgorithm() {
		return mObject.algorithm;
	}

	/**
	 * @return the encoded parameters, or null when absent
	 */
	public byte[] getParameters() {
		return mObject.parameters == null ? null : mObject.parameters.value;
	}

	@Override
	public String toString() {
		// An unset algorithm gives an empty string instead of reaching OIDUtil.
		return mObject.algorithm == null ? "" : OIDUtil.concat(mObject.algorithm.value);
	}
}
