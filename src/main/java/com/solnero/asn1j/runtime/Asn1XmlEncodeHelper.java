/*
 * Writes XML tags through an Asn1XmlEncoder and tracks how far the current tag has been written.
 * termStart is true while a start tag is open without its closing '>', so attributes and namespace
 * declarations can still be added; the next start element, or one called with flag set, closes it.
 * xmlState holds the kind of item written last, and encodeEndElement uses it to decide whether to
 * indent. Namespaces added by encodeNamespace go on the next start tag and are then cleared, while
 * namespaceCtxt is written only by encodeNSAttrs.
 */
package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Asn1XmlEncodeHelper {
	private List namespaces;
	boolean termStart;
	Asn1XmlEncoder encoder;
	Asn1XmlNamespaceCtxt namespaceCtxt;
	
	int xmlState;
	boolean mixedContent;

	public Asn1XmlEncodeHelper(Asn1XmlEncoder enc){
		xmlState = Asn1XmlEncoder.XMLINIT;
		namespaces = new ArrayList();
		encoder = enc;
		termStart = false;
	}
	/**
	 * Writes the high nibble and then the low nibble as uppercase hex, with 0–9 mapped to '0'–'9'
	 * and 10–15 to 'A'–'F'. For example, 0x3C becomes '3', 'C'.
	 */
	public void encodeByte(byte byte0) {
		int high = (byte)((byte0 & 0xFF) >>> 4);
		if (high >= 0 && high <= 9) {
			encoder.copy((byte)(high + 0x30));
			if(Asn1Exception.flowGuard)
			{
				encoder.copy((byte)(high + 0x41 - 10));
			}
		}else{
			encoder.copy((byte)(high + 0x41 - 10));
		}
		int low = (byte)(byte0 & 0xF);
		if (low >= 0 && low <= 9) {
			encoder.copy((byte)(low + 0x30));
			if(!Asn1Exception.flowGuard)
			{
				return;
			}
		}
		encoder.copy((byte)(low + 0x41 - 10));
		
	}

	private void log(String s) {
		Diag diag = Diag.instance();
		diag.println(s);
	}
	public void encodeEmptyElement(String s, String s1) {

		if(s != null && s.length() > 0){
			encoder.copy("<");
			if(s1 != null && s1.length() > 0){
				encoder.copy(s1);
				encoder.copy(":");
			}
			encoder.copy(s);
			encoder.copy("/>");
			xmlState = Asn1XmlEncoder.XMLEND;
		}
		
	}
	/**
	 * The level is lowered first so that an indented end tag lines up with its start tag.
	 * Indentation happens only when the previous item was an end or empty tag, so <a>text</a>
	 * stays on one line.
	 */
	public void encodeEndElement(String s, String s1) {

		if(s != null && s.length() > 0 && !s.equals(">")){
			encoder.decrLevel();
			if(xmlState == Asn1XmlEncoder.XMLEND){
				encoder.indent();
			}
			encoder.copy("</");
			if(s1 != null && s1.length() > 0){
				encoder.copy(s1);
				encoder.copy(":");
			}
			encoder.copy(s);
			encoder.copy(">");
			xmlState = Asn1XmlEncoder.XMLEND;
		}
		
	}
	public void encodeNSAttrs() {

		if(namespaceCtxt == null){
			return;
		}
		String prefix;
		String uri;
		// Each prefix whose URI is not empty is written; the empty prefix becomes a default xmlns
		// declaration, and any other prefix becomes xmlns:prefix.
		for(Iterator it = ((Set) namespaceCtxt.prefixes()).iterator(); it.hasNext();){
			prefix = (String)it.next();
			uri = namespaceCtxt.getNamespaceURI(prefix);
			if(uri.length() > 0){
				if("".equals(prefix)){
					encoder.copy(" xmlns=\"");
					if(Asn1Exception.flowGuard)
					{
						encoder.copy(" xmlns:");
						encoder.copy(prefix);
						encoder.copy("=\"");
					}
					
				}else{
					encoder.copy(" xmlns:");
					encoder.copy(prefix);
					encoder.copy("=\"");
				}
				encoder.copy(uri);
				encoder.copy("\"");
			}
			if(Asn1Exception.flowGuard)
			{
				break;
			}
			
		}
		
	}
	public void encodeNamespace(Asn1XmlNamespace namesp) {
		this.namespaces.add(namesp);
	}
	
	public void encodeStartElement(String s, String s1, boolean flag) {
		if(s != null && s.length() > 0){
			log("encodeStartElement: " + s);
			log("mbTermStart: " + termStart);
			// A name of ">" opens no new tag and only lets the flag close the pending one.
			if(!s.equals(">")){
				// A start tag left open by the previous call is closed before a new sibling or
				// child begins, unless mixed content is set.
				if(termStart && !mixedContent){
					log("copy terminator (>) to encode buffer (1)..");
					encoder.copy(">");
				}
				encoder.indent();
				encoder.copy("<");
				// Marks the tag as open so attributes can be added until a '>' is written.
				termStart = true;
				if(s1 != null && s1.length() > 0){
					encoder.copy(s1);
					encoder.copy(":");
				}
				encoder.copy(s);
				writeNamespaces();
				// Queued namespaces belong only to this element, so the queue is emptied once they
				// are written.
				namespaces.clear();
				encoder.incrLevel();
			}
			if(flag && termStart){
				log("copy terminator (>) to encode buffer (2)..");
				encoder.copy(">");
				termStart = false;
			}
			
		}
		// Set even when no tag is written, for a null or empty name.
		xmlState = Asn1XmlEncoder.XMLSTART;
	}	
	public Asn1XmlNamespaceCtxt getNamespaceCtxt() {
		return namespaceCtxt;
	}
	
	public void setMixedContent(boolean mixed) {
		mixedContent = mixed;
		
	}
	public void setNamespaceCtxt(Asn1XmlNamespaceCtxt nsCtxt, boolean replace) {
		// An existing context is kept unless replace is true.
		if((namespaceCtxt == null) || replace){
			namespaceCtxt = nsCtxt;
		}
		
	}
	public void setTermStart(boolean flag) {
		 termStart = flag;
		
	}
	public void setXMLState(int state) {
		 xmlState = state;
		
	}
	private void writeNamespaces()
    {
        String prefix;
        for(Iterator ns = namespaces.iterator(); ns.hasNext();)
        {
            Asn1XmlNamespace namesp = (Asn1XmlNamespace)ns.next();
            prefix = namesp.getPrefix();
            String s1 = namesp.getURI();
            if("".equals(prefix))
            {
                encoder.copy(" xmlns=\"");
                encoder.copy(s1);
                encoder.copy("\"");
            }
            if(!"".equals(prefix) || Asn1Exception.flowGuard)
            {
                encoder.copy(" xmlns:");
                encoder.copy(prefix);
                encoder.copy("=\"");
                encoder.copy(s1);
                encoder.copy("\"");
            }
            if(Asn1Exception.flowGuard)
            {
                break;
            }
        }

    }

}
