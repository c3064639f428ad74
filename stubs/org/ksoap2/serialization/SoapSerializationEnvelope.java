/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the
 * outgoing SoapObject as a SOAP 1.1 envelope and reads the answer's body back into SoapObjects.
 */
package org.ksoap2.serialization;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    public boolean implicitTypes;
    boolean addAdornments = true;
    boolean base64;
    private Object bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        this.bodyOut = soapObject;
    }

    /** The first property of the answer's body object; a fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject in = (SoapObject) bodyIn;
        // Only the first property comes back even when the body holds several; ksoap2 itself
        // returns a Vector of all properties in that case.
        return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
    }

    public String write() {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"" + ENV + "\"><v:Header/><v:Body>");
        sb.append("<n0:").append(out.name).append(" xmlns:n0=\"").append(out.namespace).append("\">");
        for (int i = 0; i < out.names.size(); i++) {
            Object v = out.values.get(i);
            String name = dotNet ? "n0:" + out.names.get(i) : out.names.get(i);
            sb.append('<').append(name);
            String text;
            if (v instanceof byte[] && base64) {
                text = Base64.encodeToString((byte[]) v, Base64.NO_WRAP);
                if (!implicitTypes) {
                    sb.append(" i:type=\"d:base64Binary\"");
                }
            } else {
                text = v == null ? "" : v.toString();
                if (!implicitTypes && v != null) {
                    sb.append(" i:type=\"d:string\"");
                }
            }
            sb.append('>').append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(name).append('>');
        }
        sb.append("</n0:").append(out.name).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    public void parse(byte[] xml) throws IOException {
        Element env;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            env = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("bad SOAP answer", e);
        }
        Element body = child(env, "Body");
        Element first = body == null ? null : child(body, null);
        if (first == null) {
            throw new IOException("empty SOAP body");
        }
        if ("Fault".equals(first.getLocalName())) {
            Element code = child(first, "faultcode");
            Element text = child(first, "faultstring");
            bodyIn = new SoapFault(code == null ? null : code.getTextContent(), text == null ? null : text.getTextContent());
        } else {
            bodyIn = read(first);
        }
    }

    private static Object read(Element e) {
        if (child(e, null) == null) {
            return e.hasChildNodes() ? e.getTextContent() : new SoapObject(e.getNamespaceURI(), e.getLocalName());
        }
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                o.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return o;
    }

    private static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }
}
