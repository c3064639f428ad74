package com.obviza.smartcard.tlv;

/**
 * Indentation for nested output.
 */
public final class Indenter
{
   private Indenter()
   {  }

   /**
    * Returns a string of the given number of spaces.
    */
   public static String indent(int level)
   {
      StringBuilder b = new StringBuilder();
      for (int i = 0; i < level; i++)
         b.append(' ');
      return b.toString();
   }
}
