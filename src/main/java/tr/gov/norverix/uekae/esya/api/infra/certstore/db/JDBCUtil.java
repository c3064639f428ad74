/*
 * Wraps close, commit and rollback on a JDBC Connection so that any exception they raise reaches
 * the caller as a CertStoreException with the original as its cause.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.db;

import java.sql.Connection;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

public class JDBCUtil {
    public static void close(Connection conn) throws CertStoreException {
        // A null connection makes close a no-op, whereas commit and rollback would hit a
        // NullPointerException that their catch turns into a CertStoreException.
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception t) {
                throw new CertStoreException(messages[2], t);
            }
        }
    }

    public static void commit(Connection conn) throws CertStoreException {
        try {
            conn.commit();
        } catch (Exception t) {
            throw new CertStoreException(messages[1], t);
        }
    }

    public static void rollback(Connection conn) throws CertStoreException {
        try {
            conn.rollback();
        } catch (Exception t) {
            throw new CertStoreException(messages[0], t);
        }
    }

    /**
     * Index 0 is used by rollback, 1 by commit and 2 by close.
     */
    private static final String[] messages = new String[]{
            "".intern(),
            "".intern(),
            "".intern()
    };
}
