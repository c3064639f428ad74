package com.obviza.smartcard.tlv;

/**
 * One tag-length-value element: its tag and value bytes.
 */
public final class TlvElement
{
   private final TlvTag tag;
   private final byte[] value;

   public TlvElement(TlvTag tag, byte[] value)
   {
      this.tag = tag;
      this.value = value;
   }

   public TlvTag getTag()
   {
      return tag;
   }

   /**
    * Number of value bytes.
    */
   public int getLength()
   {
      return value == null ? 0 : value.length;
   }
}
