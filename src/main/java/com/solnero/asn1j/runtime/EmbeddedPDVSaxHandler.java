/*
 * Handles SAX events for an XER-encoded embedded PDV value and fills the identification,
 * descriptor and data-value fields of the Asn1XmlEmbeddedPDV it was built with. mLevel tracks
 * nesting depth: level 0 is the outer element, level 1 its members, and deeper levels belong to
 * the identification child handler, which receives forwarded start, text and end events. Member
 * text collects in textBuffer and is decoded into an object descriptor or octet string when that
 * member ends. init must run before parsing, since it resets the child handler, the member-order
 * cursor and all three fields; endGroup then checks the required members.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class EmbeddedPDVSaxHandler extends Asn1XerSaxHandler {
   private static final byte ELEM_IDENTIFICATION = 1;
   private static final byte ELEM_DATA_VALUE_DESCRIPTOR = 2;
   private static final byte ELEM_DATA_VALUE = 3;
   private static final String[] elementNames = new String[]{
      decode("8d5.98f9#,%i?."),
      decode("5a$!\u0012'a<5("),
      decode("5a$!`'a<5(|d53.#i 4\"#"),
      decode("5a$!`'a<5(")
   };
   private final Asn1XmlEmbeddedPDV embeddedPdv;
   Asn1XerSaxHandler childHandler = null;
   StringBuffer textBuffer = new StringBuffer();
   /**
    * Index of the last matched entry in the member table; getElementID searches only after it, so
    * members must arrive in declared order and none can repeat.
    */
   private int lastElemIndex = -1;

   public EmbeddedPDVSaxHandler(Asn1XmlEmbeddedPDV pdv) {
      this.embeddedPdv = pdv;
   }

   public void characters(char[] ch, int start, int length) throws SAXException {
      // Text counts only inside an element (state 1 after a start tag, 2 after earlier text) at
      // depth two or more.
      if ((this.mCurrState == 1 || this.mCurrState == 2) && this.mLevel >= 2) {
         if (this.childHandler != null) {
            this.childHandler.characters(ch, start, length);
            if (!Asn1Exception.controlFlag) {
               return;
            }
         }

         this.mCurrState = 2;
         // Fragments are appended because SAX may split one text node across several characters
         // calls.
         this.textBuffer.append(ch, start, length);
      }
   }

   public void endElement(String uri, String localName, String qName) throws SAXException {
      boolean flag = Asn1Exception.controlFlag;
      // Depth is decremented first so it names the level of the element now closing; reaching 0
      // means the outer element has ended.
      if (--this.mLevel == 0) {
         if (this.childHandler != null) {
            this.childHandler.endElement(uri, localName, qName);
            if (this.childHandler.isComplete()) {
               this.childHandler = null;
            }
         }

         this.setComplete();
         if (!flag) {
            this.mCurrState = 3;
            return;
         }
      }

      if (this.mLevel == 1) {
         try {
            // IDs 2 and 3 are leaf members decoded from the buffered text; ID 1 is built by the
            // child handler instead.
            switch (this.mCurrElemID) {
               case 2:
                  if (this.mCurrState != 1 && this.mCurrState != 2) {
                     break;
                  }

                  this.embeddedPdv.data_value_descriptor = new Asn1ObjectDescriptor();
                  this.embeddedPdv.data_value_descriptor.decodeXML(this.textBuffer.toString(), null);
                  if (!flag) {
                     break;
                  }
               case 3:
                  if (this.mCurrState != 1 && this.mCurrState != 2) {
                     break;
                  }

                  this.embeddedPdv.data_value = new Asn1OctetString();
                  this.embeddedPdv.data_value.decodeXML(this.textBuffer.toString(), null);
            }
         } catch (Asn1Exception e) {
            // Decoding errors are rethrown as SAXException so the parser stops with the same
            // message.
            throw new SAXException(e.getMessage());
         }

         if (this.childHandler == null) {
            this.mCurrState = 3;
            return;
         }

         this.childHandler.endElement(uri, localName, qName);
         if (!this.childHandler.isComplete()) {
            this.mCurrState = 3;
            return;
         }

         this.childHandler = null;
         if (!flag) {
            this.mCurrState = 3;
            return;
         }
      }

      // End tags deeper than the members belong to the identification subtree and are passed
      // through; the child is dropped once it reports completion.
      if (this.mLevel >= 2 && this.childHandler != null) {
         this.childHandler.endElement(uri, localName, qName);
         if (this.childHandler.isComplete()) {
            this.childHandler = null;
         }
      }

      this.mCurrState = 3;
   }

   public void endGroup() throws Asn1XmlSaxMisReqElemExc {
      // identification and data_value are required and a missing one raises with its element name,
      // while the descriptor may be absent.
      if (this.embeddedPdv.identification == null) {
         throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);
      } else if (this.embeddedPdv.data_value == null) {
         throw new Asn1XmlSaxMisReqElemExc(elementNames[1]);
      } else {
         Asn1XmlEmbeddedPDV.setSaxHandler(this.embeddedPdv, null);
      }
   }

   protected int getElementID(String uri, String localName, String qName) {
      boolean flag = Asn1Exception.controlFlag;
      // Entries list the members in order with an optional flag and an ID. When flag is clear, the
      // scan passes optional entries and stops at the first required one that fails; e.g. after
      // identification (index 0), the optional entry at 1 is skipped, so a data value still
      // matches at index 2.
      Asn1XerElemInfo[] elemInfoTbl = new Asn1XerElemInfo[]{
         new Asn1XerElemInfo(new String[]{elementNames[0]}, false, 1),
         new Asn1XerElemInfo(new String[]{elementNames[2]}, true, 2),
         new Asn1XerElemInfo(new String[]{elementNames[3]}, false, 3)
      };

      for (int i = this.lastElemIndex + 1; i < elemInfoTbl.length; i++) {
         if (elemInfoTbl[i].matches(localName)) {
            this.lastElemIndex = i;
            return elemInfoTbl[i].getID();
         }

         if (!elemInfoTbl[i].isOptional() && !flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      // -1 means no member fits at this position.
      return -1;
   }

   public void init(int level) {
      super.init(level);
      this.childHandler = null;
      this.lastElemIndex = -1;
      this.embeddedPdv.identification = null;
      this.embeddedPdv.data_value_descriptor = null;
      this.embeddedPdv.data_value = null;
   }

   public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
      if (this.mLevel == 0) {
         if (!this.matchXMLElemName(localName)) {
            throw new Asn1XmlSaxUnexpElemExc(localName);
         }
      } else {
         // An active, unfinished child gets the start tag first; otherwise it is dropped and the
         // tag is matched as a member of this value.
         if (this.childHandler == null || this.childHandler.isComplete() || !this.childHandler.consumeStartElement(uri, localName, qName, attrs)) {
            this.childHandler = null;
            if (this.mLevel == 1) {
               int elementID = this.getElementID(uri, localName, qName);
               if (elementID == -1) {
                  // When decoding as part of a group, an unknown tag ends this value and is left
                  // unconsumed for the enclosing handler.
                  if (!this.isDecodingAsGroup()) {
                     throw new Asn1XmlSaxUnexpElemExc(localName);
                  }

                  this.mConsumedStartElement = false;
                  return;
               }

               this.mCurrElemID = elementID;
               if (this.mCurrElemID == 1) {
                  // A fresh identification object gets its own handler, started at level 0 so it
                  // takes this start tag as its outer element.
                  this.embeddedPdv.identification = new Asn1XmlEmbeddedPDV_identification();
                  this.childHandler = this.embeddedPdv.identification.getSaxHandler();
                  this.childHandler.init(0);
               }
            }

            if (this.childHandler != null) {
               this.childHandler.startElement(uri, localName, qName, attrs);
            }
         }

         // Cleared on every start tag so each member's text begins empty.
         this.textBuffer.setLength(0);
      }

      this.mCurrState = 1;
      this.mLevel++;
   }

   // Restores a scrambled string constant by two rounds of position-keyed XOR.
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int k = 0; k < chars.length; k++) {
         int m = k % 5;
         chars[k] = (char) (chars[k] ^ (m == 0 ? 103 : m == 1 ? 85 : m == 2 ? 23 : m == 3 ? 110 : 72));
      }

      chars = new String(chars).intern().toCharArray();
      for (int k = 0; k < chars.length; k++) {
         int m = k % 5;
         chars[k] = (char) (chars[k] ^ (m == 0 ? 54 : m == 1 ? 85 : m == 2 ? 71 : m == 3 ? 46 : 5));
      }

      // The result is interned, so equal names share one instance.
      return new String(chars).intern();
   }
}
