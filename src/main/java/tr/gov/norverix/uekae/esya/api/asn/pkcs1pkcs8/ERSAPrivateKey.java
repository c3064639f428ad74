/*
 * Wraps a PKCS#1 RSA private key built from DER bytes and exposes each of its integer components
 * as a BigInteger. Every getter reads one field of the wrapped object directly.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPrivateKey;

public class ERSAPrivateKey extends BaseASNWrapper<RSAPrivateKey> {
    public ERSAPrivateKey(byte[] der) {
        super(der, new RSAPrivateKey());
    }

    /**
     * The CRT coefficient is stored in the field named coefficient.
     */
    public BigInteger getCrtCoefficient() {
        return this.mObject.coefficient.value;
    }

    public BigInteger getModulus() {
        return this.mObject.modulus.value;
    }

    /**
     * The exponent for P is stored in exponent1 and the one for Q in exponent2, just as the primes
     * P and Q are stored in prime1 and prime2.
     */
    public BigInteger getPrimeExponentP() {
        return this.mObject.exponent1.value;
    }

    public BigInteger getPrimeExponentQ() {
        return this.mObject.exponent2.value;
    }

    public BigInteger getPrimeP() {
        return this.mObject.prime1.value;
    }

    public BigInteger getPrimeQ() {
        return this.mObject.prime2.value;
    }

    public BigInteger getPrivateExponent() {
        return this.mObject.privateExponent.value;
    }

    public BigInteger getPublicExponent() {
        return this.mObject.publicExponent.value;
    }
}
