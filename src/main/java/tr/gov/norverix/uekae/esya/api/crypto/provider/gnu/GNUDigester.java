/*
 * Wraps a GNU Crypto message digest chosen by name through GnuAlgorithmMapper, passing each update
 * straight through and returning the hash from digest().
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class GNUDigester implements Digester {
    
    /**
     * Accumulates input across update calls until digest is called.
     */
    IMessageDigest digest;

    public GNUDigester(DigestAlg digestAlg){
        digest = HashFactory.getInstance(GnuAlgorithmMapper.getDigestName(digestAlg));
    }

    @Override
    public byte[] digest() {
        return digest.digest();
    }

    @Override
    public void update(byte[] input) {
        // Whole-array form; a null input throws NullPointerException when its length is read.
        digest.update(input, 0, input.length);
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        digest.update(input, offset, length);
    }
    
}
