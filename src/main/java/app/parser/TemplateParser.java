/*
 * Renames tags in XML text according to the model's field nodes, then passes the rewritten text to
 * ServiceResponses.fromXml.
 */
package app.parser;

import java.util.ArrayList;
import java.util.Iterator;

import app.net.util.ServiceResponses;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TemplateParser implements DataParser {

    public TemplateParser(){

    }
    @Override
    public Object parse(Element model, String data) {
        Elements fieldReplaceList = model.getElementsByTag("field");
        Iterator<Element> itr = fieldReplaceList.iterator();
        while (itr.hasNext()) {
            Element node = itr.next();
            // replaceAll treats replace as a regex. Example: replace "item" with replacewith
            // "app.model.Record" turns both <item> and </item> into the new name; the next line
            // handles <item/>.
            data = data.replaceAll(node.attr("replace")+">", node.attr("replacewith")+">");
            // due to tag self closure
            data = data.replaceAll(node.attr("replace")+"/>", node.attr("replacewith")+"/>");
        }

        return ServiceResponses.fromXml(data);
    }

    @Override
    public ArrayList parseList(Element model, String xml) {
       return null;
    }

}
