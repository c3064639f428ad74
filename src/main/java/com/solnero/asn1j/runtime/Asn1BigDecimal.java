package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * ASN1 Real type class that defines use of the Java BigDecimal type used
 * to store numerical values.
 **/

public class Asn1BigDecimal extends Asn1Real {

  private static final long serialVersionUID = 3406587116835849281L;
  
  /**
   * The wrapped value
   */
  public transient java.math.BigDecimal value;

  /**
  *  Custom serialization that restores the transient value field.
  *
  * @param in The ObjectInputStream to read from.
  * @see java.io.Serializable
  **/
 private void readObject(java.io.ObjectInputStream in) 
     throws java.io.IOException, java.lang.ClassNotFoundException {
   // Reads must follow the order used by writeObject: default fields, then the version short, then
   // the value.
   in.defaultReadObject();
   // Serialization format version, currently unused
   in.readShort();
   // Next read the transient fields
   value=(java.math.BigDecimal)in.readObject();
 }

 /**
  * Custom serialization that writes the transient value field.
  *
  * @param out The ObjectOutputStream to write to.
  * @see java.io.Serializable
  * @see #readObject(java.io.ObjectInputStream)
  **/ 
 private void writeObject(java.io.ObjectOutputStream out) throws IOException {
   out.defaultWriteObject();
   out.writeShort(1);
   out.writeObject(value);
 } 

 /**
  * Decodes a real number from an XML text string.
  *
  * @param str XML character data string to parse
  * @param encRule XER encoding rule (BASIC_XER or CANONICAL_XER)
 **/
 public void decodeXML (String str, String encRule)
 {
   // Surrounding whitespace is removed, and text that is not a number makes the constructor throw
   // NumberFormatException.
   value = new java.math.BigDecimal (str.trim());
 }


 /**
  * Encodes an ASN1 value to XML.
  *
  * @param xe XML encoder
  * @param nsURI Namespace URI of the element.
  * @param tagName Name of the ASN1 type in the XML document. This may be the XER
  *  type name or an XML element tag name.
 **/
 public void encode (Asn1XmlEncoder xe, String nsURI, String tagName) 
 {
   xe.encodeStartElement (nsURI, tagName, true);

   String strVal = value.toString();
   xe.copy(encodeBigDecimal());
   xe.encodeEndElement(nsURI, tagName);
 }


 /**
  * Encodes an ASN1 value to XML as a named attribute.
  *
  * @param xe XML encoder
  * @param attr Attribute name
 **/
  public void encodeAttribute (Asn1XmlEncoder xe, String attr) 
  {
    if (attr == null) return;

    String strVal = encodeBigDecimal();

    xe.copy (" "+attr+"=\"" + strVal + "\"");


  }



 /**
  * Encodes the BigDecimal value to a plain decimal string without
  * scientific notation.
  *
  * @return String containing the decimal value.
 **/
 public String encodeBigDecimal() {

   // For a negative scale, setScale(0) only appends zeros and never rounds, so 1E+3 becomes
   // "1000".
   int scale = this.value.scale ();
   String strVal;
   int i;

   // A negative scale means the value is integral
   if (scale < 0)
       return this.value.setScale(0).unscaledValue().toString();

/*
   a zero scale means the value is integral
*/
   if (scale == 0)
      return this.value.unscaledValue().toString();
   
   int signum = value.signum ();

   /* Transform just the absolute value of unscaled value to string */
   strVal = this.value.unscaledValue ().abs().toString();
   // Digits before the decimal point: unscaled 12345 with scale 2 gives 3, so the result is
   // "123.45".
   int difference = strVal.length () - scale; /* length - scale = part before DP*/

   // The digits exactly fill the fraction, so unscaled 45 with scale 2 gives "0.45".
   if( difference == 0 )
   {
           StringBuffer sb = new StringBuffer (signum >= 0 ? "0." : "-0.");
           sb.append (strVal);
           return sb.toString ();
   }
   
   StringBuffer sb = new StringBuffer (strVal);
   if ( difference > 0 )
   {
      /* Insert the decimal point into the digits */
      sb.insert (difference, '.');
      // The sign is added back here because the digits came from the absolute value.
      if (signum < 0)
         sb.insert (0,'-');
   }
   else
   {
      /* Prefix the digits with leading zeroes after the decimal point */
      sb = new StringBuffer (scale+3);
      sb.append (signum >= 0 ? "0." : "-0.");
      // A negative difference is the count of zeros after the point: unscaled 5 with scale 3 gives
      // -2, so the result is "0.005".
      for( i = 0; i < -difference; i++ )
         sb.append( '0' );
      sb.append (strVal);
   }

   return sb.toString ();
 }


 /**
  * Tests if a real value is equal to the value of a Java double
  *
  * @param value Double value to compare against
  *
  * @return Returns <code>true</code> if values are equal
 **/
 public boolean equals (double value)
 {
   return this.value.doubleValue () == value;
 }

 /**
  * Class constructor with double value.
  *
  * @param value Sets the initial value of this object
 **/
 public Asn1BigDecimal (double value)
 {
   super(value);
	 // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored with far more digits
	 // than "0.1".
	 this.value = new java.math.BigDecimal (value);
 }

 /**
  * Class constructor with BigDecimal value input.
  *
  * @param bd  BigDecimal value used to set value
 **/

 public Asn1BigDecimal(java.math.BigDecimal bd)
 {
   // The superclass holds only the double approximation, while value keeps bd exactly.
   super(bd.doubleValue());
     value = bd;
 }


  /**
  * Class constructor.
 **/
  public Asn1BigDecimal ()
  {
    super(0.0);
    value = new java.math.BigDecimal (0);
  }

  /**
   * Returns a string form of the real value.
   *
   * @return String containing the real value.
  **/
   public String toString () 
   {
     return value.toString();
    }

/*
   @see java.lang.Object#equals(Object)
   @param o Object to test and see if equal to this object
   @return <code>true</code> if the object is equal to this object
*/
  public boolean equals(Object o) {
    boolean result = false;
    if (!(o instanceof Asn1BigDecimal)) {
      result = false;}
      else {
      // Compares as doubles, so 1.0 and 1.00 are equal, and so are values that differ only beyond
      // double precision.
      result = (value.doubleValue() == ((Asn1BigDecimal)o).value.doubleValue());
      }
    return result;
  }


}
