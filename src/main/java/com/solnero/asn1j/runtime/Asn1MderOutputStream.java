package com.solnero.asn1j.runtime;

import java.io.OutputStream;

/**
 *  Class representing an output stream which can encode data in 
 *  MDER format.
 */
public class Asn1MderOutputStream extends Asn1OutputStream {
   /**
    * Initializes this object with the stream to use for writing.
    */
   public Asn1MderOutputStream (OutputStream output) {
      // All writing is inherited from Asn1OutputStream; this class adds no members.
      super (output);
   }
}
