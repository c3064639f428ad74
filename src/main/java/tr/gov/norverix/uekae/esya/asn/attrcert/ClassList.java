/*
 * Defines a BIT STRING type with named bit positions 0 through 5 for classification levels. Every
 * constructor turns on trimZeroBits and otherwise leaves the value to Asn1BitString.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.BitSet;

public class ClassList extends Asn1BitString {

   public ClassList () {
      // The default value is a single zero byte.
      value = new byte[1]; trimZeroBits = true;
   }

   public ClassList (int numbits, byte[] bytes) {
      super (numbits, bytes);
      trimZeroBits = true;
   }

   public ClassList (String initstring) {
      super (initstring);
      trimZeroBits = true;
   }

   public ClassList (BitSet initval) {
      super (initval);
      trimZeroBits = true;
   }

   /**
    * The bit count covers the whole array, so 2 bytes give 16 bits; the constructor it delegates
    * to sets trimZeroBits.
    */
   public ClassList (byte[] new_value) { this (new_value.length * 8, new_value);
   }

   public ClassList (boolean[] initval) {
      super (initval);
      trimZeroBits = true;
   }

   private static final long serialVersionUID = 55L;

   static {
      Asn1Type.setKey (KeyConstants.KEY);
   }
   /* Named Bits */
   public static final int
      unmarked = 0,
      unclassified = 1,
      restricted = 2,
      confidential = 3,
      secret = 4,
      topSecret = 5;
}
