/*
 * Maps JSON text onto new objects under a jsoup model element, calling org.json getters named in
 * the model by reflection. parseList finds an array with findArray and maps each entry through the
 * model's first dvo element, while parse maps the whole object through the model itself. Values
 * are written to fields by name with no type conversion.
 */
package app.parser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

public class JsonParser implements DataParser {

    @Override
    public ArrayList parseList(Element model, String jsonString) throws DataParseException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray arr = findArray(model, jsonObject);
        ArrayList<Object> list = new ArrayList<Object>();

        Element dvo = model.getElementsByTag("dvo").first();

        // A null array ends the loop at once and gives an empty list; an entry that is not a JSON
        // object makes getJSONObject throw JSONException.
        for(int i=0; arr != null && i<arr.length(); i++){
            JSONObject obj = arr.getJSONObject(i);
            Object mapped = mapObject(dvo, obj);
            list.add(mapped);
        }
        return list;
    }

    @Override
    public Object parse(Element model, String jsonString) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        return mapObject(model, new JSONObject(jsonString));
    }



    /**
     * finderMethod must take one String and return a JSONArray, such as optJSONArray with a key; a
     * null or empty array fails only when required is "1".
     */
    private JSONArray findArray(Element model, JSONObject jsonObject) throws DataParseException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String finderMethod = model.attr("finderMethod");
        String finderParam = model.attr("finderParam");
        String required = model.attr("required");

        Class<?> cls = jsonObject.getClass();
        Method m = cls.getMethod(finderMethod, String.class);
        JSONArray arr = (JSONArray) m.invoke(jsonObject, finderParam);
        if((arr==null || arr.length()==0) && "1".equals(required))
            throw new DataParseException("....\n'" + finderMethod + "' metodu '" + finderParam + "' parametresi ile boş döndü: \n" + jsonObject + "\n.....");
        return arr;
    }

    /**
     * Each child names a getter and a key, for example getString with "title", and the result goes
     * to the field named by fieldname.
     */
    public Object mapObject(Element model, JSONObject jsonObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object mapped = Class.forName(model.attr("dvoclass")).newInstance();
        Method m;

        for(Element child : model.children()) {

            String finderMethod = child.attr("finderMethod");
            String finderParam = child.attr("finderParam");
            String fieldName = child.attr("fieldname");
            String required = child.attr("required");

            Class<?> cls = jsonObject.getClass();
            // Looked up outside the try, so an unknown finderMethod always propagates as
            // NoSuchMethodException, whatever required says.
            m = cls.getMethod(finderMethod, String.class);

            try {
                setField(mapped, fieldName, m.invoke(jsonObject, finderParam));
            } catch (Exception e) {

                // Failures from the getter or from setField are dropped unless required is "1",
                // and the field then keeps its default. A missing key read with getString arrives
                // here as InvocationTargetException wrapping a JSONException.
                if("1".equals(required))
                    throw e;
            }
        }
        return mapped;
    }



    /**
     * Same superclass walk as HtmlParser's setField, but blank strings are written rather than
     * skipped.
     */
    private boolean setField(Object element, String fieldName, Object value) {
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
