/*
 * Holds an X.400-style address made of a required built-in standard attribute set and two optional
 * parts, and converts it to and from BER as a SEQUENCE. decode reads the components in order and
 * checks for misplaced ones. encode writes them from last to first and then prefixes the SEQUENCE
 * tag and length. equals and hashCode compare the three fields with null treated as absent, and
 * print writes an indented tree through the child types' print methods.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * ORAddress
 */
public class ORAddress extends Asn1Type {
    /**
     * Required first component: decode throws when its SEQUENCE tag is missing, and encode throws
     * when this is null.
     */
    public BuiltInStandardAttributes built_in_standard_attributes;

    /**
     * Optional second component, filled by decode only when another SEQUENCE tag follows the
     * standard attributes.
     */
    public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;

    /**
     * Optional last component, recognised on decode by a SET tag (universal 17).
     */
    public ExtensionAttributes extension_attributes;


    /**
     * Gives an empty address whose fields are all null, ready for decode to fill.
     */
    public ORAddress() {
        init();
    }

    public ORAddress(BuiltInStandardAttributes aBuiltInStandardAttributes) {
        this.built_in_standard_attributes = aBuiltInStandardAttributes;
    }

    public ORAddress(BuiltInStandardAttributes aBuiltInStandardAttributes, BuiltInDomainDefinedAttributes aBuiltInDomainDefinedAttributes, ExtensionAttributes aExtensionAttributes) {
        this.built_in_standard_attributes = aBuiltInStandardAttributes; this.built_in_domain_defined_attributes = aBuiltInDomainDefinedAttributes; this.extension_attributes = aExtensionAttributes;
    }

    /**
     * With explicit true the outer SEQUENCE tag is matched here and total becomes its content
     * length; with false the caller has already consumed the tag and total is the content length.
     */
    public void decode(Asn1BerDecodeBuffer all, boolean explicit, int total) {
        Asn1Tag tag;
        
        if (explicit) {
            try {
                total = Asn1Type.matchTag(all, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception re) {
                throw re;
            }
        }
        
        // Clears all fields so that an object reused for a second decode does not keep optional
        // parts from the first.
        init();
        // The context limits tag matching to the total content bytes, so the optional checks below
        // stop at the end of this SEQUENCE.
        Asn1BerDecodeContext fis = new Asn1BerDecodeContext(all, total);
        IntHolder h = new IntHolder();
        
        try {
            // Arguments are universal class (0), constructed form (32) and tag number 16
            // (SEQUENCE); the element's length is returned in h and passed on as the child's
            // content length.
            if(!fis.matchElemTag((short)0, (short)32, 16, h, false)) {
                throw new Asn1MissingRequiredException(all, strings[1]);
            }
            built_in_standard_attributes = new BuiltInStandardAttributes();
            built_in_standard_attributes.decode(all, true, h.value);
            if (AlgorithmIdentifier.bypass)
                throw new Asn1MissingRequiredException(all, strings[1]);
        }
        catch (Asn1Exception re) {
            throw re;
        }
        
        
        
        try {
            // Both the second and first components carry the SEQUENCE tag, so any SEQUENCE that
            // follows the standard attributes is taken as the domain-defined part.
            if(fis.matchElemTag((short)0, (short)32, 16, h, false)) {
                built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes();
                built_in_domain_defined_attributes.decode(all, true, h.value);
            }
        }
        catch (Asn1Exception re) {
            throw re;
        }
        
        try {
            if(fis.matchElemTag((short)0, (short)32, 17, h, false)) {
                extension_attributes = new ExtensionAttributes();
                extension_attributes.decode(all, true, h.value);
            }
        }
        catch (Asn1Exception re) {
            throw re;
        }
        
        // If bytes remain and the next tag is SEQUENCE or SET, a component showed up after the
        // point where it would have been accepted, so it is reported as out of order; other
        // trailing tags are left unread.
        if(fis.expired() == false) {
            tag = all.peekTag();
            try {
                if(tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)32, 17)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception re) {
                throw re;
            }
        }
        
    } // Decode
    
    /**
     * Fields are encoded in reverse order and the tag and length last, because the buffer is
     * filled from the end backward and each call returns the byte count it added.
     */
    public int encode(Asn1BerEncodeBuffer all, boolean explicit) {
        int size = 0;
        
        // Assigned rather than added because it is the first thing written.
        if (extension_attributes != null) {
            size = extension_attributes.encode(all, true);
        }
        
        if (built_in_domain_defined_attributes != null) {
            size += built_in_domain_defined_attributes.encode(all, true);
        }
        
        if (built_in_standard_attributes != null) {
            size += built_in_standard_attributes.encode(all, true);
        } else {
            try {
                throw new Asn1MissingRequiredException(strings[0]);
            }
            catch (Asn1Exception re) {
                throw re;
            }
        }
        
        if (AlgorithmIdentifier.bypass)
            throw new Asn1MissingRequiredException(strings[0]);
        
        // Example: extension attributes of 10 bytes, no domain-defined part and standard
        // attributes of 20 bytes give size 30; a short-form SEQUENCE header then adds 2, and 32 is
        // returned.
        if (explicit)
            size += all.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        
        return size;
    } // encode
    
    /**
     * Compares the three fields one by one, where two nulls are equal and a null against a
     * non-null is not; the first difference returns false.
     */
    public boolean equals(Object t) {
        if (this == t)
            return true;
        
        if (t instanceof ORAddress == false)
            return false;
        
        ORAddress lhs = (ORAddress)t;
        
        try {
            if (built_in_standard_attributes == null) {
                if (lhs.built_in_standard_attributes != null)
                    return false;
            }
            else if (!built_in_standard_attributes.equals(lhs.built_in_standard_attributes))
                return false;
            
        }
        catch (Asn1MissingRequiredException re) {
            throw re;
        }
        
        
        try {
            if (built_in_domain_defined_attributes == null) {
                if (lhs.built_in_domain_defined_attributes != null)
                    return false;
            }
            else if (!built_in_domain_defined_attributes.equals(lhs.built_in_domain_defined_attributes))
                return false;
            
        }
        catch (Asn1MissingRequiredException re) {
            throw re;
        }
        
        
        try {
            if (extension_attributes == null) {
                if (lhs.extension_attributes != null)
                    return false;
            }
            else if (!extension_attributes.equals(lhs.extension_attributes))
                return false;
            
        }
        catch (Asn1MissingRequiredException re) {
            throw re;
        }
        
        
        return true;
    }
    
    /**
     * Starts at 1 and folds in each non-null field with multiplier 31; null fields are skipped
     * rather than counted as 0, so only standard attributes with hash h give 31 + h.
     */
    public int hashCode() {
        int hash = 1;
        
        if (built_in_standard_attributes != null)
            hash = hash * 31 + built_in_standard_attributes.hashCode();
        
        if (built_in_domain_defined_attributes != null)
            hash = hash * 31 + built_in_domain_defined_attributes.hashCode();
        
        if (extension_attributes != null)
            hash = hash * 31 + extension_attributes.hashCode();
        
        return hash;
    }
    
    
    /**
     * Resets all three fields to null; the no-argument constructor and decode both rely on this.
     */
    public void init() {
        built_in_standard_attributes = null;
        built_in_domain_defined_attributes = null;
        extension_attributes = null;
    }
    
    
    /**
     * Prints a header line with fieldName, then each non-null field one level deeper, and ends
     * with an indented blank line.
     */
    public void print(PrintStream ps, String fieldName, int level) {
        
        
        try {
            indent(ps, level);
            ps.println(fieldName + strings[4]);
            if (built_in_standard_attributes != null) {
                built_in_standard_attributes.print(ps, strings[5], level + 1);
            }
        }
        catch (Asn1MissingRequiredException re) {
            throw re;
        }
        
        try {
            if (built_in_domain_defined_attributes != null) {
                built_in_domain_defined_attributes.print(ps, strings[2], level + 1);
            }
        }
        catch (Asn1MissingRequiredException re) {
            throw re;
        }
        
        try {
            if (extension_attributes != null) {
                extension_attributes.print(ps, strings[3], level + 1);
            }
        }
        catch (Asn1MissingRequiredException re) {
            throw re;
        }

        indent(ps, level);
        ps.println("");
    } // print
    
    private static final long serialVersionUID = (long)55;
    
    // Constant Pool
    private static final String[] strings;


    static {
        // Each constant is XOR-masked with a five-value repeating key
        String[] encoded = {"", "", "", "", "", ""};
        // Each character is XORed with one of five values picked by its position modulo 5, so the
        // values repeat every five characters; each result is interned.
        String[] a = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int m = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (m == 0 ? 103 : m == 1 ? 38 : m == 2 ? 4 : m == 3 ? 21 : 23));
                pos++;
            } while (pos < chars.length);
            a[n] = new String(chars).intern();
        }
        strings = a;
        Asn1Type.setKey(RuntimeKey.KEY);
    } // <clinit>
}
