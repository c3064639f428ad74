/*
 * Builds, caches and looks up elliptic-curve domain parameters (curve, generator, order, cofactor)
 * as an ECParameterSpec subclass. When the class loads, the static block fills OID and name tables
 * by calling register, which parses hex strings and builds each set through the prime or binary
 * factory and the cached getInstance path. The curve-based getInstance overloads first look in
 * INSTANCES by curve, generator and order, and construct only on a miss, so equal inputs share one
 * object. When oidByParameter knows the returned instance, its OID ids are attached. Tables of
 * generator multiples used for scalar multiplication are built on first request and kept on the
 * instance.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.Hashtable;
import java.util.regex.Pattern;

import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;

/**
 * This class contains all domain parameters for a given elliptic curve.
 */
public class ECDomainParameter extends ECParameterSpec {

	/**
	 * register handles KIND_PRIME and KIND_PRIME_ALT the same way, and KIND_BINARY and
	 * KIND_BINARY_ALT the same way; any other kind value makes it throw.
	 */
	private final static int KIND_PRIME = 1;
	private final static int KIND_BINARY = 2;
	private final static int KIND_PRIME_ALT = 5;
	private final static int KIND_BINARY_ALT = 6;

	/**
	 * Message fragments used by register: index 0 for an unknown kind, index 1 for a duplicate
	 * name, and indexes 3 and 2 around the names and OID in the printed failure line.
	 */
	private static final String[] errorMessages;

	/**
	 * Raw table from CurveKey (curve, generator, order) to the shared ECDomainParameter. The
	 * cofactor is not part of the key, so the first instance stored for a key is the one later
	 * lookups get, whatever cofactor they pass.
	 */
	protected final static Hashtable INSTANCES;

	/**
	 * The OID is wrapped in DecodeKeys rather than used as a bare int[], because Java arrays
	 * compare by identity and would not match on a lookup with a new array.
	 */
	private final static Hashtable<DecodeKeys, ECDomainParameter> byOid;
	/**
	 * Reverse of byOid, filled in the same register call; getInstance uses it to attach an OID to
	 * an instance it returns.
	 */
	private final static Hashtable<ECDomainParameter, DecodeKeys> oidByParameter;

	/**
	 * Maps each trimmed curve name, and also the whole unsplit name list, to the OID ids array
	 * shared with the DecodeKeys key, so callers of getCurveOID receive that same array.
	 */
	private final static Hashtable<String, int[]> byName;

	private final static Hashtable<Integer, int[]> byCurveId;

	/**
	 * Splits register's name list into single names; it is compiled before any register call
	 * because register uses it.
	 */
	private static Pattern separatorPattern;

	/**
	 * The OID for this parameter set
	 */
	private int[] paramOID;

	/**
	 * ECCurve instance for this parameter
	 */
	private final Curve curve;

	/**
	 * ECGNUPoint G as indicated by the domain parameters
	 */
	private final ECGNUPoint generator;

	/**
	 * Group order n; computePreComputation sizes its table from its bit length.
	 */
	private final BigInteger order;

	/**
	 * Stays null for instances built by the three-argument constructor.
	 */
	private final BigInteger cofactor;

	/**
	 * the precomputation needed for scalar multiplication
	 */
	private ECGNUPoint[][] preComputation = null;

	/**
	 * alternate precomputation needed for scalar multiplication
	 */
	private ECGNUPoint[] oddPowers = null;

	static {
		// All tables and the pattern are set up before the first register call, because register
		// and the factories it reaches through getInstance write to them; reordering these steps
		// would make class loading fail.
		errorMessages = new String[] {
				unscramble(unmaskChars("")),
				unscramble(unmaskChars("")),
				unscramble(unmaskChars("")),
				unscramble(unmaskChars(""))
		};
		// INSTANCES must exist before any register call, since each create method ends in
		// getInstance, which reads and writes it.
		INSTANCES = new Hashtable();
		byOid = new Hashtable<>();
		oidByParameter = new Hashtable<>();
		byName = new Hashtable<>();
		byCurveId = new Hashtable<>();

		separatorPattern = Pattern.compile(unscramble(unmaskChars("")));

		// arguments: names, OID, kind, p, a, b, Gx, Gy, order (hex), cofactor
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY_ALT, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 2);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 6);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 4);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 6);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 10);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 76);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_BINARY, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 10080);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
		register(unscramble(unmaskChars("")), unscramble(unmaskChars("")), KIND_PRIME, unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), unscramble(unmaskChars("")), 1);
	}

	/**
	 * The superclass receives cofactor 2 while the cofactor field stays null, so getMH returns
	 * null for instances built here. ECParameterSpec rejects a null curve, generator or order with
	 * NullPointerException and a non-positive order with IllegalArgumentException.
	 */
	private ECDomainParameter(Curve curveArg, ECGNUPoint generator, BigInteger order) {
		super(curveArg, generator, order, 2);

			this.curve = curveArg;
			this.generator = generator;
			this.order = order;
			this.cofactor = null;
			this.preComputation = null;
			this.oddPowers = null;
	}

	/**
	 * The superclass gets cofactor.intValue(), and ECParameterSpec throws IllegalArgumentException
	 * unless that is positive; the field keeps the full BigInteger. A null cofactor throws
	 * NullPointerException before super runs.
	 */
	private ECDomainParameter(Curve curveArg, ECGNUPoint generator, BigInteger order, BigInteger cofactor) {
		super(curveArg, generator, order, cofactor.intValue());

			this.curve = curveArg;
			this.generator = generator;
			this.order = order;
			this.cofactor = cofactor;
			this.preComputation = null;
			this.oddPowers = null;
	}

	/**
	 * Builds a characteristic-two field from degree M and reduction polynomial poly, a curve with
	 * coefficients a and b, and the generator from affine x and y, then hands them to the caching
	 * getInstance. Returns null instead of throwing when any step raises EllipticCurveException.
	 */
	private static ECDomainParameter createBinaryCurve(int M, BigInteger poly, BigInteger a, BigInteger b, BigInteger x, BigInteger y, BigInteger n, int h) {
		try {
			FieldF2mPolynomial field = FieldF2mPolynomial.getInstance(M, poly);
			CurveF2m curve = new CurveF2m(field, a, b);
			ECGNUPoint g = new ECPointF2mPolynomial(curve, x, y);
			return ECDomainParameter.getInstance(curve, g, n, BigInteger.valueOf(h));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * Same as createBinaryCurve, except the generator comes from the encoded bytes xenc9 instead
	 * of separate coordinates; returns null on EllipticCurveException.
	 */
	private static ECDomainParameter createBinaryCurveCompressed(int M, BigInteger poly, BigInteger a, BigInteger b, byte[] xenc9, BigInteger n, int h) {
		try {
			FieldF2mPolynomial field = FieldF2mPolynomial.getInstance(M, poly);
			CurveF2m curve = new CurveF2m(field, a, b);
			ECGNUPoint g = new ECPointF2mPolynomial(curve, xenc9);
			return ECDomainParameter.getInstance(curve, g, n, BigInteger.valueOf(h));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * Builds a prime field from p, a curve with coefficients a and b, and the generator from
	 * affine x and y, then passes them to the caching getInstance; returns null on
	 * EllipticCurveException.
	 */
	private static ECDomainParameter createPrimeCurve(BigInteger p, BigInteger a, BigInteger b, BigInteger x, BigInteger y, BigInteger n, int h) {
		try {
			FieldFp field = FieldFp.getInstance(p);
			CurveFp curve = new CurveFp(field, a, b);
			ECGNUPoint g = new ECPointFp(curve, x, y);
			return ECDomainParameter.getInstance(curve, g, n, BigInteger.valueOf(h));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * Prime-field counterpart of createBinaryCurveCompressed: the generator is decoded from xenc9,
	 * and null is returned on EllipticCurveException.
	 */
	private static ECDomainParameter createPrimeCurveCompressed(BigInteger p, BigInteger a, BigInteger b, byte[] xenc9, BigInteger n, int h) {
		try {
			FieldFp field = FieldFp.getInstance(p);
			CurveFp curve = new CurveFp(field, a, b);
			ECGNUPoint g = new ECPointFp(curve, xenc9);
			return ECDomainParameter.getInstance(curve, g, n, BigInteger.valueOf(h));
		} catch (EllipticCurveException e) {
			return null;
		}
	}

	/**
	 * XORs each char in place with one of five keys chosen by its index mod 5, so index 7 uses the
	 * case 2 key, and returns the interned String. The input array is overwritten.
	 */
	private static String unscramble(char[] chars) {
		int length = chars.length;
		int i = 0;
		do {
			char key;
			switch (i % 5) {
				case 0 -> key = 73;
				case 1 -> key = 38;
				case 2 -> key = 66;
				case 3 -> key = 105;
				default -> key = 10;
			}

			chars[i] = (char) (chars[i] ^ key);
			++i;
		} while (length > i);

		return new String(chars).intern();
	}

	/**
	 * Parses an unsigned hex string with no 0x prefix; bad characters raise NumberFormatException,
	 * which register's catch reports.
	 */
	private static BigInteger parseHex(String s) {
		return new BigInteger(s, 16);
	}

	/**
	 * Builds one parameter set and records it in byOid, oidByParameter and byName. On any
	 * RuntimeException it prints the names and OID and rethrows, so a bad entry in the static
	 * block stops class loading.
	 */
	private static void register(String listOfNames, String oidStr, int kind, String hex_p, String hex_a, String hex_b, String hex_gx, String hex_gy, String hex_order, int cofactor) {
		try {
			ECDomainParameter dp;
			if (kind != KIND_PRIME && kind != KIND_PRIME_ALT) {
				if (kind == KIND_BINARY || kind == KIND_BINARY_ALT) {
					// The field degree is taken as the bit length of the polynomial value: a value
					// of 0x13, binary 10011, gives M = 5.
					dp = createBinaryCurve(parseHex(hex_p).bitLength(), parseHex(hex_p), parseHex(hex_a), parseHex(hex_b), parseHex(hex_gx), parseHex(hex_gy), parseHex(hex_order), cofactor);
				} else {
					throw new RuntimeException(errorMessages[0] + kind);
				}
			} else {
				dp = createPrimeCurve(parseHex(hex_p), parseHex(hex_a), parseHex(hex_b), parseHex(hex_gx), parseHex(hex_gy), parseHex(hex_order), cofactor);
			}

			// If a factory returned null, the Hashtable.put calls below throw
			// NullPointerException, which the catch reports and rethrows.
			DecodeKeys ec = new DecodeKeys(OIDUtil.parse(oidStr));

			byOid.put(ec, dp);
			oidByParameter.put(dp, ec);

			String[] names = separatorPattern.split(listOfNames);
			int count = names.length;

			for (int index = 0; index < count; ++index) {
				String name = names[index];

				// Hashtable.put returns the earlier value for a key, so a non-null result means
				// two registrations share a trimmed name, and that is rejected.
				if (byName.put(name.trim(), ec.ids) != null) {
					throw new RuntimeException(errorMessages[1] + name);
				}
			}

			// The whole unsplit list is also stored as a key, with no duplicate check, so
			// getCurveOID matches the list string as well as each single name.
			byName.put(listOfNames, ec.ids);
		} catch (RuntimeException e) {
			System.out.println(errorMessages[3] + listOfNames + errorMessages[2] + oidStr);
			throw e;
		}
	}

	/**
	 * Arrays of two or more chars come back unchanged; a single char is XORed with 10 in place.
	 */
	private static char[] unmaskChars(String s) {
		char[] c = s.toCharArray();
		int length;
		do {
			length = c.length;
			if (length >= 2) {
				return c;
			}
		} while (length == 0);
		c[0] ^= 10;
		return c;
	}

	/**
	 * compute the odd multiples G, 3G, 5G, ... of the generator
	 *
	 * @return the precomputed odd multiples
	 */
	private ECGNUPoint[] computeOddPowers() {
		// Slot i holds (2i+1)G: slot 0 is a clone of G, and each later slot adds 2G to the one
		// before, so slot 2 = 3G + 2G = 5G and slot 15 = 31G.
		ECGNUPoint[] ret = new ECGNUPoint[16];
		ret[0] = (ECGNUPoint) generator.clone();
		ECGNUPoint gg = ret[0].multiplyBy2();
		try {
			for (int i = 1; i < ret.length; i++) {
				ret[i] = ret[i - 1].add(gg);
			}
		} catch (EllipticCurveException unexpected) {
			// An EllipticCurveException from add is turned into an unchecked
			// IllegalArgumentException with no message, so getMOddPowers does not declare it.
			throw new IllegalArgumentException();
		}
		return ret;
	}

	/**
	 * compute the basic precomputation array; row i holds k * 16^i * G for k = 1..15
	 *
	 * @return the precomputation table
	 */
	private ECGNUPoint[][] computePreComputation() {
		// One row per 4-bit digit of a scalar as long as the order, plus one: a 256-bit order
		// gives 256 / 4 + 1 = 65 rows, covering 260 bits.
		int h = order.bitLength() / 4 + 1;
		ECGNUPoint[][] ret = new ECGNUPoint[h][];
		for (int i = 0; i < h; i++) {
			ret[i] = new ECGNUPoint[15];
		}
		ECGNUPoint g = generator;
		for (int i = 0; i < h; i++) {
			try {
				// Row i, slot j holds (j+1)·16^i·G. Row 0, slot 0 is the generator object itself,
				// not a copy.
				ret[i][0] = g;
				for (int j = 1; j < 15; j++) {
					ret[i][j] = ret[i][j - 1].add(g);
				}
				// 15·16^i·G + 16^i·G = 16^(i+1)·G, the base for the next row.
				g = ret[i][14].add(g);
			} catch (EllipticCurveException fatal) {
				throw new RuntimeException();
			}
		}
		return ret;
	}

	/**
	 * Reads byCurveId directly; a key it does not contain gives null.
	 */
	public static int[] getCurveOID(int curveid) {
		return byCurveId.get(curveid);
	}

	/**
	 * Matches a trimmed single name, or the exact name list given to register; an unknown name
	 * gives null. The array returned is the shared OID array.
	 */
	public static int[] getCurveOID(String name) {
		return byName.get(name);
	}

	/**
	 * Synchronized so that lookup and insert into INSTANCES happen as one step. The new instance
	 * has a null cofactor. If the instance equals a registered parameter set, the registered OID
	 * ids are stored on it.
	 */
	public static synchronized ECDomainParameter getInstance(Curve curve, ECGNUPoint g, BigInteger n) {

		CurveKey ck = new CurveKey(curve, g, n);
		ECDomainParameter ret = (ECDomainParameter) INSTANCES.get(ck);

		if (ret == null) {
			ret = new ECDomainParameter(curve, g, n);
			INSTANCES.put(ck, ret);
		}

		try {
				if (oidByParameter.get(ret) != null) {
					ret.paramOID = oidByParameter.get(ret).ids;
				}
		} catch (RuntimeException e){
			throw e;
		}

		return ret;
	}

	/**
	 * Like the three-argument overload, but a new instance keeps h as its cofactor. On a cache
	 * hit, h is ignored, because the key holds only curve, generator and order.
	 */
	public static synchronized ECDomainParameter getInstance(Curve curve, ECGNUPoint g, BigInteger n, BigInteger h) {

		CurveKey ck = new CurveKey(curve, g, n);
		ECDomainParameter ret = (ECDomainParameter) INSTANCES.get(ck);

		if (ret == null) {
			ret = new ECDomainParameter(curve, g, n, h);
			INSTANCES.put(ck, ret);
		}

		try {
			if (oidByParameter.get(ret) != null) {
				ret.paramOID = oidByParameter.get(ret).ids;
			}
		} catch (RuntimeException e){
			throw e;
		}
		return ret;
	}

	/**
	 * Instances of this class come back as they are. Otherwise the JDK prime or binary field,
	 * curve and generator are rebuilt as this package's types and looked up in INSTANCES by curve,
	 * generator and order, so equal specs share one instance.
	 */
	public static synchronized ECDomainParameter getInstance(ECParameterSpec params) {

			if (params instanceof ECDomainParameter) {
				return (ECDomainParameter) params;
			}

			Curve c_curve = null;
			ECGNUPoint c_g = null;

			try {
				ECPoint g = params.getGenerator();
				EllipticCurve e_curve = params.getCurve();
				ECField e_field = e_curve.getField();

				if (e_field instanceof ECFieldFp) {

					ECFieldFp field = (ECFieldFp) e_field;

					FieldFp c_field = FieldFp.getInstance(field.getP());

					c_curve = new CurveFp(c_field, e_curve.getA(), e_curve.getB());
					c_g = new ECPointFp((CurveFp) c_curve, g.getAffineX(), g.getAffineY());

				} else if (e_field instanceof ECFieldF2m) {
					ECFieldF2m field = (ECFieldF2m) e_field;

					// The JDK's reduction polynomial BigInteger is passed through as given,
					// together with the field size m.
					FieldF2mPolynomial c_field = FieldF2mPolynomial.getInstance(field.getM(), field.getReductionPolynomial());

					c_curve = new CurveF2m(c_field, e_curve.getA(), e_curve.getB());
					c_g = new ECPointF2mPolynomial((CurveF2m) c_curve, g.getAffineX(), g.getAffineY());
				}
			} catch (EllipticCurveException e) {
				// EllipticCurveException from building the field, curve or point is wrapped as an
				// unchecked RuntimeException.
				throw new RuntimeException(e);
			}

			// A field that is neither prime nor binary leaves c_curve and c_g null here.
			CurveKey ck = new CurveKey(c_curve, c_g, params.getOrder());
			ECDomainParameter ret = (ECDomainParameter) INSTANCES.get(ck);

			if (ret == null) {
				// The spec's int cofactor is widened to BigInteger and kept in the cofactor field.
				ret = new ECDomainParameter(c_curve, c_g, params.getOrder(), BigInteger.valueOf(params.getCofactor()));
				INSTANCES.put(ck, ret);
			}
		try {
				if (oidByParameter.get(ret) != null) {
					ret.paramOID = oidByParameter.get(ret).ids;
				}
		} catch (RuntimeException e) {
			throw e;
		}

			return ret;

	}

	/**
	 * Looks up a registered set by OID, comparing contents through DecodeKeys. It returns null for
	 * an unknown OID. On a hit it stores the caller's array itself as paramOID on the shared
	 * instance, so later changes to that array show through getmParamOID.
	 */
	public static synchronized ECDomainParameter getInstance(int[] oid) {
		ECDomainParameter first = (ECDomainParameter) byOid.get(new DecodeKeys(oid));
		if (first != null) {
			try {
				first.paramOID = oid;
			} catch (RuntimeException e){
				throw e;
			}
		}

		return first;
	}


	/**
	 * Compares curve, generator and order with their own equals methods, returning false at the
	 * first mismatch; objects of any other type are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj instanceof ECDomainParameter) {
			ECDomainParameter dp = (ECDomainParameter) obj;

				boolean tmp = curve.equals(dp.curve);
				if (!tmp) {
					return false;
				}

				tmp = generator.equals(dp.generator);
				if (!tmp) {
					return false;
				}

				tmp = order.equals(dp.order);
				if (!tmp) {
					return false;
				}

				boolean c_test = cofactor == dp.cofactor;

			return c_test;

		} else {
			return false;
		}
	}

	public Curve getMCurve() {
		return curve;
	}

	/**
	 * Returns the stored generator itself; row 0 of the precomputation table holds this same
	 * object.
	 */
	public ECGNUPoint getMG() {
		return generator;
	}

	/**
	 * May be null, for instances built by the three-argument getInstance.
	 */
	public BigInteger getMH() {
		return cofactor;
	}

	public BigInteger getMN() {
		return order;
	}

	/**
	 * @return the odd multiples of the generator, computed on first use
	 */
	public ECGNUPoint[] getMOddPowers() {
		// Built on the first call and kept in the field; later calls return the same array.
		try{
			if (oddPowers == null) {
				oddPowers = computeOddPowers();
			}
			return oddPowers;
		} catch (RuntimeException e){
			throw e;
		}
	}

	/**
	 * @return the precomputation table, computed on first use
	 */
	public ECGNUPoint[][] getMPreComputaion() {
		// The table is built once, on the first call, and reused afterwards; its row count is
		// fixed by the order's bit length.
		try {
			if (preComputation == null) {
				preComputation = computePreComputation();
			}
			return preComputation;
		} catch (RuntimeException e){
			throw e;
		}
	}

	/**
	 * Null until a getInstance call finds this instance in oidByParameter, or getInstance(int[])
	 * returns it.
	 */
	public int[] getmParamOID() {
		return paramOID;
	}
}
