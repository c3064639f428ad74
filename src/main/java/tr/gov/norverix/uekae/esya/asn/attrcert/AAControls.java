/*
 * Represents an ASN.1 SEQUENCE with four optional components: a non-negative INTEGER path length,
 * permitted and excluded AttrSpec values under context tags [0] and [1], and a BOOLEAN that
 * defaults to true. decode reads the components in that order, matching each tag in turn, and
 * rejects a known tag that turns up out of place. encode writes them in reverse, putting each
 * header after its content. The static block fills labels, which supplies the constraint error
 * texts and the print captions, and it registers the runtime key once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * The field order here is the wire order that decode reads, and the reverse of the order encode
 * writes.
 */
@SuppressWarnings({"all"})
public class AAControls extends Asn1Type {

  private final static long serialVersionUID = 55L;

  // It must be zero or more: decode rejects a negative value with labels[1] and encode with
  // labels[0], each through Asn1ConsVioException.
  public Asn1Integer pathLenConstraint;
  // It is carried under context tag [0] with an implicit, constructed header; null means the
  // element is absent.
  public AttrSpec permittedAttrs;
  public AttrSpec excludedAttrs;
  // After decode this is never null, because init sets it to true and decode replaces it only when
  // a BOOLEAN is present.
  public Asn1Boolean permitUnSpecified;

  // Indices 0 and 1 are the error texts for encode and decode, 2 is the print header, and 3 to 6
  // are the per-field print captions.
  private static final String labels[];
  // decodes the seven label strings with a rotating XOR key, then registers the runtime key
  static
  {
  String s[] = new String[7];
  // i drives a state machine: starting at -1 sends the first pass to default, which stores s[0]
  // and moves to i=0. Each case then stores s[j] and advances i and j, until case 5 stores s[6]
  // and leaves the labelled loop, so seven passes fill s[0] to s[6] in order.
  int i = -1;
  String s1 = "";
  int j = 0;
  decoding:
  do
  {
   	char ac[] = s1.toCharArray();
   	for(int k = 0; k < ac.length; k++)
   	{
   		int mod = k % 5;
   		// The key repeats every five characters: position k uses the entry for k % 5, so positions
   		// 0 and 5 share 13, and positions 1 and 6 share 108.
   		int key = mod == 0 ? 13 : mod == 1 ? 108 : mod == 2 ? 17 : mod == 3 ? 70 : 43;
   		ac[k] = (char)(ac[k] ^ key);
   	}

    String s2 = (new String(ac)).intern();
    switch(i)
    {
    case 4: 
    	s[j] = s2;
    	s1 = "";
    	i = 5;
    	j = 6;
    	break;
    case 5: 
    	s[j] = s2;
    	break decoding;
    default: 
    	s[j] = s2;
    	s1 = "";
    	i = 0;
    	j = 1;
    	break;
    case 0: 
    	s[j] = s2;
    	s1 = "";
    	i = 1;
    	j = 2;
    	break;
    case 1: 
    	s[j] = s2;
    	s1 = "";
    	i = 2;
    	j = 3;
    	break;
    case 2: 
    	s[j] = s2;
    	s1 = "";
    	i = 3;
    	j = 4;
    	break;
    case 3: 
    	s[j] = s2;
    	s1 = "";
    	i = 4;
    	j = 5;
    	break;    	
    }
  } while(true);
  labels = s;
  // This runs once, when the class is first initialised, before any instance can be built or
  // decoded.
  Asn1Type.setKey(KeyConstants.key);
  }

  public AAControls() {
    // init sets permitUnSpecified to true, which is the value encode leaves out.
    init();
  }

  public AAControls(long pathLenConstraint, AttrSpec permittedAttrs, AttrSpec excludedAttrs, 
		            boolean permitUnSpecified) {
    // The primitives are wrapped; the AttrSpec arguments are stored as the same references, so
    // later changes to those objects show up here.
    this.pathLenConstraint = new Asn1Integer(pathLenConstraint);
    this.permittedAttrs = permittedAttrs;
    this.excludedAttrs = excludedAttrs;
    this.permitUnSpecified = new Asn1Boolean(permitUnSpecified);
  }

  public AAControls(Asn1Integer pathLenConstraint, AttrSpec permittedAttrs,
                    AttrSpec excludedAttrs, Asn1Boolean permitUnSpecified) {
    this.pathLenConstraint = pathLenConstraint;
    this.permittedAttrs = permittedAttrs;
    this.excludedAttrs = excludedAttrs;
    this.permitUnSpecified = permitUnSpecified;
  }

  public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer  buf,
                     boolean explicit, int expLen)
   {
     int elemLen;
     int totalLen;

     // With explicit false, the caller has already consumed the SEQUENCE header and passes its
     // content length in expLen.
     elemLen = expLen;
     
     if(explicit) {
       totalLen = Asn1Type.matchTag(buf, Asn1Tag.SEQUENCE);
       elemLen = totalLen;
     }

     // Resetting first stops values from an earlier decode on this object from surviving when an
     // optional element is missing.
     init();

     Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, elemLen);
     IntHolder val = new IntHolder ();
     // Universal class, primitive, tag 2 is INTEGER; if the next tag differs, the component counts
     // as absent and the next check runs.
     if(context.matchElemTag((short)0, (short)0x0, (int)2, val, false)) {
       pathLenConstraint = new Asn1Integer();
       pathLenConstraint.decode(buf, true, val.value);

       if (pathLenConstraint.value < 0) {
         throw new Asn1ConsVioException(labels[1], pathLenConstraint.value);
       }
     }
     // 0x80 is the context-specific class and 0x20 the constructed flag, so this matches [0]; the
     // AttrSpec is decoded implicitly, with the length taken from that header.
     if(context.matchElemTag((short)0x80, (short)0x20, (int)0, val, true)) {
       int length1;
       int length2;
       length1 = buf.getByteCount();
       permittedAttrs = new AttrSpec();
       permittedAttrs.decode(buf, false, val.value);

       // The bytes consumed by the inner decode must equal the length in the [0] header, unless
       // val.value is -9999, in which case no comparison is made.
       length2 = buf.getByteCount() - length1;
       if (length2 != val.value && val.value != -9999) throw new Asn1InvalidLengthException();
     }
     if(context.matchElemTag((short)0x80, (short)0x20, (int)1, val, true)) {
       int length1;
       int length2;
       length1 = buf.getByteCount();
       excludedAttrs = new AttrSpec();
       excludedAttrs.decode(buf, false, val.value);

       length2 = buf.getByteCount() - length1;
       if (length2 != val.value && val.value != -9999) throw new Asn1InvalidLengthException();
     }
     // Tag 1 of the universal class is BOOLEAN.
     if(context.matchElemTag((short)0, (short)0x0, (int)1, val, false)) {
       permitUnSpecified = new Asn1Boolean();
       permitUnSpecified.decode(buf, true, val.value);
     }
     // For example, take content [1] then [0]: the INTEGER and [0] checks fail, [1] matches,
     // BOOLEAN fails, and the peeked [0] is one of the four known tags, so Asn1SeqOrderException
     // is thrown. An unrelated trailing tag returns instead.
     if (!context.expired())
     {
       Asn1Tag anAsn1Tag = buf.peekTag();
       if (!anAsn1Tag.equals((short)0, (short)0, 2) && 
    	   !anAsn1Tag.equals((short)128, (short)32, 0) && 
    	   !anAsn1Tag.equals((short)128, (short)32, 1) && 
    	   !anAsn1Tag.equals((short)0, (short)0, 1) ) 
       {
         return;
       }
       throw new Asn1SeqOrderException();
     }

  }

  public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer  buf,
                    boolean explicit)
   {
     // Components go in last first, each header after its content, so the finished buffer reads in
     // wire order.
     int bytesEncoded = 0;

     // A true value equals the default and is left out, so only false is written.
     if (permitUnSpecified != null && !permitUnSpecified.equals(true)) {
       bytesEncoded += permitUnSpecified.encode(buf, true);
     }
     if (excludedAttrs != null) {
	   // saveLen marks the count before this component, so bytesEncoded - saveLen is the AttrSpec
	   // content length: if that is 12 bytes, a [1] header with length 12 is written in front of
	   // it.
	   int saveLen = bytesEncoded;
       bytesEncoded += excludedAttrs.encode(buf, false);
       bytesEncoded += buf.encodeTagAndLength(
      		 (short)0x80, (short)0x20, (int)1,
      		  bytesEncoded - saveLen);

     }
     if (permittedAttrs != null) {
       int saveLen = bytesEncoded;
       bytesEncoded += permittedAttrs.encode(buf, false);
       bytesEncoded += buf.encodeTagAndLength(
      		 (short)0x80, (short)0x20, (int)0,
      		  bytesEncoded - saveLen);

     }
     if (pathLenConstraint != null) {
       // The check comes before this component is written, so an invalid value throws without
       // adding its bytes.
       if (pathLenConstraint.value < 0) {
         throw new Asn1ConsVioException(labels[0], pathLenConstraint.value);
       }
       bytesEncoded += pathLenConstraint.encode(buf, true);
     }
     // When explicit is true, the returned count includes this SEQUENCE header.
     if(explicit)
       bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

     return bytesEncoded;
   }

  public void init()
   {
     pathLenConstraint = null;
     permittedAttrs = null;
     excludedAttrs = null;
     // An absent BOOLEAN takes its default, true, rather than null.
     permitUnSpecified = new Asn1Boolean(true);
   }

  public void print(PrintStream out, String identifier, int level)
   {
     indent(out, level);
     // Children print one level deeper and absent components are skipped; the closing indent and
     // empty println end the block.
     out.println(identifier + labels[2]);
     if(pathLenConstraint != null)
       pathLenConstraint.print(out, labels[4], level + 1);
     if(permittedAttrs != null)
       permittedAttrs.print(out, labels[6], level + 1);
     if(excludedAttrs != null)
       excludedAttrs.print(out, labels[5], level + 1);
     if(permitUnSpecified != null)
       permitUnSpecified.print(out, labels[3], level + 1);
     indent(out, level);
     out.println("");
   }

  
}
