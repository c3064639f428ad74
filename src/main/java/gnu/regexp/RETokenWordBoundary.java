/*
 * Matches a word-boundary position in a regex. It sorts the characters before and after the
 * current index into word characters (letters, digits, underscore) and others. It continues the
 * match only when the BEGIN/END mode and the negation flag accept that pair.
 */
package gnu.regexp;

final class RETokenWordBoundary extends REToken {
  static final int BEGIN = 1;
  static final int END = 2;
  private boolean negated;
  private int where;
  
  RETokenWordBoundary(int subIndex,int where,boolean negated) {
    super(subIndex);
    this.where = where;
    this.negated = negated;
  }

  @Override
  void dump(StringBuffer os) {
    if (where == (BEGIN | END))
      os.append(negated ? "\\B" : "\\b");
    else if (where == BEGIN)
      os.append("\\<");
    else
      os.append("\\>");
  }

  @Override
  boolean match(CharIndexed input,REMatch mymatch) {
    char c;
    boolean after = false;
    boolean before = false;
    // when flag 0x40 is set, nothing before the anchor counts
    boolean previous = ((mymatch.eflags & 0x40) == 0x40 ? ((mymatch.offset + mymatch.index) <= mymatch.anchor) : false);
    
    // Find out if previous is an alphanum
    if (!previous) {
      if ( (c = input.charAt(mymatch.index - 1)) != '\uffff' && (Character.isLetterOrDigit(c) || c == '_'))
	before = true;
    }

    // See if there's anything here or if it's not alphanum
    if ( (c = input.charAt(mymatch.index)) != '\uffff' && (Character.isLetterOrDigit(c) || c == '_'))
      after = true;

    boolean doNext = false;
    if ( (where & BEGIN) == BEGIN)
      doNext = (after && !before);

    // With both bits set, as for \b, the XOR makes doNext true when exactly one side is a word
    // character; e.g. between "a" and "b" both sides are word characters, so doNext is false.
    if ( (where & END) == END)
      doNext = doNext ^ (before && !after);

    // \B inverts the boundary test.
    if (negated) doNext = !doNext;
    
    if (doNext) return next(input, mymatch);
    return false;
  }
}
