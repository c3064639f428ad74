package gnu.regexp;

/**
 * One element of a compiled expression. Tokens form a chain; a token that matched hands the
 * match on to the next one, and the end of the chain is a match.
 */
abstract class REToken {
  protected REToken next;
  protected int subIndex;

  protected REToken(int subIndex) {
    this.subIndex = subIndex;
  }

  void setNext(REToken next) {
    this.next = next;
  }

  abstract boolean match(CharIndexed input, REMatch mymatch);

  protected boolean next(CharIndexed input, REMatch mymatch) {
    return next == null || next.match(input, mymatch);
  }

  abstract void dump(StringBuffer os);
}
