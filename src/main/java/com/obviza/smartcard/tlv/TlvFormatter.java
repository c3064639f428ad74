/*
 * Renders TLV elements as text: a "Log Format:" heading, then one line per element with its tag
 * name and byte length, indented three levels deeper.
 */
package com.obviza.smartcard.tlv;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TlvFormatter
{
   private List<TlvElement> elements = new ArrayList<TlvElement>();
   
   public TlvFormatter()
   {  }
   
   public final void print(PrintWriter o, int indentLevel)
   {
      o.println(Indenter.indent(indentLevel) + "Log Format:");

      indentLevel += 3;
      String tabs = Indenter.indent(indentLevel);
      
      for (TlvElement element : elements)
      {
         int elementSize = element.getLength();
         
         // Length 1 prints "byte", any other count "bytes".
         o.println(tabs + element.getTag().getName() + " (" + elementSize + " " 
            + (elementSize == 1 ? "byte" : "bytes") + ")");
      }
   }

   /*
    * @see java.lang.Object#toString()
    */
   @Override
   public final String toString()
   {
      StringWriter w = new StringWriter();
      PrintWriter p = new PrintWriter(w);
      this.print(p, 0);
      return w.toString();
   }
}
