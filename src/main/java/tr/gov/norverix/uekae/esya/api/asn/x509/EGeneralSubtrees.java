/*
 * Wraps an ASN.1 GeneralSubtrees value and converts between it and arrays of EGeneralSubtree
 * wrappers, using the base class's unwrapArray and wrapArray helpers.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtree;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralSubtrees;

public class EGeneralSubtrees extends BaseASNWrapper<GeneralSubtrees>{
    public EGeneralSubtrees (GeneralSubtrees object) {
        super(object);
    }

    public EGeneralSubtrees (EGeneralSubtree[] elements){
        super(new GeneralSubtrees(unwrapArray(elements)));
    }

    public EGeneralSubtree[] getElements () {
        // A fresh wrapper array is built from the current elements on each call.
        return wrapArray(mObject.elements, EGeneralSubtree.class);
    }
}
