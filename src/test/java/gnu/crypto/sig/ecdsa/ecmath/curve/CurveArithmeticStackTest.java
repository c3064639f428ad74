/*
 * Checks the library's elliptic-curve point arithmetic on a prime curve and on a binary curve.
 * Each of these tests rebuilds the curve and generator in the library's own types from parameters
 * taken from the JDK or BouncyCastle. It then multiplies the generator by a scalar and compares
 * the affine coordinates with that implementation's result. It also checks that multiplying by the
 * group order gives the point at infinity and that a compressed encoding decodes to the same
 * point. A separate test requires that a point off its curve is refused at construction.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.KeyPair;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

/**
 * Point arithmetic of the software ECDSA's curves, against the JDK (prime curve) and
 * BouncyCastle (binary curve).
 */
public class CurveArithmeticStackTest {

	@Test
	public void primeCurvePublicKeyIsPrivateKeyTimesGenerator() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair keys = generator.generateKeyPair();
		ECParameterSpec spec = ((ECPublicKey) keys.getPublic()).getParams();

		FieldFp field = FieldFp.getInstance(((ECFieldFp) spec.getCurve().getField()).getP());
		CurveFp curve = new CurveFp(field, spec.getCurve().getA(), spec.getCurve().getB());
		ECGNUPoint g = new ECPointFp(curve, spec.getGenerator().getAffineX(), spec.getGenerator().getAffineY());

		// The JDK's public point W is s·G for the private scalar s, so multiplying the rebuilt
		// generator by s must land on W.
		ECGNUPoint w = g.multiply(((ECPrivateKey) keys.getPrivate()).getS());
		assertEquals(((ECPublicKey) keys.getPublic()).getW().getAffineX(), w.getAffineX());
		assertEquals(((ECPublicKey) keys.getPublic()).getW().getAffineY(), w.getAffineY());
		assertTrue(g.multiply(spec.getOrder()).isInfinity());

		// compressed generator: 02/03 by the parity of y
		byte[] x = toFixed(g.getAffineX(), 32);
		byte[] compressed = new byte[33];
		// In compressed form the prefix is 02 for even y and 03 for odd y, followed by x as 32
		// big-endian bytes.
		compressed[0] = (byte) (g.getAffineY().testBit(0) ? 3 : 2);
		System.arraycopy(x, 0, compressed, 1, 32);
		assertEquals(g, new ECPointFp(curve, compressed));
	}

	@Test
	public void binaryCurveMatchesBouncyCastle() throws Exception {
		X9ECParameters params = SECNamedCurves.getByName("sect163r2");
		org.bouncycastle.math.ec.ECCurve.F2m bcCurve = (org.bouncycastle.math.ec.ECCurve.F2m) params.getCurve();
		int m = bcCurve.getM();
		// This builds the reduction polynomial x^m + x^k3 + x^k2 + x^k1 + 1 from the exponents
		// BouncyCastle reports for its curve.
		BigInteger polynomial = BigInteger.ONE.shiftLeft(m).setBit(0).setBit(bcCurve.getK1()).setBit(bcCurve.getK2()).setBit(bcCurve.getK3());
		FieldF2mPolynomial field = FieldF2mPolynomial.getInstance(m, polynomial);
		CurveF2m curve = new CurveF2m(field, bcCurve.getA().toBigInteger(), bcCurve.getB().toBigInteger());
		// normalize converts the point to affine coordinates before they are read.
		ECPoint bcG = params.getG().normalize();
		ECGNUPoint g = new ECPointF2mPolynomial(curve, bcG.getAffineXCoord().toBigInteger(), bcG.getAffineYCoord().toBigInteger());

		BigInteger k = new BigInteger("1234567890abcdef1234567890abcdef", 16);
		ECPoint bcKG = bcG.multiply(k).normalize();
		ECGNUPoint kg = g.multiply(k);
		assertEquals(bcKG.getAffineXCoord().toBigInteger(), kg.getAffineX());
		assertEquals(bcKG.getAffineYCoord().toBigInteger(), kg.getAffineY());
		assertTrue(g.multiply(params.getN()).isInfinity());

		// getEncoded(true) gives the compressed encoding, which must decode back to k·G.
		assertEquals(kg, new ECPointF2mPolynomial(curve, bcKG.getEncoded(true)));
	}

	@Test(expected = EllipticCurveException.class)
	public void pointOffTheCurveIsRefused() throws Exception {
		FieldFp field = FieldFp.getInstance(BigInteger.valueOf(23));
		CurveFp curve = new CurveFp(field, BigInteger.ONE, BigInteger.ONE);
		// With a = b = 1 over 23 elements, x = 3 gives 27 + 3 + 1 = 31 ≡ 8, but 11² = 121 ≡ 6, so
		// (3, 11) is not on the curve.
		new ECPointFp(curve, BigInteger.valueOf(3), BigInteger.valueOf(11));
	}

	/**
	 * Right-aligns v into len big-endian bytes. toByteArray may add a leading sign octet (33 bytes
	 * for a 256-bit value with its top bit set), and then the copy starts one byte in. A 31-byte
	 * value is placed at offset 1 and leaves a zero first byte.
	 */
	private static byte[] toFixed(BigInteger v, int len) {
		byte[] b = v.toByteArray();
		byte[] out = new byte[len];
		System.arraycopy(b, Math.max(0, b.length - len), out, Math.max(0, len - b.length), Math.min(len, b.length));
		return out;
	}
}
