/*
 * Common contract for the HTML, JSON and template parsers: parseList maps raw text to a list of
 * objects and parse maps it to one object, both driven by a jsoup model element.
 */
package app.parser;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.jsoup.nodes.Element;

public interface DataParser {
    ArrayList parseList(Element model, String xml) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;
    Object parse(Element model, String data) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;
}
