/*
 * Declares the transport operations: fetch and route each turn a Record into a Response, while
 * sendDocument, connectPortal and signDocument take richer inputs, and signDocument also takes a
 * ResultListener.
 */
package app.client;

import app.model.Attachment;
import app.model.Record;
import app.model.Response;
import app.model.Settings;

public interface ServiceFactory {

    void setTimeouts(int setConnectTimeout, int setSocketTimeout);

    Response fetch(Record input);

    Response sendDocument(Settings base, Settings target);

    Response connectPortal(Record user, Record pass, Record identifier, Attachment signature);

    Response route(Record input);

    CachedPage signDocument(ResultListener target, byte[] bytes, String identifier, String key, String category, boolean requiresSign);
}
