/*
 * Wraps an ASN.1 extended-key-usage value, built either from an already decoded structure or from
 * an array of OID arc arrays, and turns it into a certificate extension or a readable listing.
 * toString walks the held identifiers in order, numbers them from 1 and uses usageToString to map
 * known key-purpose identifiers to localized messages, falling back to the identifier's own text.
 * hasElement searches the same element array by equality. toExtension passes the wrapper itself to
 * EExtension, which stores its encoded bytes as the extension value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

public class EExtendedKeyUsage extends BaseASNWrapper<ExtKeyUsageSyntax> implements ExtensionType {

    /**
     * Both labels are decoded once, at class load. toString writes index 1 before each item number
     * and index 0 after it.
     */
    private static final String[] LABELS = { decode(""), decode("") };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position modulo 5, so position 7 uses 7 % 5
            // = 2, which selects key 98. The output has the same length as the input.
            switch (i % 5) {
                case 0: key = 72; break;
                case 1: key = 100; break;
                case 2: key = 98; break;
                case 3: key = 58; break;
                default: key = 114; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public EExtendedKeyUsage(ExtKeyUsageSyntax extKeyUsage) {
        super(extKeyUsage);
    }

    /**
     * Each inner array holds the arcs of one identifier, and their order is kept in the resulting
     * sequence. An empty outer array gives an empty sequence, and a null one fails on its length
     * with a NullPointerException.
     */
    public EExtendedKeyUsage(int[][] keyUsages) {

        super(null);

        Asn1ObjectIdentifier[] oids = new Asn1ObjectIdentifier[keyUsages.length];
        for (int i = 0; i < keyUsages.length; i++)
            oids[i] = new Asn1ObjectIdentifier(keyUsages[i]);

        // mObject is assigned directly here because the base constructor was given null.
        mObject = new ExtKeyUsageSyntax(oids);
    }

    private String usageToString(Asn1ObjectIdentifier oid) {

        String usageMesg;
        // Each test builds a fresh identifier from the constant arcs, and the first match wins. An
        // unrecognized identifier returns its own string form and skips the localized message
        // lookup.
        if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_serverAuth)))
            usageMesg = GenelDil.EKU_SERVER_AUTHENTICATION;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_clientAuth)))
            usageMesg = GenelDil.EKU_CLIENT_AUTHENTICATION;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_codeSigning)))
            usageMesg = GenelDil.EKU_CODE_SIGNING;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_emailProtection)))
            usageMesg = GenelDil.EKU_EMAIL_PROTECTION;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecEndSystem)))
            usageMesg = GenelDil.EKU_IPSEC_END_SYSTEM;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecTunnel)))
            usageMesg = GenelDil.EKU_IPSEC_TUNNEL;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecUser)))
            usageMesg = GenelDil.EKU_IPSEC_USER;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_timeStamping)))
            usageMesg = GenelDil.EKU_TIME_STAMPING;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_OCSPSigning)))
            usageMesg = GenelDil.EKU_OCSP_SIGNING;

        else if (oid.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_dvcs)))
            usageMesg = GenelDil.EKU_DVCS;

        else
            return oid.toString();

        return CertI18n.message(usageMesg);
    }

    /**
     * This is a linear search that stops at the first equal element. An empty sequence yields
     * false.
     */
    public boolean hasElement(Asn1ObjectIdentifier oid) {
        for (int i = 0; i < mObject.elements.length; i++)
            if (mObject.elements[i].equals(oid))
                return true;
        return false;
    }

    @Override
    public EExtension toExtension(boolean aCritical) {
        return new EExtension(EExtensions.oid_ce_extKeyUsage, aCritical, this);
    }

    @Override
    public String toString(){

        StringBuilder sb = new StringBuilder();
        // With two identifiers the output is label 1, "1", label 0, the first name and a newline,
        // then the same pattern with "2". An empty sequence yields an empty string.
        for(int i=0; i<mObject.elements.length ; i++){
            sb.append(LABELS[1]);
            sb.append(i+1);
            sb.append(LABELS[0]);
            sb.append(usageToString(mObject.elements[i]));
            sb.append("\n");
        }

        return sb.toString();
    }
}
