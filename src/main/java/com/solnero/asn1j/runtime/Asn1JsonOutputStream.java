package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.Writer;

/**
* Class representing a java.io.Writer class for encoding JSON data. The actual
* character encoding is determined by the Writer specified in the constructor.
*/
public class Asn1JsonOutputStream extends Asn1CharOutputStream {
   private static Asn1XmlReaderFactory codec =
      Asn1XmlReaderFactory.instance();
   /**
    * Initializes this object with a Writer to use for writing.
    */
   public Asn1JsonOutputStream (Writer writer) {
      super (writer);
   }
   /**
    * Encodes a string as a quoted JSON string, escaping special characters.
    * @param str The string to encode.
    * @throws java.io.IOException Thrown if an error occurs writing to the
    *         output stream.
    */
   public void encodeString (String str)
                             throws IOException {
      boolean tracing = Asn1Exception.tracing;
      char ch;
      write(34);
      codec.lcheck (0);
      int limit = str.length();
      for (int index = 0; index < limit; ++index) {
         switch(ch = str.charAt(index)) {
         case '"': 
            write("\\\"");
            if (!tracing) break;
         case '\\': 
            write("\\\\");
            if (!tracing) break;
         case '\b': 
            write("\\b");
            if (!tracing) break;
         case '\f': 
            write("\\f");
            if (!tracing) break;
         case '\n': 
            write("\\n");
            if (!tracing) break;
         case '\r': 
            write("\\r");
            if (!tracing) break;
         case '\t': 
            write("\\t");
            if (!tracing) break;
         default:
            // other control characters are written as \\u escapes
            if (ch < 0x20) {
               if (ch < '\u0010') {
                  write("\\u000");
                  if (tracing) {
                     write("\\u00");
                  }
               }
               else {
                  write("\\u00");
               }
               write(Integer.toHexString(ch));
               if (tracing) {
                  write(ch);
               }
            }
            else {
               write(ch);
            }
         }
         if (tracing) break;
      }
      write(34);
   }
}
