package com.solnero.asn1j.runtime;

/**
 * This class implements an ASN.1 open type (or ANY DEFINED BY) value.
 */
public class Asn1XerOpenType extends Asn1OpenType {
   /**
    Constructor
    */
   public Asn1XerOpenType(byte[] data, int offset, int len)
   {
      super(data, offset, len);
      dataEncoding = 3;
   }

   /**
    Constructor
    */
   public Asn1XerOpenType(byte[] data)
   {
      super(data);
      dataEncoding = 3;
   }

   /**
    Constructor
    */
   public Asn1XerOpenType()
   {
      dataEncoding = 3;
   }
   
   /**
    * Unlike the other constructors, this one leaves dataEncoding as the superclass sets it.
    */
   public Asn1XerOpenType(Asn1EncodeBuffer buffer)
   {
       super(buffer);
   }
   
   private static final long serialVersionUID = 1L;

} // Asn1XerOpenType
