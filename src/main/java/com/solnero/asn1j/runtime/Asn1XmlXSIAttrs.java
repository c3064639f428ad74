package com.solnero.asn1j.runtime;

/**
 * <p>Holds the xsi attributes (schema location, no-namespace schema location
 * and xsi type) and encodes them together with the xsi namespace declaration.
 *
 */
public class Asn1XmlXSIAttrs {

    //Namespace for xsi attributes
    static final String XSI_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema-instance";
    /*
     * Values of the xsi attributes
     */
    String schemaLocation;
    String noNSSchemaLoc;
    String xsiType;


    /**
     * Encodes the xsi namespace declaration followed by each xsi attribute
     * that is set and not empty.
     *
     * @param pencode      ASN1XmlEncoder for encoding namespaces.
     */
    public void encode(Asn1XmlEncoder pencode) {

        /* Encode the XSI namespace declaration. */

        pencode.copy("");
        pencode.copy(XSI_NAMESPACE_URI);
        pencode.copy("\"");

        if (schemaLocation != null && schemaLocation.length() > 0) {
            pencode.encodeAttr("xsi:schemaLocation", schemaLocation);
        }
        if (noNSSchemaLoc != null && noNSSchemaLoc.length() > 0) {
            pencode.encodeAttr("xsi:noNamespaceSchemaLocation", noNSSchemaLoc);
        }
        if (xsiType != null && xsiType.length() > 0) {
            pencode.encodeAttr("", xsiType);
        }
    }


    /**
     * <P>Returns the No Namespace Schema Location attribute.
     *
     * @return The No Namespace Schema Location attribute
     * @see #setNoNSSchemaLoc(String)
     */
    public String getNoNSSchemaLoc() {
        return noNSSchemaLoc;
    }

    /**
     * <P>Returns the Schema Location attribute.
     *
     * @return The Schema Location attribute
     * @see #setSchemaLocation(String)
     */
    public String getSchemaLocation() {
        return schemaLocation;
    }


    /**
     * <P>Returns the XSI Type attribute..
     *
     * @return The XSI Type attribute.
     * @see #setXSIType(String)
     */
    public String getXSIType() {
        return xsiType;
    }



    /**
     * <P>Sets the No Namespace Schema Location attribute.
     *
     * @param newURI New URI
     * @see #getNoNSSchemaLoc()
     */
    public void setNoNSSchemaLoc(String newURI) {
        noNSSchemaLoc = newURI;
    }




    /**
     * <P>Sets the Schema Location attribute.
     *
     * @param newURI New URI
     * @see #getSchemaLocation()
     */
    public void setSchemaLocation(String newURI) {
        schemaLocation = newURI;
    }



    /**
     * <P>Sets the XSI Type attribute.
     *
     * @param newURI New URI
     * @see #getXSIType()
     */

    public void setXSIType(String newURI) {
        xsiType = newURI;
    }

}
