/*
 * Picks a JDBC driver for a SQLite store and opens connections with auto-commit switched off. init
 * loads one driver class and sets the matching URL prefix, falling back to a second class and
 * prefix if the first is absent. init must run before newConnection, because connectionUrl stays
 * null until then.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLiteBaglantiSaglayici {
    private Logger logger = LoggerFactory.getLogger(SQLiteBaglantiSaglayici.class);

    private String connectionUrl = null;
    private static final String[] messages = new String[]{
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()
    };

    public static int counter = 0;

    public void init(String aConnectionUrl) {

        try {
            Class.forName(messages[3]);

            // The prefix is set only after the class has loaded, so a failed first attempt leaves
            // connectionUrl untouched for the fallback.
            connectionUrl = messages[4] + aConnectionUrl;
        } catch (ClassNotFoundException ex) {
            logger.error(messages[0], ex);
            // Fall back to the second driver
            try {
                Class.forName(messages[6]);

                connectionUrl = messages[5] + aConnectionUrl;
            } catch (ClassNotFoundException ex1) {
                logger.error(messages[2], ex1);
                // When both lookups fail, the thrown exception carries the first
                // ClassNotFoundException as its cause, and the second one is only logged.
                throw new RuntimeException(messages[1], ex);

            }
        }
    }

    public Connection newConnection() throws SQLException {
        Connection connection = DriverManager.getConnection(connectionUrl);
        // With auto-commit off, callers must end their work with commit or rollback, for example
        // through JDBCUtil.
        connection.setAutoCommit(false);
        return connection;
    }
}
