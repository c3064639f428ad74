/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject: a named SOAP element with
 * ordered properties (values, or nested SoapObjects).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The named property as text; an element without content reads "anyType{}" as in ksoap2. */
    public String getPropertyAsString(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        Object v = values.get(i);
        return v == null ? null : v.toString();
    }

    @Override
    public String toString() {
        return values.isEmpty() ? "anyType{}" : name + values;
    }
}
