package tr.gov.norverix.uekae.esya.api.infra.certstore.db;

/**
 * Data access of the certificate store, over one database session.
 */
public interface DepoVEN {
}
