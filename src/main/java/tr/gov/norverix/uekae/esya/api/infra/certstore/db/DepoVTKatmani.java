/*
 * Hands out JDBC connections to certificate-store databases and keeps one SQLiteBaglantiSaglayici
 * per connection string, so each store's driver setup in init runs once. yeniOturum looks the
 * provider up in the static cache, creating and initializing it on first use, then asks it for a
 * fresh connection. yeniDepoVEN wraps a connection the caller already holds in a JDepoVEN.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.db;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.JDepoVEN;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.SQLiteBaglantiSaglayici;

public class DepoVTKatmani {
    private static final String connectionErrorMessage;
    /**
     * Keys are the connection string lower-cased with Locale.US, so "Store.db" and "store.db"
     * share one provider, which was initialized with whichever spelling arrived first.
     */
    static Map<String, SQLiteBaglantiSaglayici> providerCache = new HashMap<String, SQLiteBaglantiSaglayici>();
    static Logger logger = LoggerFactory.getLogger(DepoVTKatmani.class);

    static {
        char[] message = "".toCharArray();
        for (int i = 0; i < message.length; i++) {
            switch (i % 5) {
                case 0:
                    message[i] = (char) (message[i] ^ 'h');
                    break;
                case 1:
                    message[i] = (char) (message[i] ^ 127);
                    break;
                case 2:
                    message[i] = (char) (message[i] ^ 12);
                    break;
                case 3:
                    message[i] = (char) (message[i] ^ 107);
                    break;
                default:
                    message[i] = (char) (message[i] ^ '#');
                    break;
            }
        }
        // Built once during class initialization and used as the text of the exception that
        // yeniOturum throws when a connection cannot be opened.
        connectionErrorMessage = new String(message).intern();
    }

    public static DepoVEN yeniDepoVEN(Connection baglanti) {
        return new JDepoVEN(baglanti);
    }

    public static Connection yeniOturum(String baglantiCumlesi) {
        // If init throws, nothing is put in the cache, so the next call for the same string tries
        // init again.
        if (!providerCache.containsKey(baglantiCumlesi.toLowerCase(Locale.US))) {
            SQLiteBaglantiSaglayici provider2 = new SQLiteBaglantiSaglayici();
            provider2.init(baglantiCumlesi);
            providerCache.put(baglantiCumlesi.toLowerCase(Locale.US), provider2);

        }

        // Only newConnection is inside the try: any failure there, including SQLException, becomes
        // a CertStoreException, while a RuntimeException from init above propagates unwrapped.
        try {
            Connection connection = providerCache.get(baglantiCumlesi.toLowerCase(Locale.US)).newConnection();
            return connection;
        } catch (Throwable ex) {
            throw new CertStoreException(connectionErrorMessage, ex);
        }
    }

}
