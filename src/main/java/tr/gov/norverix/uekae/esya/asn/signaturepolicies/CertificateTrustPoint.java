package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateTrustPoint extends Asn1Type
{
	private static final String[] decodedStrings;
    
	static
    {
        final String[] masked = {
            "7q1)43l-44",
            "3b02\f&m\u00075.0w6;)-wj,!/v!",
            "7q1)43l-44",
            "3b02\f&m\u00075.0w6;)-wj,!/v!",
            "3l(3#:@+437q%3.7p",
            "7q1)43l-44",
            "3b02\f&m\u00075.0w6;)-w",
            "cx",
            "\"`'?07b&6%\u0013l(3#:P!.",
            "-b)?\u0003,m7.2\"j*.3"
        };
        final String[] ss = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            final char[] charArray = masked[n].toCharArray();
            // each character is XORed with a key that repeats every five positions
            for (int n3 = 0; n3 < charArray.length; n3++) {
                final int mask;
                switch (n3 % 5) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                charArray[n3] = (char)(charArray[n3] ^ mask);
            }
            ss[n] = new String(charArray).intern();
        }
        decodedStrings = ss;
        setKey(KeyHolder.key);
    }
    
	
    public Certificate trustpoint;
    public Asn1Integer pathLenConstraint;
    public AcceptablePolicySet acceptablePolicySet;
    public NameConstraints nameConstraints;
    public PolicyConstraints policyConstraints;
    private static final long serialVersionUID = 55L;
    
    public CertificateTrustPoint() {
        this.init();
    }
    
    public CertificateTrustPoint(final Certificate trustpoint) {
        this.trustpoint = trustpoint;
    }
    
    public CertificateTrustPoint(final Certificate trustpoint, final long n, final AcceptablePolicySet acceptablePolicySet, final NameConstraints nameConstraints, final PolicyConstraints policyConstraints) {
        this.trustpoint = trustpoint;
        this.pathLenConstraint = new Asn1Integer(n);
        this.acceptablePolicySet = acceptablePolicySet;
        this.nameConstraints = nameConstraints;
        this.policyConstraints = policyConstraints;
    }
    
    public CertificateTrustPoint(final Certificate trustpoint, final Asn1Integer pathLenConstraint, final AcceptablePolicySet acceptablePolicySet, final NameConstraints nameConstraints, final PolicyConstraints policyConstraints) {
        this.trustpoint = trustpoint;
        this.pathLenConstraint = pathLenConstraint;
        this.acceptablePolicySet = acceptablePolicySet;
        this.nameConstraints = nameConstraints;
        this.policyConstraints = policyConstraints;
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) {
        final int matchTag = b ? Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : n;
        this.init();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, matchTag);
        final IntHolder intHolder = new IntHolder();
        if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodedStrings[2]);
        }
        this.trustpoint = new Certificate();
        this.trustpoint.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (SignPolExtensions.flag) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, decodedStrings[2]);
        }
        if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
            this.pathLenConstraint = new Asn1Integer();
            this.pathLenConstraint.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (this.pathLenConstraint.value < 0L) {
                throw new Asn1ConsVioException(decodedStrings[3], this.pathLenConstraint.value);
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 1, intHolder, true)) {
            final int byteCount = asn1BerDecodeBuffer.getByteCount();
            (this.acceptablePolicySet = new AcceptablePolicySet()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (asn1BerDecodeBuffer.getByteCount() - byteCount != intHolder.value && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 2, intHolder, true)) {
            final int byteCount = asn1BerDecodeBuffer.getByteCount();
            (this.nameConstraints = new NameConstraints()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (asn1BerDecodeBuffer.getByteCount() - byteCount != intHolder.value && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 3, intHolder, true)) {
            final int byteCount = asn1BerDecodeBuffer.getByteCount();
            (this.policyConstraints = new PolicyConstraints()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (asn1BerDecodeBuffer.getByteCount() - byteCount != intHolder.value && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (asn1BerDecodeContext.expired()) {
            return;
        }
        // a known element left over means the elements were out of order
        final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
        if (peekTag.equals((short)0, (short)32, 16)
                || peekTag.equals((short)128, (short)32, 0)
                || peekTag.equals((short)128, (short)32, 1)
                || peekTag.equals((short)128, (short)32, 2)
                || peekTag.equals((short)128, (short)32, 3)) {
            throw new Asn1SeqOrderException();
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        int n2 = 0;
        if (this.policyConstraints != null) {
            final int length = this.policyConstraints.encode(asn1BerEncodeBuffer, true);
            n2 += length + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 3, length);
        }
        if (this.nameConstraints != null) {
            final int length = this.nameConstraints.encode(asn1BerEncodeBuffer, true);
            n2 += length + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 2, length);
        }
        if (this.acceptablePolicySet != null) {
            final int length = this.acceptablePolicySet.encode(asn1BerEncodeBuffer, true);
            n2 += length + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 1, length);
        }
        if (this.pathLenConstraint != null) {
            if (this.pathLenConstraint.value < 0L) {
                throw new Asn1ConsVioException(decodedStrings[1], this.pathLenConstraint.value);
            }
            final int length = this.pathLenConstraint.encode(asn1BerEncodeBuffer, true);
            n2 += length + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, length);
        }
        if (this.trustpoint != null) {
            n2 += this.trustpoint.encode(asn1BerEncodeBuffer, true);
            if (!SignPolExtensions.flag) {
                return b ? n2 + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n2) : n2;
            }
        }
        throw new Asn1MissingRequiredException(decodedStrings[0]);
    }
    
    public void init() {
        this.trustpoint = null;
        this.pathLenConstraint = null;
        this.acceptablePolicySet = null;
        this.nameConstraints = null;
        this.policyConstraints = null;
    }
    
    @Override
    public void print(final PrintStream printStream, final String s, final int depth) {
        indent(printStream, depth);
        printStream.println(s + decodedStrings[7]);
        if (this.trustpoint != null) {
            this.trustpoint.print(printStream, decodedStrings[5], depth + 1);
        }
        if (this.pathLenConstraint != null) {
            this.pathLenConstraint.print(printStream, decodedStrings[6], depth + 1);
        }
        if (this.acceptablePolicySet != null) {
            this.acceptablePolicySet.print(printStream, decodedStrings[8], depth + 1);
        }
        if (this.nameConstraints != null) {
            this.nameConstraints.print(printStream, decodedStrings[9], depth + 1);
        }
        if (this.policyConstraints != null) {
            this.policyConstraints.print(printStream, decodedStrings[4], depth + 1);
        }
        indent(printStream, depth);
        printStream.println("}");
    }
}
