/*
 * Holds an RSA public key as two octet strings, a modulus and a four-byte exponent, inside an
 * RsaPuK object. The constructors and setters adjust the lengths, getAsPublicKey turns the stored
 * bytes back into an RSAPublicKey, and getTagLen builds the tag-length header of the key. Length
 * errors raise ESYAException through sneakyThrow, with a prefix taken from messages.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

import sun.security.rsa.RSAPublicKeyImpl;
import sun.security.rsa.RSAUtil;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

/**
 * RSA Public Key wrapper.
 */
public class ERsaPuK extends BaseASNWrapper<RsaPuK> {

    public ERsaPuK(byte[] rsaPublicKey) {
        super(rsaPublicKey, new RsaPuK());
    }


    public ERsaPuK(BigInteger modulus, BigInteger exponent) {
        super(new RsaPuK());
        // toByteArray gives two's complement bytes and adds a sign byte when the top bit is set. A
        // 2048-bit modulus therefore gives 257 bytes, which setModulus cuts to 256, and exponent
        // 65537 gives the three bytes 01 00 01, which setExponent pads to four.
        byte[] modulusVal = modulus.toByteArray();
        byte[] exponentVal = exponent.toByteArray();
        setModulus(modulusVal);
        setExponent(exponentVal);
    }

    public ERsaPuK() {
        super(new RsaPuK());
    }

    public ERsaPuK(RSAPublicKey rsaPublicKey) {
        this(rsaPublicKey.getModulus(), rsaPublicKey.getPublicExponent());
    }

    /**
     * Set exponent. (Length of exponent should be 4 bytes, if less than 4 bytes it will be added with zero padding.
     * @param exponent
     * @throws ESYAException
     */
    public void setExponent(byte[] exponent) {
        // A shorter exponent is right-aligned in a zero-filled four-byte array, so 01 00 01
        // becomes 00 01 00 01. More than four bytes throws ESYAException with the length appended
        // to messages[0].
        int const4 = 4;
        if (exponent.length > const4) {
            throw sneakyThrow(new ESYAException(messages[0] + exponent.length));
        }
        if (exponent.length < const4) {
            byte[] tmp = new byte[const4];
            System.arraycopy(exponent, 0, tmp, const4 - exponent.length, exponent.length);
            ((RsaPuK)getObject()).exponent = new Asn1OctetString(tmp);
            if (!SignatureAndPukRemainder.skipChecks) {
                return;
            }
        }
        ((RsaPuK)getObject()).exponent = new Asn1OctetString(exponent);

    }

    /**
     * BigInteger reads a byte array as two's complement, so a modulus starting with a byte such as
     * 0xC3 would come out negative. The else branch shifts it one place right behind a zero byte.
     * The exponent bytes go to BigInteger as they are stored.
     */
    public RSAPublicKey getAsPublicKey() {
        try {
            byte[] modulus = ((RsaPuK)getObject()).modulus.value;
            try {
                //if first bit is 1 => positive value detection solution
                if ((modulus[0] & 0x80)  == 0) {
                    return RSAPublicKeyImpl.newKey(RSAUtil.KeyType.RSA, null, new BigInteger(modulus), new BigInteger(getExponent()));
                } else {
                    byte[] newModulus = new byte[modulus.length + 1];
                    System.arraycopy(modulus, 0, newModulus, 1, modulus.length);
                    // a leading zero byte keeps the modulus positive
                    newModulus[0] = 0;
                    return RSAPublicKeyImpl.newKey(RSAUtil.KeyType.RSA, null, new BigInteger(newModulus), new BigInteger(getExponent()));
                }
            } catch (InvalidKeyException e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Set modulus. (Modulus length must be a multiple of 32 bytes, or one byte more, in which case the leading byte is dropped)
     * @param modulus
     * @throws ESYAException
     */
    public void setModulus(byte[] modulus) {
        boolean skipChecks = SignatureAndPukRemainder.skipChecks;
        // A length that is a multiple of 32 bytes is kept as it is, and a length one byte over
        // loses its leading byte, which is where toByteArray puts a sign byte. So 256 is kept, 257
        // becomes 256, and 200 leaves remainder 8 and throws ESYAException with the length
        // appended to messages[1].
        int remainder = modulus.length % 32;
        if (remainder == 0) {
            ((RsaPuK)getObject()).modulus = new Asn1OctetString(modulus);
            if (!skipChecks) {
                return;
            }
        }
        if (remainder == 1) {
            byte[] tmp = new byte[modulus.length - 1];
            System.arraycopy(modulus, 1, tmp, 0, tmp.length);
            ((RsaPuK)getObject()).modulus = new Asn1OctetString(tmp);
            if (!skipChecks) {
                return;
            }
        }
        throw sneakyThrow(new ESYAException(messages[1] + modulus.length));
    }

    public byte[] getExponent() {
        if (((RsaPuK)getObject()).exponent == null)
            return null;
        return ((RsaPuK)getObject()).exponent.value;
    }

    public byte[] getModulus() {
        if (((RsaPuK)getObject()).modulus == null)
            return null;
        return ((RsaPuK)getObject()).modulus.value;
    }


    /**
     * Builds a header list for the key: application constructed tag 73, whose length covers only
     * the two inner tag-length headers, then the modulus header under context tag 1 and the
     * exponent header under tag 2, with no key bytes. For a 256-byte modulus and a four-byte
     * exponent the output is 7F 49 06 81 82 01 00 82 04. Both fields must be set first.
     */
    public byte[] getTagLen() {

        // context-specific, primitive, tag number 1
        Asn1BerEncodeBuffer mod = new Asn1BerEncodeBuffer();
        mod.encodeTagAndLength((short) 128, (short) 0, 1, getModulus().length);

        // context-specific, primitive, tag number 2
        Asn1BerEncodeBuffer exp = new Asn1BerEncodeBuffer();
        exp.encodeTagAndLength((short) 128, (short) 0, 2, getExponent().length);

        // application class, constructed, tag number 73
        Asn1BerEncodeBuffer outerBuf = new Asn1BerEncodeBuffer();
        outerBuf.encodeTagAndLength((short) 64, (short) 32, 73, mod.getMsgLength() + exp.getMsgLength());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            outerBuf.write(baos);
            mod.write(baos);
            exp.write(baos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Prefixes for the ESYAException texts: index 0 is used by setExponent and index 1 by
     * setModulus. The static block below fills both once, when the class loads.
     */
    private static final String[] messages = new String[2];
    /**
     * Each char is XORed with a key picked by its position modulo 5 from a five-char cycle, and
     * the resulting string is interned.
     */
    static
    {
        String[] encoded = {"", ""};
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // an empty text stays empty
            if (chars.length > 0) do
            {
                char key;
                switch (pos % 5)
                {
                case 0:
                    key = '1';
                    break;
                case 1:
                    key = 'j';
                    break;
                case 2:
                    key = '\003';
                    break;
                case 3:
                    key = '-';
                    break;
                default:
                    key = '.';
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            messages[index] = (new String(chars)).intern();
        }
    }
}
