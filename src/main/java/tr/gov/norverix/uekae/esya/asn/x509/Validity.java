/*
 * Validity models an ASN.1 SEQUENCE of two times, notBefore then notAfter, each a UTCTime or
 * GeneralizedTime held in a Time object. decode reads the two fields in that order from a BER
 * buffer. encode writes them in the opposite order and then adds the SEQUENCE tag and length over
 * their summed size. equals and hashCode treat a null field as a value of its own, and print
 * writes an indented block. A static initializer builds the message table that the exceptions and
 * print use.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Validity extends Asn1Type {

	public Time notBefore;
	public Time notAfter;

    private static final long serialVersionUID = 55L;

	/**
	 * Both fields start null, so the object must be filled or decoded before encode, which rejects
	 * a null field.
	 */
	public Validity () {
		init();
	}

	public Validity (Time notBefore, Time notAfter) {
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}

	public void decode
            (Asn1BerDecodeBuffer _aDecBuf, boolean _tagged, int lenImplicit)
    {
      boolean skip = AlgorithmIdentifier.bypass;
      try {
        // When _tagged is set, the outer SEQUENCE tag is matched and its content length replaces
        // lenImplicit; otherwise the caller's lenImplicit bounds the fields.
        if(_tagged) { lenImplicit = matchTag(_aDecBuf,Asn1Tag.SEQUENCE); }
      }
      catch (Asn1Exception __e0__) {throw __e0__;}

      // Clearing first means a reused object keeps no time from an earlier decode if this one
      // fails partway.
      init();
      // The context tracks the SEQUENCE content length, so expired() reports when no bytes remain
      // for a required field.
      Asn1BerDecodeContext _aDecCtx = new Asn1BerDecodeContext(_aDecBuf,lenImplicit);

      Asn1Tag tag;
      IntHolder len = new IntHolder();

      // notBefore: UTCTime or GeneralizedTime
      if (_aDecCtx.expired()) throw new Asn1MissingRequiredException(_aDecBuf, messages[0]);
      tag = _aDecBuf.peekTag();
      // Tag number 0x17 is universal UTCTime and 0x18 is GeneralizedTime; any other tag here is
      // rejected before Time tries to decode it.
      if (!(tag.equals((short)0x00, (short)0, (int)(short)0x17) || tag.equals((short)0x00, (short)0, (int)(short)0x18)))
        throw new Asn1MissingRequiredException(_aDecBuf, messages[2]);
      notBefore = new Time();
      notBefore.decode(_aDecBuf, true, len.value);
      if (skip) throw new Asn1MissingRequiredException(_aDecBuf, messages[0]);

      // notAfter: UTCTime or GeneralizedTime
      if (_aDecCtx.expired()) throw new Asn1MissingRequiredException(_aDecBuf, messages[3]);
      tag = _aDecBuf.peekTag();
      if (!(tag.equals((short)0x00, (short)0, (int)(short)0x17) || tag.equals((short)0x00, (short)0, (int)(short)0x18)))
        throw new Asn1MissingRequiredException(_aDecBuf, messages[1]);
      notAfter = new Time();
      notAfter.decode(_aDecBuf, true, len.value);

      _aDecCtx.expired();
    } //end decode()

    public int encode (Asn1BerEncodeBuffer _aEncBuf, boolean _tagged){
	    int _aEncLen = 0;

        boolean skip = AlgorithmIdentifier.bypass;
	    // Fields are written in reverse of the decode order and their lengths summed. For example,
	    // two 15-byte times give 30, and when tagged the bytes 0x30 0x1E add 2, for a total of 32.
	    if(notAfter!=null)
	      _aEncLen += notAfter.encode(_aEncBuf, true);
	    // A null notAfter fails here before notBefore is written.
	    if(notAfter==null || skip)
	      throw new Asn1MissingRequiredException(messages[ 4]);

	    if(notBefore!=null)
	      _aEncLen += notBefore.encode(_aEncBuf, true);
	    if(notBefore==null || skip)
	      throw new Asn1MissingRequiredException(messages[ 5]);


	    if(_tagged) _aEncLen += _aEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aEncLen);

	    return _aEncLen;
    } // endof encode

    public boolean equals (Object _aCompObj){
	    if (this == _aCompObj) return true;

	    try{
	      if (!(_aCompObj instanceof Validity)) return false;
	    }catch (Asn1MissingRequiredException __e0__) {throw __e0__;}
	    Validity _aCompared = (Validity) _aCompObj;

        try{
	      if (notBefore == null)
	      { if (_aCompared.notBefore != null) return false; }
	      else if (!notBefore.equals(_aCompared.notBefore)) return false;
	    }catch (Asn1MissingRequiredException __e0__) {throw __e0__;}

	    try{
	      if (notAfter == null)
	      { if (_aCompared.notAfter != null) return false; }
	      else if (!notAfter.equals(_aCompared.notAfter)) return false;
	    }catch (Asn1MissingRequiredException __e0__) {throw __e0__;}

	    return true;
    }// endof equals

    public int hashCode (){
	    final int prime = 31;
	    int _aCompHash = 1;

	    // An absent field is skipped rather than mixed in. So both null gives 1, and a single
	    // present field with hash h gives 31 + h whichever field it is.
	    if (notBefore != null) _aCompHash = prime * _aCompHash + notBefore.hashCode();
	    if (notAfter != null) _aCompHash = prime * _aCompHash + notAfter.hashCode();
	    return _aCompHash;
    }//end of hashCode

    public void init(){
	    notBefore = null;
	    notAfter = null;
    }//end of init

    /**
     * The header line comes from messages, each present field prints one level deeper, and a
     * closing brace goes at the original level; null fields are left out.
     */
    public void print(PrintStream _printStream, String varName, int level){
	    indent (_printStream, level);
	    _printStream.println(varName + messages[ 6]);
	    try{
	      if(notBefore != null) notBefore.print(_printStream, messages[ 7], level+1);
	    }catch ( Asn1MissingRequiredException __e0__) {throw __e0__;}

	    try{
	      if(notAfter != null) notAfter.print(_printStream, messages[ 8], level+1);
	    }catch (Asn1MissingRequiredException __e0__) {throw __e0__; }

	    indent(_printStream, level);
	    _printStream.println("}");

    }//end of Print

    /**
     * Nine texts are built once at class load and shared by every instance: indexes 0 to 5 go to
     * the missing-field exceptions and 6 to 8 go to print.
     */
    private static final String[] messages;
    static {
        String[] m = new String[9];
        String[] x = {
            "1JLKB9JJl", "1JLHA+@J", "1JLKB9JJl", "1JLHA+@J", "1JLHA+@J",
            "1JLKB9JJl", "\u007f^", "1JLKB9JJl", "1JLHA+@J"
        };

        // decode the obfuscated strings
        for (int idx = 0; idx < x.length; idx++) {
            char[] a = x[idx].toCharArray();
            for (int i = 0; i < a.length; i++) {
                switch (i%5) {
                    case 0 : a[i] ^= 95; break;
                    case 1 : a[i] ^= 37; break;
                    case 2 : a[i] ^= 56; break;
                    case 3 : a[i] ^= 9; break;
                    default: a[i] ^= 39;
                }
            }
            m[idx] = new String(a).intern();
        }
        messages = m;

        // Passes KeyHolder.key to the Asn1Type runtime when the class loads.
        Asn1Type.setKey(KeyHolder.key);
    }
}
