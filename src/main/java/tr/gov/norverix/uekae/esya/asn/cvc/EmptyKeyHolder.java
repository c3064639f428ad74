/*
 * Holds one shared zero-length byte array as a package-wide constant.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

class EmptyKeyHolder  {
    public static final byte[] emptyKey = new byte[] {} ;
}
