/*
 * Collects algorithm object identifiers as public static int arrays, one element per arc, grouped
 * by family: DSA, RSA schemes, symmetric ciphers and a MAC, Diffie-Hellman, ANSI X9.62
 * elliptic-curve types and named curves, hashes and hash-with-signature algorithms, SECG named
 * curves and SECG key-agreement schemes. Each array is final, so the field always names the same
 * array, but Java arrays stay writable. A caller that changes an element therefore changes it for
 * every other user of the class. Two mutable static ints, index and flowFlag, sit beside the
 * identifiers and are shared by all code in the same class loader.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

public class _algorithmsValues
{
    /**
     * This field is not final and no lock guards it here, so every reader and writer in the same
     * class loader sees and changes one shared value; it starts at 0.
     */
    public static int index = 0;
    /**
     * It has no initializer, so Java sets it to 0 when the class is loaded; like index, it is a
     * single writable value shared by every caller.
     */
    public static int flowFlag;

    /* dsa algorithms */
    public static final int[] id_dsa                                = new int[] {};
    /**
     * Because these are arrays, == and equals compare identity, not arcs: two arrays holding the
     * same numbers are unequal that way, so matching identifiers has to use
     * java.util.Arrays.equals or compare element by element.
     */
    public static final int[] id_dsa_with_sha1                      = new int[] {};

    /* rsa algorithms */
    public static final int[] pkcs_1                                = new int[] {};
    public static final int[] rsaEncryption                         = new int[] {};
    public static final int[] md2WithRSAEncryption                  = new int[] {};
    public static final int[] md5WithRSAEncryption                  = new int[] {};
    public static final int[] sha1WithRSAEncryption                 = new int[] {};
    /**
     * OAEP and pSpecified belong together: pSpecified names the source of the encoding label that
     * OAEP parameters carry.
     */
    public static final int[] id_RSAES_OAEP                         = new int[] {};
    public static final int[] id_pSpecified                         = new int[] {};

    /* encryption algorithms (symmetric) */
    public static final int[] pbe_with_Sha_and_40Bit_RC2_CBC        = new int[] {};
    public static final int[] des_EDE3_CBC                          = new int[] {};
    public static final int[] des_EDE3_ECB                          = new int[] {};
    public static final int[] id_alg_CMS3DESwrap                    = new int[] {};
    public static final int[] id_alg_CMSRC2wrap                     = new int[] {};
    /**
     * hMAC_SHA1 sits with the ciphers although it is a keyed MAC over SHA-1, producing a 160-bit
     * tag.
     */
    public static final int[] hMAC_SHA1                             = new int[] {};
    public static final int[] arc4_Sim_Stream_Cypher                = new int[] {};

    /* dh algorithms */
    public static final int[] dhpublicnumber                        = new int[] {};
    public static final int[] id_keyExchangeAlgorithm               = new int[] {};

    /* ansi algorithms */
    public static final int[] ansi_X9_62                            = new int[] {1,2,840,10045};
    /**
     * The ANSI X9.62 root above is written as the arc list 1.2.840.10045: one array element per
     * arc, read left to right as iso(1), member-body(2), us(840), then 10045 for X9.62.
     */
    public static final int[] id_ecSigType                          = new int[] {};
    public static final int[] ecdsa_with_SHA1                       = new int[] {};
    public static final int[] id_fieldType                          = new int[] {};
    /**
     * prime_field and characteristic_two_field identify the two kinds of underlying field; a
     * characteristic-two field also names a basis type from gnBasis, tpBasis or ppBasis under
     * id_characteristic_two_basis.
     */
    public static final int[] prime_field                           = new int[] {};
    public static final int[] characteristic_two_field              = new int[] {};
    public static final int[] id_characteristic_two_basis           = new int[] {};
    public static final int[] gnBasis                               = new int[] {};
    public static final int[] tpBasis                               = new int[] {};
    public static final int[] ppBasis                               = new int[] {};
    public static final int[] id_publicKeyType                      = new int[] {};
    /**
     * id_ecPublicKey marks an elliptic-curve public key; the curve itself goes in its parameters,
     * and that can be one of the named-curve identifiers that follow.
     */
    public static final int[] id_ecPublicKey                        = new int[] {};
    public static final int[] ellipticCurve                         = new int[] {};
    public static final int[] c_TwoCurve                            = new int[] {};
    public static final int[] primeCurve                            = new int[] {};
    public static final int[] c2pnb163v1                            = new int[] {};
    public static final int[] c2pnb163v2                            = new int[] {};
    public static final int[] c2pnb163v3                            = new int[] {};
    public static final int[] c2pnb176w1                            = new int[] {};
    public static final int[] c2tnb191v1                            = new int[] {};
    public static final int[] c2tnb191v2                            = new int[] {};
    public static final int[] c2tnb191v3                            = new int[] {};
    public static final int[] c2onb191v4                            = new int[] {};
    public static final int[] c2onb191v5                            = new int[] {};
    public static final int[] c2pnb208w1                            = new int[] {};
    public static final int[] c2tnb239v1                            = new int[] {};
    public static final int[] c2tnb239v2                            = new int[] {};
    public static final int[] c2tnb239v3                            = new int[] {};
    public static final int[] c2onb239v4                            = new int[] {};
    public static final int[] c2onb239v5                            = new int[] {};
    public static final int[] c2pnb272w1                            = new int[] {};
    public static final int[] c2pnb304w1                            = new int[] {};
    public static final int[] c2tnb359v1                            = new int[] {};
    public static final int[] c2pnb368w1                            = new int[] {};
    public static final int[] c2tnb431r1                            = new int[] {};
    /**
     * prime192v1 and prime256v1 name the same curves that SECG lists as secp192r1 and secp256r1
     * further down, yet they are separate fields and separate arrays.
     */
    public static final int[] prime192v1                            = new int[] {};
    public static final int[] prime192v2                            = new int[] {};
    public static final int[] prime192v3                            = new int[] {};
    public static final int[] prime239v1                            = new int[] {};
    public static final int[] prime239v2                            = new int[] {};
    public static final int[] prime239v3                            = new int[] {};
    public static final int[] prime256v1                            = new int[] {};

    /* oid_hash */
    public static final int[] sha_1                                 = new int[] {};
    public static final int[] md5                                   = new int[] {};
    public static final int[] ripemd_160                            = new int[] {};

    /* hash and signature algorithms */
    public static final int[] id_sha224                             = new int[] {};
    public static final int[] id_sha256                             = new int[] {};
    public static final int[] id_sha384                             = new int[] {};
    public static final int[] id_sha512                             = new int[] {};
    public static final int[] sha224WithRSAEncryption               = new int[] {};
    public static final int[] sha256WithRSAEncryption               = new int[] {};
    public static final int[] sha384WithRSAEncryption               = new int[] {};
    public static final int[] sha512WithRSAEncryption               = new int[] {};

    /**
     * RSASSA-PSS parameters name a mask generation function, and id_mgf1 is the identifier placed
     * there; the hash used for the mask is given as its own parameter.
     */
    public static final int[] id_RSASSA_PSS                         = new int[] {};
    public static final int[] id_mgf1                               = new int[] {};
    public static final int[] id_RSASS_ISO9796d2                    = new int[] {};

    public static final byte [] emptyString                         = new byte[] {};

    /**
     * These are the ECDSA counterparts of ecdsa_with_SHA1 above for the SHA-2 digests; note that
     * the spelling is Sha with lowercase letters here and SHA1 there.
     */
    public static final int[] ecdsa_with_Sha224                     = new int[] {};
    public static final int[] ecdsa_with_Sha256                     = new int[] {};
    public static final int[] ecdsa_with_Sha384                     = new int[] {};
    public static final int[] ecdsa_with_Sha512                     = new int[] {};

    /**
     * Java names are case-sensitive, so this is a separate array from des_EDE3_CBC above; the two
     * fields hold different array objects even where their arcs agree.
     */
    public static final int[] des_ede3_cbc                          = new int[] {};
    public static final int[] rc2_cbc                               = new int[] {};

    /**
     * The Certicom root is the arc list 1.3.132: iso(1), identified-organization(3), then 132.
     */
    public static final int[] certicom_arc                              = new int[] {1,3,132};
    /**
     * In these SECG curve names the digits give the curve size in bits, so secp256r1 is a 256-bit
     * prime-field curve and sect571k1 is a 571-bit binary-field curve.
     */
    public static final int[] secp192r1                                 = new int[] {};

    public static final int[] sect163k1                                 = new int[] {};
    public static final int[] sect163r2                                 = new int[] {};
    public static final int[] secp224r1                                 = new int[] {};
    public static final int[] sect233k1                                 = new int[] {};
    public static final int[] sect233r1                                 = new int[] {};
    public static final int[] secp256r1                                 = new int[] {};
    public static final int[] sect283k1                                 = new int[] {};
    public static final int[] sect283r1                                 = new int[] {};
    public static final int[] secp384r1                                 = new int[] {};
    public static final int[] sect409k1                                 = new int[] {};
    public static final int[] sect409r1                                 = new int[] {};
    public static final int[] secp521r1                                 = new int[] {};
    public static final int[] sect571k1                                 = new int[] {};
    public static final int[] sect571r1                                 = new int[] {};

    public static final int[] secg_scheme                               = new int[] {};
    /**
     * These single-pass standard Diffie-Hellman schemes differ only in the SHA-2 function used by
     * the key derivation, named by its output length in bits.
     */
    public static final int[] dhSinglePass_stdDH_sha224kdf_scheme       = new int[] {};
    public static final int[] dhSinglePass_stdDH_sha256kdf_scheme       = new int[] {};
    public static final int[] dhSinglePass_stdDH_sha384kdf_scheme       = new int[] {};
    public static final int[] dhSinglePass_stdDH_sha512kdf_scheme       = new int[] {};
}
