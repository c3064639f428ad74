/*
 * Holds the INTEGER pubMethod of a SinglePubInfo, inheriting BER encoding and decoding from
 * Asn1Integer and overriding only print. print writes the variable name, a fixed prefix and the
 * integer value on one indented line. The prefix is built once in the static initializer, which
 * also passes DecodeKeys.key to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class SinglePubInfo_pubMethod extends Asn1Integer {


  public SinglePubInfo_pubMethod() {
  }

  public SinglePubInfo_pubMethod(long val) { 
    super(val);
  }
	  
  @Override
  public void print(PrintStream str, String varName, int indent) {
	  indent(str, indent);
	  str.println( varName + prefix + this.toString() );
  }

  /**
   * Named method values 0 to 3; the stored integer is not limited to them.
   */
  public static final int dontCare = 0;  public static final int ldap = 3;  public static final int web = 2;  public static final int x500 = 1;

  private static final String prefix; 
  static {
	  // Reveal the masked prefix: each character is XORed with a key chosen by its position.
	  char[] cs = "".toCharArray();
	  int k = 0;
	  if (cs.length > 0) do {
		  int key;
		  // Keys cycle 19, 16, 83, 77, 41 by position modulo 5, so position 5 again uses 19.
		  switch (k % 5) {
		  case 0:
			  key = 19;
			  break;
		  case 1:
			  key = 16;
			  break;
		  case 2:
			  key = 83;
			  break;
		  case 3:
			  key = 77;
			  break;
		  default:
			  key = 41;
			  break;
		  }
		  cs[k] = (char) (cs[k] ^ key);
		  k++;
	  } while (k < cs.length);
	  prefix = new String(cs).intern();
	  Asn1Type.setKey(DecodeKeys.key);
  } 
  private static final long serialVersionUID = 55L;
}
