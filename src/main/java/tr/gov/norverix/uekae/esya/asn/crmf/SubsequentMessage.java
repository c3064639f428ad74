/*
 * Holds the CRMF SubsequentMessage INTEGER, inheriting BER encoding and decoding from Asn1Integer
 * and overriding only print. print writes the variable name, a fixed prefix and the value on one
 * indented line. The static initializer builds that prefix and passes DecodeKeys.key to
 * Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class SubsequentMessage extends Asn1Integer {


  public SubsequentMessage() {
  }

  public SubsequentMessage(long val) { 
    super(val);
  }
	  
  @Override
  public void print(PrintStream str, String varName, int indent) {
	  indent(str, indent);
	  str.println( varName + prefix + this.toString() );
  }

  /**
   * encrCert is 0 and challengeResp is 1; this class does not reject other values.
   */
  public static final int challengeResp = 1;  public static final int encrCert = 0;

  private static final String prefix; 
  static {
	  // Reveal the masked prefix: each character is XORed with a key chosen by its position.
	  char[] cs = "".toCharArray();
	  int k = 0;
	  if (cs.length > 0) do {
		  int key;
		  // Keys cycle 110, 116, 31, 39, 55 by position modulo 5, so position 8 uses 39.
		  switch (k % 5) {
		  case 0:
			  key = 110;
			  break;
		  case 1:
			  key = 116;
			  break;
		  case 2:
			  key = 31;
			  break;
		  case 3:
			  key = 39;
			  break;
		  default:
			  key = 55;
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
