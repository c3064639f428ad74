/*
 * Static helpers for the XML encoders: splitting whitespace-separated list values, writing doubles
 * in their XML lexical form (special values first, then the normalized form from Asn1Real), and
 * escaping text for element content and attribute values.
 */
package com.solnero.asn1j.runtime;

/**
 * This class contains miscellaneous XML-specific static utility methods.
 * 
 */
public class Asn1XmlUtil {
    
    /**
     * Splits s at XML whitespace. With tokens == null the tokens are
     * counted first and a new array of that size is filled.
     */
    private static String[] tokenize(String s, String[] tokens) {
        int count = 0;
        char c;
        int len = s.length();
        int i = 0;
        // Each pass skips XML whitespace (tab, newline, carriage return, space), then takes the
        // run up to the next whitespace; "  a b\tc " gives "a", "b" and "c" on both passes.
        for (;;) {
            // First we locate the next "token"
            for (; i < len; i++) {
                c = s.charAt(i);
                if ((c != '\t') && (c != '\n') && (c != '\r') && (c != ' ')) {
                    break;
                }
            }
            if (i == len) { // EOS
                break;
            }
            int end = i;
            for (; end < len; end++) {
                c = s.charAt(end);
                if ((c == '\t') || (c == '\n') || (c == '\r') || (c == ' ')) {
                    break;
                }
            }
            if (tokens != null) {
                tokens[count] = s.substring(i, end);
            }
            count++;
            
            // Adding 1 skips the whitespace character that ended the token.
            i = end + 1;
            if (i >= len) {
                break;
            }
        }
        // The first pass only counts; the recursive call with an array of exactly that size fills
        // it. An empty or all-whitespace string yields an empty array.
        if (tokens == null) {
            return tokenize(s, new String[count]);
        }
        return tokens;
    }
    
    public static void encodeDouble(Asn1XmlEncoder xml, double d) {
        // Minus zero must be tested before d == 0.0, since -0.0 == 0.0 is true and would otherwise
        // be written as "0".
        if (isMinusZero(d)) {
            xml.copy("-0");
            return;
        }
        
        if (d == Double.NEGATIVE_INFINITY) {
            xml.copy("-INF");
            return;
        }
        
        if (d == Double.POSITIVE_INFINITY) {
            xml.copy("INF");
            return;
        }
        
        // Only NaN is unequal to itself.
        if (d != d) {
            xml.copy("NaN");
            return;
        }
        
        if (d == 0.0) {
            xml.copy("0");
            return;
        }
        
        xml.copy(Asn1Real.normalizedRealValueToString(d));
    }
    
    public static String getXMLString(String s) {
        // The capacity of twice the input length is only a starting size and grows as escapes
        // need. Newline, carriage return and tab become character references so an XML parser does
        // not turn them into spaces inside attribute values; "a<b" becomes "a&lt;b".
        StringBuffer xmlstr = new StringBuffer(s.length() * 2);
        
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            
            if (c == '&') {
                xmlstr.append("&amp;");
            } else if (c == '<') {
                xmlstr.append("&lt;");
            } else if (c == '>') {
                xmlstr.append("&gt;");
            } else if (c == '\'') {
                xmlstr.append("&apos;");
            } else if (c == '\"') {
                xmlstr.append("&quot;");
            } else if (c == '\n') {
                xmlstr.append("&#10;");
            } else if (c == '\r') {
                xmlstr.append("&#13;");
            } else if (c == '\t') {
                xmlstr.append("&#9;");
            } else {
                xmlstr.append(c);
            }
        }
        return (xmlstr.toString());
    }
    
    public static boolean isMinusZero(double d) {
        if (Math.abs(d) != 0.0) {
            return false;
        }
        
        // -0.0 has only the sign bit set, which is the bit pattern of Long.MIN_VALUE.
        if (Double.doubleToLongBits(d) == Long.MIN_VALUE) {
            return true;
        }
        
        return false;
    }

    public static boolean isNaN(double d) {
        // doubleToLongBits maps every NaN to this one canonical pattern, so a single comparison
        // covers all NaN values.
        return Double.doubleToLongBits(d) == 0x7FF8000000000000L;
    }

    public static String[] tokenizeXsdList(String value) {
        return tokenize(value,null);
    }

    public static void encodeDouble(Asn1XmlEncoder xml, double d, String realName, String ns) {
        xml.encodeStartElement(realName, ns, true);
        encodeDouble(xml, d);
        xml.encodeEndElement(realName, ns);
    }
    
}
