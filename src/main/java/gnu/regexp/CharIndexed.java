package gnu.regexp;

/**
 * Text the tokens match against, read one character at a time. A position outside the text
 * reads as OUT_OF_BOUNDS.
 */
interface CharIndexed {
  char OUT_OF_BOUNDS = '\uFFFF';

  char charAt(int index);
}
