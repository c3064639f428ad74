package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek;

import java.sql.Connection;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.DepoVEN;

/**
 * Data access of the certificate store over a JDBC connection.
 */
public class JDepoVEN implements DepoVEN {

	private final Connection mBaglanti;

	public JDepoVEN(Connection aBaglanti) {
		mBaglanti = aBaglanti;
	}
}
