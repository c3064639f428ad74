/*
 * Wraps the INTEGER version of a time-stamp info record, adding the v1 constant and a print form
 * that writes the element name, a label decoded at class load and the integer value on one line.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class TSTInfo_version extends Asn1Integer 
{
  public TSTInfo_version() { }
  public TSTInfo_version(long value) { super(value); }
  
  
  /** @brief (= 1) V1. */
  public static final int v1 = 1;
  
  @Override
  public void print(PrintStream out, String name, int indent) {
	  indent(out, indent);
	  // Relies on the inherited toString for the numeric value.
	  out.println(name + versionLabel +toString());
  }
  
  private static final long serialVersionUID = 55L;
  private static final String versionLabel;
  
  static {
	  // The label is kept XOR-encoded and decoded once at class load.
	  char[] chars =  "".toCharArray();
	  int length =  chars.length;
	  int pos = 0;
	  
	  if( (length == 1) || length > pos ) {
		do{
		  int keyIndex = pos % 5;
		  chars[pos] = (char)(chars[pos] ^ (keyIndex == 0 ? 77 : keyIndex == 1 ? 93 : keyIndex == 2 ? 86 : keyIndex == 3 ? 21 : 49));
		  pos++;
		  } while(length > pos);
		} // if
		
		versionLabel = new String(chars).intern();
  
// Hands KeyProvider.key to Asn1Type after the label is set.
Asn1Type.setKey(KeyProvider.key);  
}
  
}
