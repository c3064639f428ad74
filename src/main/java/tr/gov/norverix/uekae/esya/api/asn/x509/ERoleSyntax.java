/*
 * Wraps a RoleSyntax value, either around an already decoded object or by decoding the given bytes
 * into a new RoleSyntax.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/**
 * RoleSyntax ::= SEQUENCE { roleAuthority [0] GeneralNames OPTIONAL, roleName [1] GeneralName }
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

	public ERoleSyntax(RoleSyntax aObject) {
		super(aObject);
	}

	public ERoleSyntax(byte[] aBytes) {
		super(aBytes, new RoleSyntax());
	}
}
