/*
 * Tag contract: raw tag bytes, display name, and four tag classes.
 */
package com.obviza.smartcard.tlv;

public interface TlvTag
{
   enum TagClass
   {
      UNIVERSAL,
      APPLICATION,
      CONTEXT_SPECIFIC,
      PRIVATE;
   }
   
   byte[] getTagBytes();
   String getName();
}
