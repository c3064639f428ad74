/*
 * A BIT STRING whose positions 0 through 26 each flag one reason a PKI request failed, such as a
 * bad algorithm or a revoked certificate. Every constructor ends up setting the inherited
 * trimZeroBits flag, either directly or by delegating to the (nbits, byte[]) form.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.BitSet;

public class PKIFailureInfo extends Asn1BitString {

    private static final long serialVersionUID = 55L;

    /**
     * Each constant is a bit index, not a mask: badPOP = 9 refers to bit 9, the second bit of the
     * second byte.
     */
    public static final int badAlg = 0;

    public static final int badMessageCheck = 1;

    public static final int badRequest = 2;

    public static final int badTime = 3;

    public static final int badCertId = 4;

    public static final int badDataFormat = 5;

    public static final int wrongAuthority = 6;

    public static final int incorrectData = 7;

    public static final int missingTimeStamp = 8;

    public static final int badPOP = 9;

    public static final int certRevoked = 10;

    public static final int certConfirmed = 11;

    public static final int wrongIntegrity = 12;

    public static final int badRecipientNonce = 13;

    public static final int timeNotAvailable = 14;

    public static final int unacceptedPolicy = 15;

    public static final int unacceptedExtension = 16;

    public static final int addInfoNotAvailable = 17;

    public static final int badSenderNonce = 18;

    public static final int badCertTemplate = 19;

    public static final int signerNotTrusted = 20;

    public static final int transactionIdInUse = 21;

    public static final int unsupportedVersion = 22;

    public static final int notAuthorized = 23;

    public static final int systemUnavail = 24;

    public static final int systemFailure = 25;

    public static final int duplicateCertReq = 26;

    static {
        Asn1Type.setKey(AsnKeys.key);
    }

    /**
     * Four zero bytes give 32 bit positions, enough for every named index up to duplicateCertReq =
     * 26.
     */
    public PKIFailureInfo() {
        value = new byte[4];
        trimZeroBits = true;
    }

    /**
     * nbits gives the number of meaningful bits in p, which may be fewer than p.length * 8.
     */
    public PKIFailureInfo(int nbits, byte[] p) {
        super(nbits, p);
        trimZeroBits = true;
    }

    public PKIFailureInfo(String value) {
        super(value);
        trimZeroBits = true;
    }

    public PKIFailureInfo(BitSet value) {
        super(value);
        trimZeroBits = true;
    }

    public PKIFailureInfo(boolean[] value) {
        super(value);
        trimZeroBits = true;
    }

    /**
     * Treats every bit of p as meaningful; for example, 3 bytes become a 24-bit string.
     */
    public PKIFailureInfo(byte[] p) {
        this(p.length * 8, p);
    }
}
