/*
 * Rebuilds an Asn1XerCHARACTER_STRING_identification from SAX events by tracking element depth in
 * mLevel and parse state in mCurrState (1 after a start tag, 2 once text arrives, 3 after an end
 * tag). startElement checks the root tag, then maps the first direct child's name to an ID through
 * getElementID. For the two constructed alternatives it creates a nested value and hands later
 * events to that value's own SAX handler. For the other alternatives it collects the child's text,
 * and endElement decodes it into an object identifier, an integer or the fixed marker. Element
 * names come from the static initializer.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// ---------------------------------------------------------------------------------
// Module .....: CharacterStringIdentificationSaxHandler 
//               
// Description : XML SAX parsing handler class for <identification> elements
// 
class CharacterStringIdentificationSaxHandler extends Asn1XerSaxHandler {
  // instance data member
  private final Asn1XerCHARACTER_STRING_identification identification;
  
  // sub handler for nested constructed elements
  Asn1XerSaxHandler childHandler = null;
  
  // a common object to store text read in between start and end elements
  StringBuffer text = new StringBuffer();
  
  // element name array
  private static final String[] elementNames;
  
  // constructor
  public CharacterStringIdentificationSaxHandler (Asn1XerCHARACTER_STRING_identification ident)
  {
    super ();
    // Every decoded alternative is stored on this object through its setters rather than returned.
    identification = ident;
  }
  
  // characters 
  public void
  characters (char[] buf, int offset, int len) throws SAXException
  {
    // Text is kept only while a start tag is open (state 1) or text has already arrived (state 2),
    // so characters after an end tag (state 3) are ignored.
    if ((mCurrState == 1) || (mCurrState == 2)) {
      // Level 1 is inside the identification element itself, so only the content of a child
      // element (level 2 or deeper) is collected.
      if (mLevel >= 2) {
        if (childHandler != null) {
          // When a nested handler is active the text belongs to it, and unless
          // Asn1Exception.controlFlag is set it is not also copied into this buffer.
          childHandler.characters (buf, offset, len);
          if(!Asn1Exception.controlFlag)
            return;
        }
        
        mCurrState = 2;
        text.append (buf, offset, len );
      }
    }
  }
  
  // endElement
  public void
  endElement (String uri, String localName, String qName) throws SAXException
  {
    // The flag is read once, so every branch in this call sees the same value.
    boolean controlFlag = Asn1Exception.controlFlag;
    
    // startElement raised mLevel, so after decrementing, 0 means the identification element itself
    // closed and 1 means one of its direct children closed.
    mLevel--;
    if (mLevel == 0) {
      // The root end tag is forwarded to a nested handler too, which is then dropped if it reports
      // itself complete.
      if (childHandler != null) {
        childHandler.endElement (uri, localName, qName);
        if(childHandler.isComplete())
          childHandler = null;
      }
      // Marks this handler done; with the flag clear, processing stops here in state 3, otherwise
      // it continues into the lower-level checks.
      setComplete();
      if(!controlFlag){
        mCurrState = 3;
        return;
      }
    }
    if (mLevel == 1) {
      try {
        // mCurrElemID comes from getElementID in startElement. Example: <syntax>1.2.3</syntax>
        // gives ID 2, characters fills text with 1.2.3, and here a new object identifier is
        // attached and decoded from that text. With the flag clear each case breaks after its own
        // work; with it set, control falls into the next case.
        switch (mCurrElemID) {
          case 2 : /* syntax */
            if ((mCurrState == 1) || (mCurrState == 2)) {
              Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier ();
              // The value is attached before decodeXER runs, so the identification holds the
              // object even if decoding throws.
              identification.set_syntax (syntax);
              syntax.decodeXER (text.toString(), null);
            }
            else
              break;
            if(!controlFlag)
              break;
          case 3 : /* presentation_context_id */
            if ((mCurrState == 1) || (mCurrState == 2)) {
              Asn1Integer presentation_context_id = new Asn1Integer ();
              identification.set_presentation_context_id (presentation_context_id);
              presentation_context_id.decodeXER (text.toString(), null);
            }
            else
              break;
            if(!controlFlag)
              break;
          case 5 : /* transfer_syntax */
            if ((mCurrState == 1) || (mCurrState == 2)) {
              Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier ();
              identification.set_transfer_syntax (syntax);
              syntax.decodeXER (text.toString(), null);
            }
            else
              break;
            if(!controlFlag)
              break;
          case 6 : /* fixed */
            if ((mCurrState == 1) || (mCurrState == 2)) {
              Asn1Null fixed = new Asn1Null ();
              // The fixed alternative carries no content, so the collected text is not read here.
              identification.set_fixed ();
            }
            
        }
          
      } catch (Asn1Exception e) {
        // Decode failures reach the SAX parser as a SAXException carrying only the original
        // message.
        throw new SAXException(e.getMessage());
      }
      // With no nested handler, the child element is finished here; for IDs 1 and 4 the end tag is
      // forwarded so the nested handler can close its own root and complete.
      if(childHandler != null)
        childHandler.endElement (uri, localName, qName);
      else{
        mCurrState = 3;
        return;
      }
      
      // A nested handler that is still incomplete keeps receiving events, so it is kept and the
      // method ends.
      if(childHandler.isComplete()){
        childHandler = null;
      }
      else{
        mCurrState = 3;
        return;
      }
      if(!controlFlag){
        mCurrState = 3;
        return;
      }
    }
    // Deeper end tags belong entirely to the nested handler, which is discarded once it is
    // complete.
    if(mLevel >= 2){
      if (childHandler != null){
        childHandler.endElement (uri, localName, qName);
        if(childHandler.isComplete())
          childHandler = null;
      }
    }
    // State 3 stops characters from collecting until the next start tag.
    mCurrState = 3;
  }
  
  // endGroup
  public void
  endGroup ()
  {
    // endGroup only discards the nested handler and runs no presence checks of its own.
    childHandler = null;
  }
  
  // getElementId method
  protected int getElementID(String uri, String localName, String qName)
  {
    boolean controlFlag = Asn1Exception.controlFlag;
    // The table maps element names to the IDs used by both switch statements: names 4, 5, 1, 2, 0
    // and 3 become IDs 1 to 6. It is rebuilt on every call.
    Asn1XerElemInfo infos[] = {new Asn1XerElemInfo(new String[]{elementNames[4]}, false, 1),
      new Asn1XerElemInfo(new String[]{elementNames[5]}, false, 2),new Asn1XerElemInfo(new String[]{elementNames[1]}, false, 3),
      new Asn1XerElemInfo(new String[]{elementNames[2]}, false, 4),
      new Asn1XerElemInfo(new String[]{elementNames[0]}, false, 5),
      new Asn1XerElemInfo(new String[]{elementNames[3]}, false, 6)};
    
    // After a child has been recognised, any later child gets -1, which startElement treats as
    // unknown.
    if(mCurrElemID > 0)
      return -1;
    for (int i = 0; i < infos.length; i++) {
      if (infos[i].matches(localName)){
        return infos[i].getID();
      }
      // With the flag set, only the first entry is tested before giving up.
      if( controlFlag )
        break;
    }    
    return -1;
  }
  
  // init 
  public void init(int ns)
  {
    // Resets the base parsing state and drops any nested handler, so a reused handler starts with
    // no delegation.
    super.init(ns);
    childHandler = null;
  }
  
  // startElement 
  public void
  startElement (String uri, String localName, String qName,Attributes attributes) throws SAXException
  {
    // Check for the root level element
    if (mLevel == 0) { // Must be the begining of elem/group to parse
      // The first start tag must be this handler's own element name; anything else is rejected.
      if (!matchXMLElemName(localName)) 
        throw new Asn1XmlSaxUnexpElemExc (localName);
    }
    else {
      // Unless an active child handler consumes the element, look it up here
      if ((childHandler == null) || childHandler.isComplete()
          || !childHandler.consumeStartElement(uri, localName, qName, attributes)) {
        // Reached when no nested handler takes the event, so any old handler is discarded before
        // the lookup.
        childHandler = null;
        if (mLevel == 1) {
          // Only direct children are looked up; deeper tags with no nested handler just reset the
          // text buffer.
          int id = getElementID (uri, localName, qName);
          if (0 <= id) {
            mCurrElemID = id;
            // IDs 1 and 4 are constructed alternatives: a new value is attached to the
            // identification, and its own SAX handler, reset with init(0), takes over. With the
            // flag clear, case 1 stops after its own setup; with it set, it continues into case 4.
            // Other IDs need only the collected text.
            switch (id) {
              case 1 : /* syntaxes */
                Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes ();
                identification.set_syntaxes (syntaxes);
                childHandler = syntaxes.getSaxHandler ();
                childHandler.init (0);
                if(!Asn1Exception.controlFlag)
                  break;
              case 4 : /* context_negotiation */
                Asn1XerCHARACTER_STRING_identification_context_negotiation context_negotiation = new Asn1XerCHARACTER_STRING_identification_context_negotiation ();
                identification.set_context_negotiation (context_negotiation);
                childHandler = context_negotiation.getSaxHandler ();
                childHandler.init (0);
                break;
              default :
            }
          } else {
            // When decoding as part of a group, an unknown tag is left unconsumed and mLevel is
            // not raised, so an enclosing handler can take it; otherwise it is an error.
            if (!isDecodingAsGroup()) {
              throw new Asn1XmlSaxUnexpElemExc (localName);
            }
            mConsumedStartElement = false;
            return;           
          }
        }
        // The new or consuming nested handler also receives this start tag, which becomes its root
        // element.
        if (childHandler != null)
          childHandler.startElement (uri, localName, qName, attributes);
      } 
      // Text is cleared at each non-root start tag so that an element's value holds only its own
      // characters.
      text.setLength (0);
    }
    // State 1 and a raised level mark an open start tag; endElement lowers the level again.
    mCurrState = 1;
    mLevel++;
  } 
  
  /**
   * Initializes the various element names
   */
  static
  {
    // Each of the six names is built from a string literal in two passes. First every character is
    // XORed with a key chosen by its position modulo 5 from one five-value cycle. The result is
    // interned, and then every character is XORed again with a second cycle. Each array index
    // feeds the lookup table in getElementID.
    String[] strArray = new String[6];
    
    {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // When the array is not empty the inner loop breaks after one character, so each pass of the
      // do loop changes a single position and then advances index by one.
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = chars[index];
          int key = next % 5;
          chars[index] = (char) (c ^ (key == 0 ? 6 : (key == 1 ? 40 : (key == 2 ? 17 : (key == 3 ? 122 : 41)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      char[] decoded = new String(chars).intern().toCharArray();
      length = decoded.length;
      index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = decoded[index];
          int key = next % 5;
          decoded[index] = (char) (c ^ (key == 0 ? 45 : (key == 1 ? 3 : (key == 2 ? 100 : (key == 3 ? 104 : 17)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      strArray[0] = new String(decoded).intern();
    }
    {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = chars[index];
          int key = next % 5;
          chars[index] = (char) (c ^ (key == 0 ? 6 : (key == 1 ? 40 : (key == 2 ? 17 : (key == 3 ? 122 : 41)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      char[] decoded = new String(chars).intern().toCharArray();
      length = decoded.length;
      index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = decoded[index];
          int key = next % 5;
          decoded[index] = (char) (c ^ (key == 0 ? 45 : (key == 1 ? 3 : (key == 2 ? 100 : (key == 3 ? 104 : 17)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      strArray[1] = new String(decoded).intern();
    }
    {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = chars[index];
          int key = next % 5;
          chars[index] = (char) (c ^ (key == 0 ? 6 : (key == 1 ? 40 : (key == 2 ? 17 : (key == 3 ? 122 : 41)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      char[] decoded = new String(chars).intern().toCharArray();
      length = decoded.length;
      index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = decoded[index];
          int key = next % 5;
          decoded[index] = (char) (c ^ (key == 0 ? 45 : (key == 1 ? 3 : (key == 2 ? 100 : (key == 3 ? 104 : 17)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      strArray[2] = new String(decoded).intern();
    }
    {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = chars[index];
          int key = next % 5;
          chars[index] = (char) (c ^ (key == 0 ? 6 : (key == 1 ? 40 : (key == 2 ? 17 : (key == 3 ? 122 : 41)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      char[] decoded = new String(chars).intern().toCharArray();
      length = decoded.length;
      index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = decoded[index];
          int key = next % 5;
          decoded[index] = (char) (c ^ (key == 0 ? 45 : (key == 1 ? 3 : (key == 2 ? 100 : (key == 3 ? 104 : 17)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      strArray[3] = new String(decoded).intern();
    }
    {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = chars[index];
          int key = next % 5;
          chars[index] = (char) (c ^ (key == 0 ? 6 : (key == 1 ? 40 : (key == 2 ? 17 : (key == 3 ? 122 : 41)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      char[] decoded = new String(chars).intern().toCharArray();
      length = decoded.length;
      index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = decoded[index];
          int key = next % 5;
          decoded[index] = (char) (c ^ (key == 0 ? 45 : (key == 1 ? 3 : (key == 2 ? 100 : (key == 3 ? 104 : 17)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      strArray[4] = new String(decoded).intern();
    }
    {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = chars[index];
          int key = next % 5;
          chars[index] = (char) (c ^ (key == 0 ? 6 : (key == 1 ? 40 : (key == 2 ? 17 : (key == 3 ? 122 : 41)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      char[] decoded = new String(chars).intern().toCharArray();
      length = decoded.length;
      index = 0;
      if (length <= 1 || length > index) do {
        int next = index;
        while (true) {
          char c = decoded[index];
          int key = next % 5;
          decoded[index] = (char) (c ^ (key == 0 ? 45 : (key == 1 ? 3 : (key == 2 ? 100 : (key == 3 ? 104 : 17)))));
          next++;
          if (length != 0)
            break;
          index = length;
        }
        index = next;
      } while (length > index);
      strArray[5] = new String(decoded).intern();
    }
          
    // The array is published only after all six entries are filled.
    elementNames = strArray;
  }  
  
}
