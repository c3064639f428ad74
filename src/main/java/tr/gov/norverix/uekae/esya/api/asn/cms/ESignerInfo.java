package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * SignerInfo ::= SEQUENCE { version CMSVersion, sid SignerIdentifier, digestAlgorithm DigestAlgorithmIdentifier,
 * signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL, signatureAlgorithm SignatureAlgorithmIdentifier,
 * signature SignatureValue, unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

	public ESignerInfo(SignerInfo aObject) {
		super(aObject);
	}

	public ESignerInfo(byte[] aBytes) {
		super(aBytes, new SignerInfo());
	}

	/**
	 * A version 1 signer info (signer identified by issuer and serial number) with no attributes
	 * and an empty signature.
	 */
	public ESignerInfo(ESignerIdentifier aSid, EAlgorithmIdentifier aDigestAlgorithm,
			EAlgorithmIdentifier aSignatureAlgorithm) {
		super(new SignerInfo());
		mObject.version = new CMSVersion(1);
		mObject.sid = aSid.getObject();
		mObject.digestAlgorithm = aDigestAlgorithm.getObject();
		mObject.signatureAlgorithm = aSignatureAlgorithm.getObject();
		mObject.signature = new Asn1OctetString(new byte[0]);
	}

	public long getVersion() {
		return mObject.version.value;
	}

	public ESignerIdentifier getSignerIdentifier() {
		return new ESignerIdentifier(mObject.sid);
	}

	public EAlgorithmIdentifier getDigestAlgorithm() {
		return new EAlgorithmIdentifier(mObject.digestAlgorithm);
	}

	public EAlgorithmIdentifier getSignatureAlgorithm() {
		return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
	}

	public byte[] getSignature() {
		return mObject.signature.value;
	}

	public void setSignature(byte[] aSignature) {
		mObject.signature = new Asn1OctetString(aSignature);
	}

	/**
	 * @return the signed attributes, or null when there are none
	 */
	public ESignedAttributes getSignedAttributes() {
		return mObject.signedAttrs == null ? null : new ESignedAttributes(mObject.signedAttrs);
	}

	/**
	 * @return the unsigned attributes (possibly empty)
	 */
	public EUnsignedAttributes getUnsignedAttributes() {
		return new EUnsignedAttributes(mObject.unsignedAttrs == null ? new UnsignedAttributes(0) : mObject.unsignedAttrs);
	}

	/**
	 * @return the signed attributes of the type, in order (empty when none)
	 */
	public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
		return filter(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, aType);
	}

	/**
	 * @return the unsigned attributes of the type, in order (empty when none)
	 */
	public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
		return filter(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
	}

	public void addSignedAttribute(EAttribute aAttribute) {
		Attribute[] old = mObject.signedAttrs == null ? null : mObject.signedAttrs.elements;
		mObject.signedAttrs = new SignedAttributes(append(old, aAttribute.getObject()));
	}

	public void addUnsignedAttribute(EAttribute aAttribute) {
		Attribute[] old = mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements;
		mObject.unsignedAttrs = new UnsignedAttributes(append(old, aAttribute.getObject()));
	}

	/**
	 * @return the signing time the signer claims, or null when the signer info has no signing-time attribute
	 * @throws ESYARuntimeException when the attribute cannot be read
	 */
	public Calendar getSigningTime() {
		List<EAttribute> attrs = getSignedAttribute(AttributeOIDs.id_signingTime);
		if (attrs.isEmpty())
			return null;
		try {
			return SigningTimeAttr.toTime(attrs.get(0));
		} catch (ESYAException e) {
			throw new ESYARuntimeException("Signing time cannot be read", e);
		}
	}

	private static List<EAttribute> filter(Attribute[] aAttributes, Asn1ObjectIdentifier aType) {
		List<EAttribute> list = new ArrayList<EAttribute>();
		if (aAttributes != null) {
			for (Attribute attribute : aAttributes) {
				if (attribute.type != null && Arrays.equals(attribute.type.value, aType.value))
					list.add(new EAttribute(attribute));
			}
		}
		return list;
	}

	private static Attribute[] append(Attribute[] aOld, Attribute aNew) {
		Attribute[] old = aOld == null ? new Attribute[0] : aOld;
		Attribute[] all = Arrays.copyOf(old, old.length + 1);
		all[old.length] = aNew;
		return all;
	}
}
