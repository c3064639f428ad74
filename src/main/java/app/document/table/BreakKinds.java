/*
 * Holds three string constants naming break kinds, assigned once when the class loads.
 */
package app.document.table;

public class BreakKinds
{
  public static String emptyKind;
  public static String eolKind;
  public static String ceolKind;
  
  static {
    BreakKinds.emptyKind = "empty";
    BreakKinds.eolKind = "eol";
    BreakKinds.ceolKind = "ceol";
  }
}
