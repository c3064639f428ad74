/*
 * Holds the to-be-signed body of an X.509 certificate as an ASN.1 SEQUENCE and converts it to and
 * from BER. decode first resets the fields through init, then reads the elements front to back in
 * schema order. It throws when a required element is missing, a wrapped length disagrees with the
 * bytes consumed, or an element tag shows up out of order. encode works last to first, because
 * each element's tag and length are written after its content, and returns the total byte count. A
 * static block builds the label table at class load; error messages and print use those labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <code>
 * 
 * TBSCertificate ::= SEQUENCE {
 *    version         [0]  Version DEFAULT v1,
 *    serialNumber         CertificateSerialNumber,
 *    signature            AlgorithmIdentifier,
 *    issuer               Name,
 *    validity             Validity,
 *    subject              Name,
 *    subjectPublicKeyInfo SubjectPublicKeyInfo,
 *    issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *    subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *    extensions      [3]  Extensions OPTIONAL
 *    }
 * </code>
 */
@SuppressWarnings({"ALL", "RedundantCast"})
public class TBSCertificate extends Asn1Type {

	// Label table built once by the static block; decode, encode and print pick entries by fixed
	// index, so the order of the masked array must not change.
	private final static String[] fieldLabels;

    // Set to Version(0) by init and by the six-argument constructor; encode leaves it out whenever
    // it is null or equals 0, matching the schema DEFAULT.
    public Version version;
    public com.solnero.asn1j.runtime.Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signature;
    public Name issuer;
    public Validity validity;
    public Name subject;
    public SubjectPublicKeyInfo subjectPublicKeyInfo;
    // Optional elements: null means absent, so encode skips them and decode leaves them null when
    // their tags are not found.
    public com.solnero.asn1j.runtime.Asn1BitString issuerUniqueID;
    public com.solnero.asn1j.runtime.Asn1BitString subjectUniqueID;
    public Extensions extensions;

	static {
		// Labels are stored masked and unmasked once at class load
		String[] masked = {
		    "KVa\\V[W",
		    "KFq_RTmv[Q]Q",
		    "KVa\\V[WSCQTJ`}VAjmP\\",
		    "QPpCVJ",
		    "NBo_WQWz",
		    "KJdXRLVqS",
		    "][wS]KJlX@",
		    "KFq_RTmv[Q]Q",
		    "KVa\\V[WSCQTJ`}VAjmP\\",
		    "KJdXRLVqS",
		    "KVa\\V[WVXZIVf\u007fw",
		    "QPpCVJvm_BMFJr",
		    "QPpCVJ",
		    "NBo_WQWz",
		    "KVa\\V[W",
		    "\u0018X",
		    "NFqEZWM",
		    "KJdXRLVqS",
		    "QPpCVJ",
		    "KVa\\V[W",
		    "KFq_RTmv[Q]Q",
		    "KVa\\V[WSCQTJ`}VAjmP\\",
		    "NBo_WQWz"
		};
		// Each entry is unmasked independently, so the resulting table has the same length and
		// order as the masked array.
		String[] labels = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			labels[n] = unmask(masked[n]);
		}
		fieldLabels = labels;
		setKey(KeyHolder.key);
	}

	// XORs each character with a value picked by its index mod 5 from the cycle 56, 35, 3, 54, 51;
	// for example index 6 gives 6 % 5 = 1 and an XOR with 35. XOR undoes itself, so running the
	// same cycle again restores the input. The result is interned, so labels that repeat in the
	// table share one instance.
	private static String unmask(String s) {
		char[] cs = s.toCharArray();
		for (int n = 0; n < cs.length; n++) {
			int k = n % 5;
			cs[n] ^= k == 0 ? 56 : k == 1 ? 35 : k == 2 ? 3 : k == 3 ? 54 : 51;
		}
		return new String(cs).intern();
	}

	/**
	 * Default constructor.
	 */
	public TBSCertificate() {
	    super();
	    // init sets version to 0 and all other fields to null, the same state decode starts from.
	    init();
	}

	/** 
	 * Constructor taking the version as a number.
	 */
	public TBSCertificate(long version,  
	                      com.solnero.asn1j.runtime.Asn1BigInteger serialNumber,  
	                      AlgorithmIdentifier signature,  
	                      Name issuer,  
	                      Validity validity,  
	                      Name subject,  
	                      SubjectPublicKeyInfo subjectPublicKeyInfo,  
	                      com.solnero.asn1j.runtime.Asn1BitString issuerUniqueID,  
	                      com.solnero.asn1j.runtime.Asn1BitString subjectUniqueID,  
	                      Extensions extensions
	) {
        super();
	    // Wraps the plain number in a Version. The remaining arguments are stored as given, nulls
	    // included, and init is not called. A null required field only fails later, when encode
	    // throws.
	    this.version = new Version(version);
	    this.serialNumber = serialNumber; 
	    this.signature = signature; 
	    this.issuer = issuer; 
	    this.validity = validity; 
	    this.subject = subject; 
	    this.subjectPublicKeyInfo = subjectPublicKeyInfo; 
	    this.issuerUniqueID = issuerUniqueID; 
	    this.subjectUniqueID = subjectUniqueID; 
	    this.extensions = extensions; 
	}

	// Constructor for the six required elements only: version is fixed at 0 and the three optional
	// fields keep Java's default null.
	public TBSCertificate(com.solnero.asn1j.runtime.Asn1BigInteger serialNumber,
	                      AlgorithmIdentifier signature,
	                      Name issuer,
	                      Validity validity,
	                      Name subject,
	                      SubjectPublicKeyInfo subjectPublicKeyInfo)
	{
        super();
		this.version = new Version(0L);
		this.serialNumber = serialNumber;
		this.signature = signature;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.subjectPublicKeyInfo = subjectPublicKeyInfo;
	}

	/** 
	 * Constructor for type with all elements.
	 */
	public TBSCertificate(Version version,
	                      com.solnero.asn1j.runtime.Asn1BigInteger serialNumber,  
	                      AlgorithmIdentifier signature,  
	                      Name issuer,  
	                      Validity validity,  
	                      Name subject,  
	                      SubjectPublicKeyInfo subjectPublicKeyInfo,  
	                      com.solnero.asn1j.runtime.Asn1BitString issuerUniqueID,  
	                      com.solnero.asn1j.runtime.Asn1BitString subjectUniqueID,
	                      Extensions extensions) {

        super();
        // The Version object is stored as given; a null here makes encode omit the version
        // element, the same as a value of 0.
        this.version = version;
	    this.serialNumber = serialNumber; 
	    this.signature = signature; 
	    this.issuer = issuer; 
	    this.validity = validity; 
	    this.subject = subject; 
	    this.subjectPublicKeyInfo = subjectPublicKeyInfo; 
	    this.issuerUniqueID = issuerUniqueID; 
	    this.subjectUniqueID = subjectUniqueID; 
	    this.extensions = extensions; 
	}

	// With explicit true, the outer universal SEQUENCE tag is matched and its length taken from
	// the buffer; otherwise the caller has already consumed the tag and passes the content length
	// as implicitLen.
	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, 
	                   boolean explicit, int implicitLen)
	{
		Asn1BerDecodeContext context;
		Asn1Tag tag;
		IntHolder vlen = new IntHolder();
	
		int explicitLen;
		int startPos;

	    if (explicit) {
		   explicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
	    }
	    else {
		   explicitLen = implicitLen;
	    }

		// Clearing the fields first stops a reused instance from keeping optional elements of an
		// earlier decode; an absent version stays at its default of 0.
		init ();

		context = new Asn1BerDecodeContext (buffer, explicitLen);

		// Version sits under context-specific constructed tag [0] (class 128, form 32) and is
		// optional, as the last argument true shows. The inner Version reads its own tag;
		// afterwards the bytes consumed must equal vlen, and this check is skipped only when
		// vlen.value is -9999.
		if (context.matchElemTag ((short)128, (short)(32), 0, vlen, 
		                          true)) {
			startPos = buffer.getByteCount ();
	        version = new Version();
			version.decode (buffer, true, vlen.value);

			if ((buffer.getByteCount ()-startPos) != vlen.value &&
			        	vlen.value != -9999 )
			    		    throw new Asn1InvalidLengthException();
		}

		// Required elements use universal class 0: tag 2 is INTEGER and tag 16 a constructed
		// SEQUENCE. When one is missing, Asn1MissingRequiredException is thrown with an entry from
		// the label table.
		if (context.matchElemTag ((short)0, (short)(0), 2, vlen, 
		                          false)) {
			serialNumber = new com.solnero.asn1j.runtime.Asn1BigInteger();
			serialNumber.decode (buffer, true, vlen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(buffer, fieldLabels[20]);
		}

		if (context.matchElemTag ((short)0, (short)(32), 16, vlen, 
		                          false)) {
			signature = new AlgorithmIdentifier();
			signature.decode (buffer, true, vlen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(buffer, fieldLabels[17]);
		}

		// signature, issuer, validity, subject and subjectPublicKeyInfo all match universal tag
		// 16, so they are told apart only by position; reordering these blocks would put bytes
		// into the wrong fields.
		if (context.matchElemTag ((short)0, (short)(32), 16, vlen, 
		                          false)) {
			issuer = new Name();
			issuer.decode (buffer, true, vlen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(buffer, fieldLabels[18]);
		}

		if (context.matchElemTag ((short)0, (short)(32), 16, vlen, 
		                          false)) {
			validity = new Validity();
			validity.decode (buffer, true, vlen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(buffer, fieldLabels[22]);
		}

		if (context.matchElemTag ((short)0, (short)(32), 16, vlen, 
		                          false)) {
			subject = new Name();
			subject.decode (buffer, true, vlen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(buffer, fieldLabels[19]);
		}

		if (context.matchElemTag ((short)0, (short)(32), 16, vlen, 
		                          false)) {
			subjectPublicKeyInfo = new SubjectPublicKeyInfo();
			subjectPublicKeyInfo.decode (buffer, true, vlen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(buffer, fieldLabels[21]);
		}

		// The IMPLICIT [1] tag replaces the BIT STRING tag, so the value is decoded with explicit
		// false and vlen as its content length.
		if (context.matchElemTag ((short)(128), (short)(0), 1, vlen,
		                       true)) {
			issuerUniqueID = new com.solnero.asn1j.runtime.Asn1BitString();
			issuerUniqueID.decode (buffer, false, vlen.value);
		}

		// Same as issuerUniqueID but under context tag [2]; both are optional and primitive, as
		// form 0 shows.
		if (context.matchElemTag ((short)(128), (short)(0), 2, vlen,
		                       true)) {
			subjectUniqueID = new com.solnero.asn1j.runtime.Asn1BitString();
			subjectUniqueID.decode (buffer, false, vlen.value);
		}

		// Extensions sits inside an explicit constructed [3] wrapper: the inner element reads its
		// own tag, then the wrapper length is checked just as for version.
		if (context.matchElemTag ((short)128, (short)(32), 3, vlen, 
		                          true)) {
			startPos = buffer.getByteCount ();
			extensions = new Extensions();
			extensions.decode (buffer, true, vlen.value);

			if ((buffer.getByteCount ()-startPos) != vlen.value &&
			        		vlen.value != -9999 )
				    		throw new Asn1InvalidLengthException();
		}

		// When bytes are left in this sequence and the next tag belongs to one of its elements,
		// that element was out of order or repeated, so Asn1SeqOrderException is thrown; other
		// tags are not rejected here.
		if (!context.expired()) {
			tag = buffer.peekTag();
			if (tag.equals((short)128, (short)(32), 0) ||
		     	   tag.equals((short)0, (short)(0), 2) ||
		     	   tag.equals((short)0, (short)(32), 16) ||
		  	       tag.equals((short)128, (short)(0), 1) ||
		  	       tag.equals((short)128, (short)(0), 2) ||
		  	       tag.equals((short)128, (short)(32), 3)
			) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	// Requires all six required fields to be non-null, otherwise throws
	// Asn1MissingRequiredException. Elements are written in reverse schema order so the finished
	// bytes read front to back in schema order.
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int explicitLen = 0;

		if (extensions != null) {
			int size = extensions.encode (buffer, true);
			// The tag and length come after the content because each one is written in front of
			// bytes already in the buffer, and size must already be known to set the length.
			size += buffer.encodeTagAndLength((short)(128), (short)(32), 3, size);
			explicitLen += size;
		}

		if (subjectUniqueID != null) {
			// explicit false leaves out the BIT STRING tag; the [2] tag added next replaces it,
			// mirroring the IMPLICIT decode.
			int size = subjectUniqueID.encode (buffer, false);
			size += buffer.encodeTagAndLength((short)(128), (short)(0), 2, size);
			explicitLen += size;
		}

		if (issuerUniqueID != null) {
			int size = issuerUniqueID.encode (buffer, false);
			size += buffer.encodeTagAndLength((short)(128), (short)(0), 1, size);
			explicitLen += size;
		}

		// Required elements encode with their own tags (explicit true) and need no wrapper; the
		// returned size adds directly to the running total.
		if (subjectPublicKeyInfo != null) {
			explicitLen += subjectPublicKeyInfo.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException
				(fieldLabels[2]);
		}

		if (subject != null) {
			explicitLen += subject.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException
				(fieldLabels[0]);
		}

		if (validity != null) {
			explicitLen += validity.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException
				(fieldLabels[4]);
		}

		if (issuer != null) {
			explicitLen += issuer.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException
				(fieldLabels[3]);
		}

		if (signature != null) {
			explicitLen += signature.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException
				(fieldLabels[5]);
		}

		if (serialNumber != null) {
			explicitLen += serialNumber.encode (buffer, true);
		}
		else {
			throw new Asn1MissingRequiredException
				(fieldLabels[1]);
		}

		// Version 0 or null writes nothing. Any other value, say 2, writes the encoded Version
		// followed by a constructed [0] wrapper whose length is that encoding's size.
		if (version != null && !version.equals(0L)){
			int size = version.encode (buffer, true);
			size += buffer.encodeTagAndLength((short)128, (short)32, 0, size);
			explicitLen += size;
		}

		if (explicit) {
		  // The outer SEQUENCE tag wraps the total of all element sizes; when explicit is false
		  // the caller must supply its own tag, and the returned length covers only the content.
		  explicitLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);
		}

		return explicitLen;
	}
	 // Resets to the empty state: version 0 and every other field null. The default constructor
	 // and decode both call it.
	 public void init ()
	  {

	    version = new Version(0L);
		serialNumber = null;
		signature = null;
		issuer = null;
		validity = null;
		subject = null;
		subjectPublicKeyInfo = null;
		issuerUniqueID = null;
		subjectUniqueID = null;
		extensions = null;

	  }

	  // Prints a header line made of varName and a label, then each non-null field one level
	  // deeper in schema order, then a closing brace at the starting level; absent fields print
	  // nothing.
	  @Override
	  public void print (PrintStream out, String varName, int level)
	  {
	    indent (out, level);
	    out.println (varName + fieldLabels[15]);

	    if (version != null) {
		  version.print (out, fieldLabels[16], level+1);
	    }

	    if (serialNumber != null) {
		  serialNumber.print (out, fieldLabels[7], level+1);
	    }

	    if (signature != null) {
		  signature.print (out, fieldLabels[9], level+1);
	    }

	    if (issuer != null) {
		  issuer.print (out, fieldLabels[12], level+1);
	    }

	    if (validity != null) {
		  validity.print (out, fieldLabels[13], level+1);
	    }

	    if (subject != null) {
		  subject.print (out, fieldLabels[14], level+1);
	    }

	    if (subjectPublicKeyInfo != null) {
		  subjectPublicKeyInfo.print (out, fieldLabels[8], level+1);
	    }

	    if (issuerUniqueID != null) {
		  issuerUniqueID.print (out, fieldLabels[11], level+1);
	    }

	    if (subjectUniqueID != null) {
		  subjectUniqueID.print (out, fieldLabels[10], level+1);
	    }

	    if (extensions != null) {
		  extensions.print (out, fieldLabels[6], level+1);
	    }

	    indent (out, level); out.println ("}");
	  }


    // Compares all ten fields in schema order: a null field equals only a null field, otherwise
    // the field's own equals decides, and the first difference returns false.
    @Override
    public boolean equals(Object other){
        if(this == other) return true;

        if(!(other instanceof TBSCertificate)) return false;

        TBSCertificate casted = (TBSCertificate) other;

        if(version == null){
            if(casted.version != null)
                return false;
        }else
            if(!version.equals(casted.version))
                return false;

        if(serialNumber == null){
            if(casted.serialNumber!= null)
                return false;
        }else
            if(!serialNumber.equals(casted.serialNumber))
                return false;

        if(signature == null){
            if(casted.signature!= null)
                return false;
        }else
            if(!signature.equals(casted.signature))
                return false;

         if(issuer == null){
            if(casted.issuer!= null)
                return false;
        }else
            if(!issuer.equals(casted.issuer))
                return false;

         if(validity == null){
            if(casted.validity!= null)
                return false;
        }else
            if(!validity.equals(casted.validity))
                return false;

         if(subject == null){
            if(casted.subject!= null)
                return false;
        }else
            if(!subject.equals(casted.subject))
                return false;

         if(subjectPublicKeyInfo == null){
            if(casted.subjectPublicKeyInfo!= null)
                return false;
        }else
            if(!subjectPublicKeyInfo.equals(casted.subjectPublicKeyInfo))
                return false;

         if(issuerUniqueID == null){
            if(casted.issuerUniqueID!= null)
                return false;
        }else
            if(!issuerUniqueID.equals(casted.issuerUniqueID))
                return false;

         if(subjectUniqueID == null){
            if(casted.subjectUniqueID!= null)
                return false;
        }else
            if(!subjectUniqueID.equals(casted.subjectUniqueID))
                return false;

         if(extensions == null){
            if(casted.extensions!= null)
                return false;
        }else
            if(!extensions.equals(casted.extensions))
                return false;
        return true;
    }

    // Folds each non-null field in with the usual multiply-by-31 step and skips nulls entirely;
    // with only version set the result is 31 + version.hashCode(). Objects that are equal share
    // the same null pattern, so they hash alike.
    @Override
    public int hashCode(){
        int result  = 1;

        if(version != null)
            result = 31 * result + version.hashCode();

        if(serialNumber != null)
            result = 31 * result + serialNumber.hashCode();

        if(signature != null)
            result = 31 * result + signature.hashCode();

        if(issuer != null)
            result = 31 * result + issuer.hashCode();

        if(validity != null)
            result = 31 * result + validity.hashCode();

        if(subject != null)
            result = 31 * result + subject.hashCode();

        if(subjectPublicKeyInfo != null)
            result = 31 * result + subjectPublicKeyInfo.hashCode();

        if(issuerUniqueID != null)
            result = 31 * result + issuerUniqueID.hashCode();

        if(subjectUniqueID != null)
            result = 31 * result + subjectUniqueID.hashCode();

        if(extensions != null)
            result = 31 * result + extensions.hashCode();

        return result;
    }

    private static final long serialVersionUID = 55;
}
