/*
 * Escapes the digits and the characters ( ) / , space and apostrophe into two-character codes, an
 * X followed by a letter a to p, and turns them back; encode and decode each call replaceAll once
 * per code, in matching order.
 */
package app.text.escape;

public class EscapeCodec {
  /**
   * Splices to over each match; the next search starts where the replacement began, and the loop
   * ends once no match remains at or after that point.
   */
  public static String replaceAll(String s, final String from, final String to) {
    int offset = 0;
    do {
      offset = s.indexOf(from, offset);
      if (offset != -1) {
        s = s.substring(0, offset) + to + s.substring(offset + from.length());
      }
    } while (s.indexOf(from, offset) != -1);
    return s;
  }

  /**
   * Example: "a 1" becomes "a Xb" at the digit step, then "aXoXb" at the space step.
   */
  public static String encode(String s) {
    s = replaceAll(s, "0", "Xa");
    s = replaceAll(s, "1", "Xb");
    s = replaceAll(s, "2", "Xc");
    s = replaceAll(s, "3", "Xd");
    s = replaceAll(s, "4", "Xe");
    s = replaceAll(s, "5", "Xf");
    s = replaceAll(s, "6", "Xg");
    s = replaceAll(s, "7", "Xh");
    s = replaceAll(s, "8", "Xi");
    s = replaceAll(s, "9", "Xj");
    s = replaceAll(s, "(", "Xk");
    s = replaceAll(s, ")", "Xl");
    s = replaceAll(s, "/", "Xm");
    s = replaceAll(s, ",", "Xn");
    s = replaceAll(s, " ", "Xo");
    s = replaceAll(s, "'", "Xp");
    return s;
  }

  /**
   * Reverses encode: "aXoXb" becomes "aXo1", then "a 1".
   */
  public static String decode(String s) {
    s = replaceAll(s, "Xa", "0");
    s = replaceAll(s, "Xb", "1");
    s = replaceAll(s, "Xc", "2");
    s = replaceAll(s, "Xd", "3");
    s = replaceAll(s, "Xe", "4");
    s = replaceAll(s, "Xf", "5");
    s = replaceAll(s, "Xg", "6");
    s = replaceAll(s, "Xh", "7");
    s = replaceAll(s, "Xi", "8");
    s = replaceAll(s, "Xj", "9");
    s = replaceAll(s, "Xk", "(");
    s = replaceAll(s, "Xl", ")");
    s = replaceAll(s, "Xm", "/");
    s = replaceAll(s, "Xn", ",");
    s = replaceAll(s, "Xo", " ");
    s = replaceAll(s, "Xp", "'");
    return s;
  }
}
