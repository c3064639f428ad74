/*
 * Fetches configuration in the background by posting to the configured URL plus path, using the
 * first argument array as query parameters. It gunzips the reply and parses its XML into a
 * SelranoConfigDVO. Any failure along the way is only printed and leaves config null, and the
 * callback gets that value on the UI thread either way.
 */
package com.selrano.portal.ui.task.net;

import android.os.AsyncTask;

import app.net.util.GzipUtils;
import app.net.util.ServiceResponses;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.R;

import com.thoughtworks.xstream.XStream;

import org.apache.http.NameValuePair;

import tr.melvono.db.dvo.SelranoConfigDVO;

public class ConfigFetchTask extends AsyncTask<NameValuePair[], Void, Void> {
    
    private ConfigCallback callback;
    private String path = null;
    private SelranoConfigDVO config = null;
    
    public ConfigFetchTask(String path, ConfigCallback callback) {
        this.path = path;
        this.callback = callback;
    }
    
    @Override
    protected Void doInBackground(NameValuePair[]... params) {

        HttpRequester response = new HttpRequester();
        // Only the first array is used, and it is read outside the try, so executing with no
        // argument throws; a null array sends no query.
        NameValuePair[] nameValuePairs = params[0];
        byte[] bytes = null;
        String xml = null;
        try {
            bytes = response.request(ServiceResponses.fixUrlScheme("configFetch", BaseDroidApp.context.getString(R.string.config_fetch_url)) + path, 2, nameValuePairs);
            xml = GzipUtils.decompressGzip(bytes);
            XStream xstream = new XStream();
            // Default security rejects unknown types, so the XML may name only classes under
            // tr.melvono.db.dvo besides XStream's basic types.
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[] { "tr.melvono.db.dvo.**" });
            config = (SelranoConfigDVO) xstream.fromXML(xml);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Also called after a failure, with null.
        callback.onConfigLoaded(config);
    }
}
