/*
 * Records one expected XML element: the names it accepts, whether it may be absent, and an id;
 * matches tests an incoming element name against those names.
 */
package com.solnero.asn1j.runtime;

public class Asn1XerElemInfo  {
    int elemId;
    boolean optional;
    String[] names;

    public Asn1XerElemInfo (String[] names, boolean optional, int id) {
        this.names = names;
        this.optional = optional;
        this.elemId = id;
    }

    public int getID() {
        return elemId;
    }

    public boolean isOptional() {
        return optional;
    }

    /**
     * Compares with exact, case-sensitive String.equals, so an empty names array or a null name
     * yields false.
     */
    public boolean matches(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name))
                return true;
            // the runtime-wide Asn1Exception.z flag stops after the first name
            if (Asn1Exception.z)
                break;
        }   // for i
        return false;
    }
}
