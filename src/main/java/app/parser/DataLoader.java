/*
 * Loads one HTML document and an XStream-serialized map of cached objects from two files, then
 * serves parsing and cache lookups. parse picks a DataParser from the model element's type
 * attribute and chooses list or single mapping from its tag name. loadRecord and getCatalog read
 * cached entries by integer key.
 */
package app.parser;

import android.content.Context;

import app.model.Catalog;
import app.model.Record;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DataLoader {


    /**
     * Both static files must be assigned before any DataLoader is built, because the constructor
     * opens them directly.
     */
    public static File htmlFile;
    public Document doc;
    public HashMap<Integer, Object> cache;
    public static File xmlCacheFile;

    public DataLoader(Context c) throws IOException {
        // doc and cache are instance fields and start null on every new instance, so both files
        // are read each time a DataLoader is constructed.
        if(doc==null) {
            c.getResources();
            FileInputStream inputStream = new FileInputStream(htmlFile);
            doc = Jsoup.parse(inputStream, "UTF-8", "http://wwww.google.com");
            inputStream.close();
        }
        if(cache==null) {
            c.getResources();
            FileInputStream inputStream = new FileInputStream(xmlCacheFile);
            XStream xStream = new XStream();
            cache = (HashMap<Integer, Object>)xStream.fromXML(inputStream);
            inputStream.close();
        }
    }


    public Object parse(Element model, String data) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        String dataType = model.attr("type");
        DataParser p = parserFor(dataType);
        Object result;
        // A loop model gives a list, and any other tag gives a single object.
        if("loop".equals(model.tagName()))
            result = p.parseList(model, data);
        else
            result = p.parse(model, data);
        return result;
    }

    /**
     * A missing type attribute, which jsoup reads as an empty string, or any unknown type falls
     * through to HtmlParser.
     */
    private DataParser parserFor(String dataType){
        if("JSON".equals(dataType))
            return new JsonParser();
        else if("XSTREAM_XML".equals(dataType))
            return new TemplateParser();
        else
            return new HtmlParser();
    }

    public Record loadRecord(Integer recordId){
        // Clones first so the rewrites below do not change the cached record. An unknown id makes
        // get return null and clone throw NullPointerException.
        Record record = ((Record)cache.get(recordId)).clone();
        record.setTitle(ServiceResponses.fixUrlScheme((String)null, record.getTitle()));
        record.setSubtitle(ServiceResponses.fixUrlScheme((String)null, record.getSubtitle()));
        record.setSummary(ServiceResponses.fixUrlScheme((String)null, record.getSummary()));
        return record;
    }

    public Catalog getCatalog(){
        // The catalog sits in the same cache under the StageCodes.stageTwenty key; if that entry
        // is absent, this returns null.
        return (Catalog) cache.get(DocumentTypes.StageCodes.stageTwenty);
    }

}
