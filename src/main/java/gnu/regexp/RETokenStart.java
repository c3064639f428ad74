package gnu.regexp;

class RETokenStart extends REToken {
   private String newline;

   RETokenStart(int subIndex, String newline) {
    super(subIndex);
    this.newline = newline;
  }

  @Override
  void dump(StringBuffer os) {
    os.append('^');
  }

  @Override
  boolean match(CharIndexed input, REMatch mymatch) {
    // Set only after every character of newline has matched the text that ends at the current
    // index.
    boolean matchPrev = false;
    
    if (newline != null){
    	
    	int len = newline.length();
    	// Skipped when the offset leaves fewer than len characters before the current position.
    	if (mymatch.offset >= len){
    		// the text just before the current position must equal the newline string
    		matchPrev= true;
	    	char inp = input.charAt(mymatch.index - len);
	    	int i = 0;
	    	do {
	    		if (inp == newline.charAt(i)){
	    			i++;
	    			inp = input.charAt(mymatch.index - len + i);
	    		}else{
	    			matchPrev = false;
	    			break;
	    		}
	    	} while (i < len);
	    	
	    	if ( matchPrev ){
	    		return next(input, mymatch);
	    	}
    	}    	
    	
    }

    // with flag 0x10 set, only a preceding newline can match
    if ( (mymatch.eflags & 0x10) > 0) return false;
    // with flag 0x40 set, the start is the anchor position
    if ( (mymatch.eflags & 0x40) > 0) {
      return ( (mymatch.anchor == mymatch.offset) ? next(input, mymatch) : false);
    }else{
    	// Without either flag, ^ matches only where both index and offset are 0.
    	return ( (mymatch.index == 0 && mymatch.offset == 0) ? next(input, mymatch) : false);
    }
  }
}
