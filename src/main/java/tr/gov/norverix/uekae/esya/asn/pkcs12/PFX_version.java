/*
 * Names the integer type used for the PFX version field and prints it with a fixed label, while
 * encoding and decoding come unchanged from Asn1Integer.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

public class PFX_version extends com.solnero.asn1j.runtime.Asn1Integer {
  public PFX_version () {}

  public PFX_version (long value) {
    super (value);
  }

  /**
   * The version value this type names; the constructors still accept any long.
   */
  public static final int v3 = 3;
  private static final long serialVersionUID = 55L;
  private static final String label;
  static {
      char[] str = "".toCharArray ();
      // XOR each character with a five-value rotating key
      for (int key = 0; key < str.length; key++) {
        str[key] ^= key % 5 == 0 ? (char)58 :
          key % 5 == 1 ? (char)20 :
          key % 5 == 2 ? (char)4 :
          key % 5 == 3 ? (char)105 :
          (char)4;
      }
      label = new String (str).intern ();
      com.solnero.asn1j.runtime.Asn1Type.setKey (KeyHolder.key);
  }

  @Override
  public void print (java.io.PrintStream _p, String _label, int _level) {
    indent (_p, _level);
    // Writes the caller's label, this type's label and the value on one indented line.
    _p.println (_label + label + toString());
  }
}
