package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * Holds one public static byte array, which the static initializer creates with length zero.
 */
class CvcKeys
{
    public static final byte[] bytes;

    static {
        bytes = new byte[0];
    }
}
