/*
 * Fills an Asn1XerCHARACTER_STRING_identification_syntaxes with its abstract and transfer object
 * identifiers from SAX events. startElement checks the root tag and identifies direct children
 * through getElementID. getElementID matches the two child names in a fixed order, using
 * lastMatchIndex so each matches at most once. characters gathers child text, and endElement
 * decodes it into a new object identifier on the matching field. endGroup then requires both
 * fields to be present before clearing the handler registration; init must run before reuse so the
 * match position and both fields start empty.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// ---------------------------------------------------------------------------------
// Description : XML SAX parsing handler class for <syntaxes> for CharacterString_Identification
// 

class SyntaxesSaxHandler3 extends Asn1XerSaxHandler {
  // instance member
	private final Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes;
    // index of the last matched element
  private int lastMatchIndex = -1;
	// a buffer to store text read in between start and end elements
	StringBuffer text = new StringBuffer();

	// element name array
	private static final String[] elementNames;
  
  // using static final declaration for state definitions
  private static final byte STATE_ONE = 1;
  /**
   * State 2 marks that text has arrived after a start tag; endElement moves to state 3 using a
   * literal.
   */
  private static final byte STATE_TWO = 2;

	// constructor
	public SyntaxesSaxHandler3
		(Asn1XerCHARACTER_STRING_identification_syntaxes syntx)
	{
		super ();
		syntaxes = syntx;
	}

	// characters
	public void characters (char[] buf, int offset, int len)
	{
		// Characters count only while a start tag is open or text has already arrived, and only at
		// level 2 or deeper, that is, inside abstract or transfer.
		if ((mCurrState == STATE_ONE) || (mCurrState == STATE_TWO)) {
			if (mLevel >= 2) {
				mCurrState = STATE_TWO;
				text.append (buf, offset, len);
			}
		}
	}

	// endElement
	public void endElement (String uri, String localName, String qName)
		throws SAXException
	{
		boolean controlFlag = Asn1Exception.controlFlag;
		// After decrementing, level 0 means the syntaxes element closed and level 1 means one of
		// its two children closed.
		mLevel--;
		if (mLevel == 0) {
			setComplete();
			// With the flag clear, closing the root ends processing in state 3.
			if(!controlFlag) {
				mCurrState = 3;
				return;
			}
		} 
		if (mLevel == 1) {//get the object Identifier objects.
			try {
				// ID 1 is abstract and ID 2 is transfer. Each case builds a fresh object
				// identifier in its field and decodes the collected text. The field is set before
				// decodeXER, so it is non-null even if decoding throws. With the flag set, case 1
				// falls into case 2 and fills transfer from the same text.
				switch (mCurrElemID) {
					case 1: /* abstract */
						if ((mCurrState == STATE_ONE) || (mCurrState == STATE_TWO)) {
							syntaxes.abstract_ = new Asn1ObjectIdentifier ();
							syntaxes.abstract_.decodeXER(text.toString(),null);
						}
						else
							break;
						if(!controlFlag)
							break;
						
					case 2: /* transfer */
						if ((mCurrState == STATE_ONE) || (mCurrState == STATE_TWO)) {
							syntaxes.transfer = new Asn1ObjectIdentifier ();
							syntaxes.transfer.decodeXER(text.toString(),null);
						}
						break;  

				}
			} 
			catch (Asn1Exception e)
			{
				// Decoding errors are rethrown as SAXException with only the original message.
				throw new SAXException(e.getMessage());
			}
		}
			// State 3 stops text collection until the next start tag.
			mCurrState = 3;
	}

	// endGroup
	public void endGroup () throws Asn1XmlSaxMisReqElemExc
	{
	  // init resets both fields to null, so null here means no child filled that field since the
	  // last init. A missing abstract reports elementNames[2] and a missing transfer reports
	  // elementNames[0].
	  if(syntaxes.abstract_ == null)
	    throw new Asn1XmlSaxMisReqElemExc (elementNames[2]);
	  if(syntaxes.transfer == null)
	    throw new Asn1XmlSaxMisReqElemExc (elementNames[0]);
	  // Once both values are present, null is passed as the handler for this syntaxes value.
	  Asn1XerCHARACTER_STRING_identification_syntaxes.setSaxHandler (syntaxes, null);
	   
	}

	// getElementId method
	protected int getElementID(String uri,String localName,String qname)
	{
	  boolean controlFlag = Asn1Exception.controlFlag;
		int i;
	  // Order matters: names[1] maps to ID 1 (abstract) and names[0] to ID 2 (transfer). Example:
	  // after init the search starts at index 0, and a match returns 1 and sets lastMatchIndex to
	  // 0. The next call starts at index 1 and returns 2 or -1, and a third call finds nothing
	  // left and returns -1.
	  Asn1XerElemInfo syntx[]={
		      new Asn1XerElemInfo(new String[]{elementNames[1]}, false, 1),
		      new Asn1XerElemInfo(new String[]{elementNames[0]}, false, 2)
		    };
		for (i = lastMatchIndex + 1; i < syntx.length; i++) {
			if (syntx[i].matches(localName)) {
				lastMatchIndex = i;
				return syntx[i].getID();
			}
			// A non-matching entry that is not optional ends the search when the flag is clear;
			// with the flag set, only one entry is tried.
			if (!syntx[i].isOptional() && !controlFlag)
				            // Next element is required
				break; // Elem tag did not match required element
			if (controlFlag)
				break;
		}
		            // No element matched
		return -1;
	}

	public void init (int i) {
		super.init (i);
		// Clearing the match position and both fields lets a reused handler start again from
		// abstract.
		lastMatchIndex = -1;
		syntaxes.abstract_ = null;
		syntaxes.transfer = null;

	}

	// startElement
	public void startElement (String uri, String localName, String qName,Attributes attributes)
		throws Asn1XmlSaxUnexpElemExc
	{
	  // The root tag must match this handler's own element name.
	  if (mLevel == 0) {
	    // Must be the begining of elem/group to parse  
	    if (!matchXMLElemName(localName))
	      throw new Asn1XmlSaxUnexpElemExc (localName);
	  }
	  else {
	    // Only direct children are looked up; deeper tags only reset the text buffer.
	    if(mLevel == 1){
	      // is this element one of ours?
	      int id = getElementID(uri, localName, qName);
	      if (0 <= id)
	      {
	        mCurrElemID = id;         
	      }
	      else {
	        // In group decoding, an unmatched tag is left for an enclosing handler without raising
	        // the level; otherwise it is an error.
	        if (!isDecodingAsGroup()) {
	          throw new Asn1XmlSaxUnexpElemExc (localName);
	        }
	        mConsumedStartElement = false;
	        return;
	      }
	    }
	    // The buffer is cleared at each start tag so each child's text stands alone.
	    text.setLength(0);
	  }
	  mCurrState = STATE_ONE;
	  mLevel++;
	} // End startElement

	// initialize static element names
	static {
	  // Each of the three names is built from a literal by XORing every character with a key
	  // picked by its position modulo 5 from a first cycle, interning the result, then XORing
	  // again with a second cycle.
	  String[] strArray = new String[3];
	  
	  {
	    char[] chars = "".toCharArray();
	    int length = chars.length;
	    int index = 0;
	    // When the array is not empty the inner loop breaks after one character, so each pass of
	    // the do loop changes one position and advances index.
	    if (length <= 1 || length > index) do {
	      int next = index;
	      while (true) {
	        char ch = chars[index];
	        int key = next % 5;
	        chars[index] = (char) (ch ^ (key == 0 ? 69 : (key == 1 ? 9 : (key == 2 ? 111 : (key == 3 ? 86 : 81)))));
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
	        char ch = decoded[index];
	        int key = next % 5;
	        decoded[index] = (char) (ch ^ (key == 0 ? 26 : (key == 1 ? 1 : (key == 2 ? 65 : (key == 3 ? 58 : 46)))));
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
	        char ch = chars[index];
	        int key = next % 5;
	        chars[index] = (char) (ch ^ (key == 0 ? 69 : (key == 1 ? 9 : (key == 2 ? 111 : (key == 3 ? 86 : 81)))));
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
	        char ch = decoded[index];
	        int key = next % 5;
	        decoded[index] = (char) (ch ^ (key == 0 ? 26 : (key == 1 ? 1 : (key == 2 ? 65 : (key == 3 ? 58 : 46)))));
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
	        char ch = chars[index];
	        int key = next % 5;
	        chars[index] = (char) (ch ^ (key == 0 ? 69 : (key == 1 ? 9 : (key == 2 ? 111 : (key == 3 ? 86 : 81)))));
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
	        char ch = decoded[index];
	        int key = next % 5;
	        decoded[index] = (char) (ch ^ (key == 0 ? 26 : (key == 1 ? 1 : (key == 2 ? 65 : (key == 3 ? 58 : 46)))));
	        next++;
	        if (length != 0)
	          break;
	        index = length;
	      }
	      index = next;
	    } while (length > index);
	    strArray[2] = new String(decoded).intern();
	  }
          
          // The array is assigned only after all three entries are filled.
          elementNames = strArray;
  }
}
