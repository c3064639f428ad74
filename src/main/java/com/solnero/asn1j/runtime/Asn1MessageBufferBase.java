package com.solnero.asn1j.runtime;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * This is a base class for ASN.1 message buffers.
 **/

public class Asn1MessageBufferBase {
   /**
    * Each buffer gets its own context in the constructor, so handler lists are separate until
    * setEventHandlerList joins them.
    */
   protected Asn1Context context;
   protected short mTypeCode;
   public Asn1MessageBufferBase() {
      context = new Asn1Context();
   }
   public static void hexDump(InputStream istream, PrintStream ostream) {
      // enable diagnostics for the dump, then restore the previous state
      boolean wasEnabled = Diag.instance().setEnabled (true);
      Diag.instance().hexDump (istream, ostream);
      Diag.instance().setEnabled (wasEnabled);
   }
   public Asn1Context getContext() {
      return context;
   }
   /**
    * The key is set on the shared factory instance, not on this buffer, so it applies to every
    * buffer.
    */
   public void setKey (byte[] key) {
      Asn1XmlReaderFactory.instance().setKey (key);
   }
   public final void setTypeCode (short type) {
      mTypeCode = type;
   }
   /**
    * Writes the dump to standard output.
    */
   public static void hexDump(InputStream istream) {
      hexDump (istream, System.out);
   }
}
