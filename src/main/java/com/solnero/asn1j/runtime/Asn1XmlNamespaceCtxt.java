package com.solnero.asn1j.runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Class which encapsulates the namespace context for an XML
 * element. It maintains a list of prefix-URI mappings as well
 * as URI-prefixes mappings.
 *
 */
public class Asn1XmlNamespaceCtxt {
    /**
     * The default prefix is never stored in uriToPrefixes; lookups of the default namespace go
     * through prefixToUri instead.
     */
    public final static String DEFAULT_NS_PREFIX = "";
    public final static String NULL_NS_URI = "";

    // A map of preix strings to URI's (Strings)
    private Map prefixToUri;

    // A map of URI's (Strings) to SortedSet's of prefixes (Strings)
    private Map uriToPrefixes;

    public Asn1XmlNamespaceCtxt() {
        prefixToUri = new HashMap();
        uriToPrefixes = new HashMap();
        // Keeps the "" key present at all times, so isDefaultNamespaceURI never calls equals on
        // null.
        prefixToUri.put(DEFAULT_NS_PREFIX, NULL_NS_URI);
    }
    

    /**
     * Adds the given non-null uri and prefix. Returns the URI 
     * that this prefix previously mapped to or "" if not present.  
     * If prefix is "" the default namespace uri is set.
     *
     * @param uri the namespace URI to add
     * @param prefix the prefix to add
     */
    public String addNamespace(String uri, String prefix) {
        if (!DEFAULT_NS_PREFIX.equals(prefix)) {
            Set prefixSet = (Set)uriToPrefixes.get(uri);
            if (prefixSet == null) {
                prefixSet = new TreeSet();
                uriToPrefixes.put(uri, prefixSet);
            }
            // TreeSet keeps prefixes sorted, so first() returns the lexicographically smallest,
            // e.g. "ns" before "ns2", and "ns10" before "ns2".
            prefixSet.add(prefix);
        }

        String prevUri = (String) prefixToUri.put(prefix, uri);
        if (prevUri == null) {
            // A new prefix returns the same "" as a prefix that was mapped to the null namespace,
            // so callers cannot tell the two apart.
            return(NULL_NS_URI);
        }
        
        // Remove the prefix from the prefixes of the URI it mapped to before,
        // unless it is the same URI that was just added.

        if (!DEFAULT_NS_PREFIX.equals(prefix) && !prevUri.equals(uri)) {
            // Skipped when the URI is unchanged, because removing it would drop the prefix that
            // was just added to this URI's set.
            Set oldSet = (Set)uriToPrefixes.get(prevUri);
            oldSet.remove(prefix);
        }

        return prevUri;
    }

    /**
     * Adds 'uri' with a unique prefix to the namespace
     * context. The prefix is "ns" if that is free, else in the form
     * nsX, X being a number starting at 2. Returns the prefix added.
     *
     * @param uri the namespace uri to add
     */
    public String addUniquePrefix(String uri) {
        // If "ns" prefix not already in use, use that
        if (prefixToUri.containsKey("ns") == false) {
            addNamespace(uri, "ns");
            return("ns");
        }
        
        StringBuffer prefix = new StringBuffer("ns");
        
        // Search for unique number...
        for (int i = 2; i <= Integer.MAX_VALUE; i++) {
            // Truncates back to "ns" before appending the next number, e.g. with "ns" and "ns2"
            // taken the result is "ns3".
            prefix.delete(2, Integer.MAX_VALUE);
            prefix.append(i);
            if (prefixToUri.containsKey(prefix.toString()) == false) {
                addNamespace(uri, prefix.toString());
                return(prefix.toString());
            }
        }
        return null;
    }

    /**
     * 
     * Returns the prefix used by this context for the passed namespace 
     * URI or null if it isn't in used in this namespace context. URI 
     * "" is presumed to be the default namespace and is always present.
     *
     * @param uri the namespace uri to lookup
     * @return the prefix for this uri in this context
     */
    public String getExistingPrefix(String uri) {
        // Check if the namespace URI is the default namespace...
        if (isDefaultNamespaceURI(uri)) {
            return DEFAULT_NS_PREFIX;
        }
        SortedSet prefixSet = (SortedSet)uriToPrefixes.get(uri);
        if (prefixSet == null || prefixSet.isEmpty()) {
            return null;
        }
        return (String) prefixSet.first();
    }

    /**
     * Returns the namespace uri for a prefix. Returns "" if the prefix
     * is undefined.  Specifying "" prefix denotes the default namespace.
     * @param prefix the prefix to lookup
     * @return the namespace uri
     */
    public String getNamespaceURI(String prefix) {
        String namespaceUri = (String) prefixToUri.get(prefix);
        if (namespaceUri == null) {
            return NULL_NS_URI;
        }
        // Else return the namespace URI...
        return namespaceUri;
    }

    /**
     * Lookups up the prefix for a uri. If no prefix is found a new prefix
     * is generated in the form nsX, where X is an integer. The prefix is added 
     * to this namespace context. 
     * @param uri the namespace uri to lookup
     * @return the prefix for this namespace uri
     */
    public String getPrefix(String uri) {
        SortedSet prefixSet = (SortedSet)uriToPrefixes.get(uri);
        if (prefixSet == null || prefixSet.isEmpty()) {
            // Unlike getExistingPrefix, this does not special-case the default namespace, so the
            // default URI also gets a named prefix.
            return addUniquePrefix(uri);
        }
        return (String) prefixSet.first();
        
    }

    /**
     * Returns if the given uri is currently the default namespace uri. 
     *
     * @param uri the namespace uri to check
     * @return True if this uri is the default namespace uri, else False
     */
    public boolean isDefaultNamespaceURI(String uri) {
        return prefixToUri.get("").equals(uri);
    }

    /**
     * Returns an unmodifiable set of declared prefixes in this namespace context
     * 
     * @return the set of prefixes
     */
    public Set prefixes() {
        // A read-only view: it reflects later additions and always contains the default prefix "".
        return Collections.unmodifiableSet(prefixToUri.keySet());
    }
}
