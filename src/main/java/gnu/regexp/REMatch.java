package gnu.regexp;

/**
 * State of one match attempt: offset is where the attempt started in the text, index the
 * position relative to it, anchor the anchoring position and eflags the execution flags.
 */
final class REMatch {
  int eflags;
  int offset;
  int anchor;
  int index;
}
