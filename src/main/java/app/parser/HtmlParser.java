/*
 * Maps HTML text onto new objects under the control of a jsoup model element whose attributes name
 * jsoup methods to call by reflection. parse and parseList parse the text and walk to a starting
 * element with findElement. mapObject then creates the class named by dvoclass and fills one field
 * per child node (field, split, attr or subhtml), converting text by its fieldtype code and
 * writing it through setField. A lookup marked required "1" that comes back empty raises
 * DataParseException unless a prerequisite selector matches.
 */
package app.parser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import app.net.util.DateUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlParser implements DataParser {


    /**
     * Splits on splitvalue, which String.split treats as a regular expression. Example: value "12
     * / 30", splitvalue "/" and splitindex "1" give ["12 ", " 30"] and return "30". An index past
     * the end, or a blank value, gives null, and a missing splitindex makes the Integer
     * constructor throw NumberFormatException.
     */
    private Object splitValue(Element node, String value) {
        String splitOn = node.attr("splitvalue");
        Integer index = new Integer(node.attr("splitindex"));
        String[] values = value.split(splitOn);
        if (values.length > index && value.trim().length() != 0)
            return values[index].trim();
        else
            return null;
    }


    /**
     * Calls the one-String-argument method named by finderMethod, for example select with a CSS
     * query, and casts the result to Elements. An empty result fails only when required is "1" and
     * hasPrerequisite finds nothing.
     */
    private Elements findElements(Element model, Element element) throws DataParseException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String finderMethod = model.attr("finderMethod");
        String finderParam = model.attr("finderParam");
        String required = model.attr("required");
        Class<?> cls = element.getClass();
        Method m = cls.getMethod(finderMethod, String.class);
        Elements elements = (Elements) m.invoke(element, finderParam);

        if((elements.size()==0) && "1".equals(required) && !hasPrerequisite(model, element)){
            throw new DataParseException("....\n'" + finderMethod + "' metodu '" + finderParam + "' parametresi ile boş döndü: \n" + element + "\n.....");
        }

        return elements;
    }


    /**
     * Follows a chain split on "->", pairing the i-th method with the i-th param; the param "-1"
     * calls the method with no argument. Example: methods "select->parent" with params
     * "div.item->-1" run select("div.item"), keep the first match, then call parent(). The params
     * list needs at least as many entries as the methods list.
     */
    private Element findElement(Element model, Element element) throws DataParseException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String finderMethods[] = model.attr("finderMethod").split("->");
        String finderParams[] = model.attr("finderParam").split("->");
        String required = model.attr("required");

        Element found = element;
        Object tmp;
        for (int i = 0; i < finderMethods.length; i++) {
            if(finderParams[i].equals("-1")){
                tmp = found.getClass().getMethod(finderMethods[i]).invoke(found);
            } else {
                tmp = found.getClass().getMethod(finderMethods[i], String.class).invoke(found, finderParams[i]);
            }

            if(tmp instanceof Elements){
                Elements elements = (Elements)tmp;
                if((elements.size()==0) && "1".equals(required) && !hasPrerequisite(model, element)){
                    throw new DataParseException("....\n'" + finderMethods[i] + "' metodu '" + finderParams[i] + "' parametresi ile boş döndü: \n" + found + "\n.....");
                }
                // first() gives null for an empty list, and the next step would throw on that
                // null, so only the last step may come back empty without an error.
                found = elements.first();
            } else {
                found = (Element)tmp;
            }
        }
        return found;

    }


    /**
     * Finds the container with the model's own chain, then maps it through the first dvo element
     * under the model. If dvo has a finderMethod, each match becomes one object; if not, the
     * container itself becomes the only entry.
     */
    public ArrayList parseList(Element model, String html) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Document doc = Jsoup.parse(html, "http://wwww.google.com");
        Element found = findElement(model, doc);
        ArrayList<Object> list = new ArrayList<Object>();

        Element dvoList = model.getElementsByTag("dvo").first();
        if(dvoList.attr("finderMethod").length() > 0){
            Elements elements = findElements(dvoList, found);
            for (Element element : elements) {
                Object mapped = mapObject(dvoList, element);
                list.add(mapped);
            }
        } else {
            Object mapped = mapObject(dvoList, found);
            list.add(mapped);
        }

        return list;
    }

    @Override
    public Object parse(Element model, String html) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Document doc = Jsoup.parse(html, "http://wwww.google.com");
        Element found = findElement(model, doc);
        // return a single
        Object mapped = mapObject(model, found);
        return mapped;
    }



    /**
     * Returns true as soon as any ";"-separated param passed to finderPrerequestmethod yields a
     * non-empty Elements. For example, "p.empty;div.none" on a page that contains p.empty lets a
     * required but empty lookup pass.
     */
    private boolean hasPrerequisite(Element model, Element element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String finderPrerequestMethod = model.attr("finderPrerequestmethod");
        boolean hasPrerequisite = false;

        if(finderPrerequestMethod!=null && finderPrerequestMethod.length()>0){
            String finderPrerequestParamList[] = (model.attr("finderPrerequestparamlist")).split(";");
            for (int p=0; p<finderPrerequestParamList.length; p++){
                Elements prerequisite = (Elements)element.getClass().getMethod(finderPrerequestMethod, String.class).invoke(element, finderPrerequestParamList[p]);
                if(prerequisite.size()>0){
                    hasPrerequisite = true;
                    break;
                }
            }
        }
        return hasPrerequisite;
    }



    /**
     * The named method must take a String and return a String, such as attr; its result is parsed
     * as a separate document so the subhtml node's children search only inside it.
     */
    private Document parseSubhtml(Element model, Element element) throws DataParseException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String finderMethod = model.attr("finderMethod");
        String finderParam = model.attr("finderParam");
        String required = model.attr("required");

        Class<?> cls = element.getClass();
        Method m = cls.getMethod(finderMethod, String.class);
        String  subHtml = (String)m.invoke(element, finderParam);
        if((subHtml.length()==0) && "1".equals(required))
            throw new DataParseException(".........\n" + element + " \n ..........." + finderMethod + " metodu "+ finderParam +" parametresi ile boş sonuc getirdi");
        return Jsoup.parse(subHtml, "http://wwww.google.com");
    }


    public Object mapObject(Element model, Element element) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object mapped = Class.forName(model.attr("dvoclass")).newInstance();
        String fieldName, fieldType, required;
        for(Element node : model.children()) {
            fieldName = node.attr("fieldname");
            fieldType = node.attr("fieldtype");
            required = node.attr("required");
            Object fieldValue = null;
            if("subhtml".equals(node.tagName())){
                Document subDoc = parseSubhtml(node, element);
                fillFromDocument(mapped, subDoc, node);
            } else if("attr".equals(node.tagName())){
                fieldValue = readAttr(node, element, fieldType);
            } else if("field".equals(node.tagName()) || "split".equals(node.tagName())) {
                Element found = findElement(node, element);
                fieldValue = readField(found, fieldType, required, node);
                if ("split".equals(node.tagName()) && fieldValue != null) {
                    fieldValue = splitValue(node, (String)fieldValue);
                }
            }

            // Runs for every child. A subhtml or unknown node passes null, which clears the named
            // field if the node has a fieldname and does nothing if it has none.
            setField(mapped, fieldName, fieldValue);
        }
        return mapped;
    }

    /**
     * Like mapObject, but it searches the sub-document, and a field whose element is missing is
     * set to null instead of failing.
     */
    private void fillFromDocument(Object element, Document doc, Element parent) throws DataParseException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String fieldName, fieldType, required;
        for(Element node : parent.children()) {
            fieldName = node.attr("fieldname");
            fieldType = node.attr("fieldtype");
            required = node.attr("required");
            Object fieldValue = null;
            if("attr".equals(node.tagName())){
                fieldValue = readAttr(node, doc, fieldType);
            } else if("field".equals(node.tagName()) || "split".equals(node.tagName())) {
                Element found = findElement(node, doc);
                if(found!=null) {
                    fieldValue = readField(found, fieldType, required, node);
                    if ("split".equals(node.tagName())) {
                        fieldValue = splitValue(node, (String)fieldValue);
                    }
                }
            }
            setField(element, fieldName, fieldValue);
        }
        return;
    }


    /**
     * Reads from the parent element itself through a String-returning method such as attr. A
     * fieldtype of "2" gives a Boolean that is true only for "true" in any case; "3" gives a
     * Date(String) parse, with failures raised as DataParseException; any other code keeps the
     * text.
     */
    private Object readAttr(Element node, Element parent, String fieldType) throws DataParseException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object fieldValue;
        String finderMethod = node.attr("finderMethod");
        String finderParam = node.attr("finderParam");
        String required = node.attr("required");
        String attr = (String)parent .getClass().getMethod(finderMethod, String.class).invoke(parent, finderParam);
        if((attr.length()==0) && "1".equals(required))
            throw new DataParseException(".........\n" + parent + " \n ..........." + finderMethod + " metodu "+ finderParam +" parametresi ile boş sonuc getirdi");
        try {
            if(fieldType.equals("2"))
                fieldValue = new Boolean(attr);
            else if(fieldType.equals("3"))
                fieldValue = new Date(attr);
            else
                fieldValue = attr;
        } catch(Exception e){
            throw new DataParseException(".........\n'" + attr + "' değeri '" + fieldType + "' tipine dönüştürülemedi\n..........");
        }
        return fieldValue;
    }


    /**
     * Only required "0" tolerates a missing element. With any other value, even none, val.text()
     * throws and the catch reports the element as not found; "3" uses DateUtils.parseDate when a
     * dateformat attribute is present.
     */
    private Object readField(Element val, String fieldType, String required, Element node) throws DataParseException {
        String stringValue = null;
        Object fieldValue;
        try {
            if ("0".equals(required) && val == null)
                return null;


            stringValue = val.text();
            if(fieldType.equals("2")) {
                fieldValue = new Boolean(stringValue);
            }
            else if(fieldType.equals("3")){
                String dateFormat = node.attr("dateformat");
                if(dateFormat.length() > 0)
                    fieldValue = DateUtils.parseDate(stringValue, dateFormat);
                else
                    fieldValue = new Date(stringValue);
            }
            else
                fieldValue = stringValue;
        } catch(Exception e){
            if(val==null) {
                throw new DataParseException(".........\n'" + node.toString() + "' değeri bulunamadı\n..........");
            }
            throw new DataParseException(".........\n'" + stringValue + "' değeri '" + fieldType + "' tipine dönüştürülemedi\n..........");
        }
        return fieldValue;
    }




    /**
     * Blank strings leave the field at its earlier or default value, while null is still written.
     * The search climbs superclasses to reach private fields too; a wrong value type surfaces as
     * IllegalStateException, and a name found nowhere returns false.
     */
    private boolean setField(Object element, String fieldName, Object value)  {

        if(value instanceof String && ((String)value).trim().length()==0)
            return true; // blank values are skipped

        Class<?> atClass = element.getClass();
        while (atClass != null) {
            try {
                Field field = atClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(element, value);
                return true;
            } catch (NoSuchFieldException e) {
                // Try parent
                atClass = atClass.getSuperclass();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }
}
