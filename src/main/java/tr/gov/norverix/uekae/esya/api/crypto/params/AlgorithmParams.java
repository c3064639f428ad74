package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameters of a cryptographic algorithm.
 */
public interface AlgorithmParams extends AlgorithmParameterSpec {
}
