package com.solnero.asn1j.runtime;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Event handler that keeps the path of the element being processed, e.g. "a.b[2].c".
 */
class Asn1ElementTracker implements Asn1NamedEventHandler {

	private final Deque<String> path = new ArrayDeque<String> ();

	public void startElement (String name, int index) {
		path.addLast (index >= 0 ? name + "[" + index + "]" : name);
	}

	public void endElement (String name, int index) {
		if (!path.isEmpty ()) path.removeLast ();
	}

	public void characters (String text, short typeCode) {
	}

	public String getCurrentElement () {
		return String.join (".", path);
	}
}
