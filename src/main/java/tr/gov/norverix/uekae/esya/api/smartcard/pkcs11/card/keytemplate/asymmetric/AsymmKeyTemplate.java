package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;

import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * PKCS#11 attribute template of an asymmetric key, with the parameters it is made from. Adding
 * an attribute of a type the template already has replaces it.
 */
public abstract class AsymmKeyTemplate<T extends AlgorithmParameterSpec> {

	protected String label;
	protected T spec;
	protected final List<CK_ATTRIBUTE> attributes = new ArrayList<CK_ATTRIBUTE>();

	protected AsymmKeyTemplate(String label, T spec) {
		this.label = label;
		this.spec = spec;
		add(new CK_ATTRIBUTE(CKA_LABEL, label));
	}

	public AsymmKeyTemplate<T> add(CK_ATTRIBUTE attribute) {
		for (int i = 0; i < attributes.size(); i++) {
			if (attributes.get(i).type == attribute.type) {
				attributes.set(i, attribute);
				return this;
			}
		}
		attributes.add(attribute);
		return this;
	}

	public T getSpec() {
		return spec;
	}

	public abstract String getAlgorithm();

	/** A template has no encoded form. */
	public String getFormat() {
		return null;
	}

	/** A template has no encoded form. */
	public byte[] getEncoded() {
		return null;
	}
}
