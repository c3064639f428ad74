/*
 * Holds one DistributionPoint as three optional ASN.1 fields and converts it to and from BER.
 * decode first clears the fields through init. It then reads the context-specific tags [0], [1]
 * and [2] in that order, each only if present, and rejects a known tag found after its slot.
 * encode writes the fields in reverse order with their tags and an optional SEQUENCE header.
 * equals and hashCode compare all three fields, treating null as absent, and print dumps the set
 * fields indented.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * A DistributionPoint of the CRLDistributionPoints extension. It consists of
 * three fields, each of which is optional: distributionPoint, reasons and
 * cRLIssuer.
 */
public class DistributionPoint extends Asn1Type {
   /**
    * Each field stays null when its element is absent; encode skips null fields, and decode leaves
    * them null when the tag is missing.
    */
   public DistributionPointName distributionPoint = null;
   public ReasonFlags reasons = null;
   public GeneralNames cRLIssuer = null;
   private static final long serialVersionUID = 55L;

    /**
     * Captions for print, filled once by the static block: index 0 heads the block, and 3, 2 and 1
     * label distributionPoint, reasons and cRLIssuer.
     */
    private static final String[] labels = new String[4];
    static {
        labels[0]      = unmask("");
        labels[1]      = unmask("");
        labels[2]      = unmask("");
        labels[3]      = unmask("");
        // Runs after the labels are filled and hands the shared CrlDistributionKeys.KEY to the
        // inherited static setKey.
        setKey(CrlDistributionKeys.KEY);
    }

    // Labels are stored masked; each char is XORed with a five-value cycling key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so position i uses the same value as i + 5;
            // index 7, for example, takes case 2.
            switch (i % 5) {
            case 0:
                mask = 43;
                break;
            case 1:
                mask = 4;
                break;
            case 2:
                mask = 32;
                break;
            case 3:
                mask = 80;
                break;
            default:
                mask = 73;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern() makes equal labels share one String instance.
        return new String(chars).intern();
    }

    public DistributionPoint() {
        init();
    } //--- DistributionPoint

    public DistributionPoint(
        DistributionPointName distributionPoint,
        ReasonFlags reasons,
        GeneralNames cRLIssuer) {
        // Any argument may be null to leave that optional field out; the references are stored as
        // given, so the caller's objects are shared.
        this.distributionPoint = distributionPoint;
        this.reasons = reasons;
        this.cRLIssuer = cRLIssuer;
    } //--- DistributionPoint

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
        {
        // With explicit true, the outer SEQUENCE tag is matched here and its length replaces len;
        // otherwise the caller has already read the tag, and len is the content length.
        if (explicit)
            len = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Clears values left by an earlier decode on the same instance, so an absent optional
        // element reads as null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        // [0] is context class (128) with the constructed bit (32); on a match, lenHolder receives
        // the element's content length.
        if (context.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
            // The byte counts before and after the inner decode give the bytes it consumed. For
            // example, 30 then 45 means 15, which must equal lenHolder.value unless that value is
            // -9999.
            int sublen2 = buffer.getByteCount();
            this.distributionPoint = new DistributionPointName() ;
            this.distributionPoint.decode(buffer, false, lenHolder.value);
            int sublen3 = buffer.getByteCount() - sublen2;
            if (sublen3 != lenHolder.value) {
                if (lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        // [1] is primitive (0), so ReasonFlags reads the raw content bytes directly.
        if (context.matchElemTag((short)128, (short)0, 1, lenHolder, true)) {
            int sublen2 = buffer.getByteCount();
            this.reasons = new ReasonFlags() ;
            this.reasons.decode(buffer, false, lenHolder.value);
            int sublen3 = buffer.getByteCount() - sublen2;
            if (sublen3 != lenHolder.value) {
                if (lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        // [2] is constructed like [0], and the same consumed-length check follows.
        if (context.matchElemTag((short)128, (short)32, 2, lenHolder, true)) {
            int sublen2 = buffer.getByteCount();
            this.cRLIssuer = new GeneralNames() ;
            this.cRLIssuer.decode(buffer, false, lenHolder.value);
            int sublen3 = buffer.getByteCount() - sublen2;
            if (sublen3 != lenHolder.value) {
                if (lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        // If content remains after the three slots and its tag is one of the known three, it
        // arrived out of order (for example [0] after [1]), and decoding fails. Other trailing
        // tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag fieldTag = buffer.peekTag();
            if (fieldTag.equals((short)128, (short)32, 0) ||
                fieldTag.equals((short)128, (short)0, 1) ||
                fieldTag.equals((short)128, (short)32, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    } //--- decode

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        {
        int size = 0;
        int elemLen;

        // Fields are written in reverse of the decode order, [2] then [1] then [0]. Each inner
        // encode returns its content length, which the tag and length header then wraps. Since
        // size starts at 0, the plain assignment here acts as +=.
        if (this.cRLIssuer != null) {
            elemLen = this.cRLIssuer.encode(buffer, false);
            size = elemLen + buffer.encodeTagAndLength((short)128, (short)32, 2, elemLen);
        }
        if (this.reasons != null) {
            elemLen = this.reasons.encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short)128, (short)0, 1,
                elemLen);
        }
        if (this.distributionPoint != null) {
            elemLen = this.distributionPoint.encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 0,
                elemLen);
        }
        // The SEQUENCE header is added only after all content is sized. For example, only reasons
        // with 2 content bytes gives 2 + 2 = 4, and explicit adds a 2-byte header for 6.
        if (explicit)
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        return (size);
    } //- encode

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DistributionPoint)) {
            return false;
        }
        DistributionPoint that = (DistributionPoint)o;

        // Each field matches only when both sides are null or the non-null side's equals accepts
        // the other's value.
        if (this.distributionPoint == null) {
            if (that.distributionPoint != null) {
                return false;
            }
        } else {
            if (!this.distributionPoint.equals(that.distributionPoint)) {
                return false;
            }
        }

        if (this.reasons == null) {
            if (that.reasons != null) {
                return false;
            }
        } else {
            if (!this.reasons.equals(that.reasons)) {
                return false;
            }
        }

        if (this.cRLIssuer == null) {
            if (that.cRLIssuer != null) {
                return false;
            }
        } else {
            if (!this.cRLIssuer.equals(that.cRLIssuer)) {
                return false;
            }
        }

        return true;
    } //--- equals

    @Override
    public int hashCode() {
        // Null fields are skipped rather than folded in as zero, so a single set field with hash h
        // yields 31 + h whichever of the three it is.
        int retval = 1; // Initial value

        if (this.distributionPoint != null) {
            retval = 31 * retval + this.distributionPoint.hashCode();
        }

        if (this.reasons != null) {
            retval = 31 * retval + this.reasons.hashCode();
        }

        if (this.cRLIssuer != null) {
            retval = 31 * retval + this.cRLIssuer.hashCode();
        }

        return retval;
    } //--- hashCode

    /**
     * Both the no-argument constructor and decode rely on this reset, so every field starts null
     * before anything is filled.
     */
    public void init() {
        this.distributionPoint = null;
        this.reasons = null;
        this.cRLIssuer = null;
    } //--- init

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        // The header line uses labels[0]. Each set field then prints one level deeper under its
        // own label, and a blank line at this level closes the block.
        out.println(varName + labels[0]);
        if (this.distributionPoint != null)
            this.distributionPoint.print(out, labels[3], level + 1);
        if (this.reasons != null)
            this.reasons.print(out, labels[2], level + 1);
        if (this.cRLIssuer != null)
            this.cRLIssuer.print(out, labels[1], level + 1);
        indent(out, level);
        out.println("");
    } //--- print

} //--- DistributionPoint
