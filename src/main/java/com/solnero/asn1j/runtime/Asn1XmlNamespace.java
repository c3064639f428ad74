package com.solnero.asn1j.runtime;

/**
 * An XML namespace: a prefix and the URI it stands for.
 */
public class Asn1XmlNamespace {

	private final String prefix;
	private final String uri;

	public Asn1XmlNamespace (String prefix, String uri) {
		this.prefix = prefix;
		this.uri = uri;
	}

	public String getPrefix () {
		return prefix;
	}

	public String getURI () {
		return uri;
	}
}
