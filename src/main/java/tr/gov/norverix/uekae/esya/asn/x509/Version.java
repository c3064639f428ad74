/*
 * Version is an ASN.1 INTEGER with named constants for its allowed values. Its print writes the
 * name, a fixed label built at class load and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class Version extends Asn1Integer {

    /**
     * The stored number is one less than the version name, so v1 is 0 and v3 is 2.
     */
    public final static int v1=0;
    public final static int v2=1;
    public final static int v3=2;

    private static final long serialVersionUID = 55L;

    public Version(){};

    public Version( long _value){ super(_value) ;};

    public void print (PrintStream _ps, String _name, int indent) {
        indent (_ps, indent);
        _ps.println (_name + label + toString ());
    }

    /**
     * Built once in the static block below and shared by every print call.
     */
    private static final String label;

    static{
        char[]c = "`fF".toCharArray();
        // decode the obfuscated label
        for(int x=0;x<c.length;x++) {
            switch (x%5) {
                case 0 :c[x]^=64;break;
                case 1 :c[x]^=91;break;
                case 2 :c[x]^=102;break;
                case 3 :c[x]^=3;break;
                default:c[x]^=36;
            }
        }
        label = (new String(c)).intern();

        Asn1Type.setKey(KeyHolder.key);
    }

} //end of class
