package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Trinomial extends Asn1Integer {
       private static final long serialVersionUID = 55L;

       public Trinomial() {super();}
 
       public Trinomial (long val) { super(val); }
 
          
       public void decode(Asn1BerDecodeBuffer berDecodeBuffer, boolean decodeTag, int emtLen)
       {
              super.decode(berDecodeBuffer,decodeTag,emtLen);
       }
 
       public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean encodeTag)
       {
              return super.encode(berEncodeBuffer,encodeTag);
       }


       private static final String label;
       static {
              String _label;
              _label = "".intern();

              label = _label;
              setKey(AlgorithmData.empty);
       }


	/**
	   Prints the contents of the class. 
	   @param	ps PrintStream for output. 
	   @param	varName Name of the variable being printed.
	   @param	level Level to indent output.
	 **/
       public void print(PrintStream ps, String varName, int level)
       {
              indent(ps, level);
              ps.println(varName + label + toString());
       }


}
