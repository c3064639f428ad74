/*
 * Maps a BER-encoded SEQUENCE of an object identifier followed by a value wrapped in a
 * context-specific constructed [0] tag to and from two public fields. decode reads the identifier
 * with universal tag 6, then requires the [0] element and reads its content as an open type; both
 * elements are required. encode writes the wrapped value first, adds the [0] header, then the
 * identifier and finally the optional SEQUENCE header, so the output comes out in the right order
 * from an end-to-front buffer. Both paths read the static bypass flag of AlgorithmIdentifier,
 * which makes that class's state shared with this one.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AnotherName extends Asn1Type 
{

    private static final long serialVersionUID = 55L;

    /**
     * Required; encode throws Asn1MissingRequiredException when it is null.
     */
    public Asn1ObjectIdentifier type_id;
    /**
     * Required too, unlike the parameters of AlgorithmIdentifier; it holds the element found
     * inside the [0] wrapper.
     */
    public Asn1OpenType value;



    public AnotherName ()
    {
        init ();
    }



    public AnotherName (Asn1ObjectIdentifier type_id,
			Asn1OpenType value)
    {
	this.type_id = type_id;
	this.value = value;
    }



    public AnotherName (int[] type_id,
			Asn1OpenType value)
    {
        this.type_id = new Asn1ObjectIdentifier (type_id);
        this.value = value;
    }



    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag)
    {
        // Copied once so the whole decode sees a single value of the shared static flag.
        boolean bypass = AlgorithmIdentifier.bypass;

        if (explicit == true) {
            implTag = this.matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        // Clears both fields so a failed decode never leaves values from an earlier call.
        init ();

        Asn1BerDecodeContext decodeContext =
            new Asn1BerDecodeContext (buffer, implTag);

      IntHolder elemLen = new IntHolder ();






      if (decodeContext.matchElemTag ((short)(0), (short)(0), 6, elemLen, false))
      {
        type_id = new Asn1ObjectIdentifier ();
        type_id.decode (buffer, true, elemLen.value);
        if (bypass) throw new Asn1MissingRequiredException (buffer, strings[2]);
      } else
      {
        throw new Asn1MissingRequiredException (buffer, strings[2]);
      }


      // Tag class 0x80 is context-specific, form 32 constructed and number 0; the open type then
      // reads the inner element with its own tag and length.
      if (decodeContext.matchElemTag ((short)(0x80), (short)(32), 0, elemLen, true))
      {
        value = new Asn1OpenType ();
        value.decode (buffer, true, 0);
        if (bypass) throw new Asn1MissingRequiredException (buffer);
      } else
      {
        // The wrapped value is required, so a missing [0] element fails the decode.
        throw new Asn1MissingRequiredException (buffer);
      }

      // A second identifier where the content should have ended is rejected as out of order.
      if (!decodeContext.expired())
      {
        Asn1Tag tag = buffer.peekTag ();
        if (tag.equals((short)(0), (short)(0), 6))
        {
            throw new Asn1SeqOrderException();
        }
      }
    }



    public  int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        boolean bypass = AlgorithmIdentifier.bypass;

        int  sizeCount = 0;
      // value goes first because the buffer grows toward the front; mainTagLen is the inner
      // element's full length, for example 7 bytes yield a [0] header for length 7.
      if (value != null)
      {
          int mainTagLen = 0;
          sizeCount += (mainTagLen = value.encode(buffer, true));
          sizeCount += buffer.encodeTagAndLength((short)(0x80), (short)(32), 0, mainTagLen);
          if (bypass) throw new Asn1MissingRequiredException (strings[0]);
      } else
      {
        throw new Asn1MissingRequiredException (strings[0]);
      }

      // Encoded after value so it lands before it in the output, matching the order decode
      // expects.
      if (type_id != null)
      {
        sizeCount += type_id.encode(buffer, true);
        if (bypass) throw new Asn1MissingRequiredException (strings[1]);
      } else
      {
        throw new Asn1MissingRequiredException (strings[1]);
      }

        // sizeCount now covers the identifier plus the wrapped value with its [0] header.
        if (explicit == true)
        {
            sizeCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sizeCount);
        }
        return sizeCount;
    }



  /**
   * Equal when each field is null in both instances or equal by its own equals.
   */
  public  boolean equals(Object obj)
  {
        if (this == obj) return true;
        if (!(((obj instanceof AnotherName)))) return false;
        AnotherName that = (AnotherName)obj;

        if (this.type_id == null) { if (that.type_id != null) return false; }
        else if (!this.type_id.equals(that.type_id)) return false;
        if (this.value == null) { if (that.value != null) return false; }
        else if (!this.value.equals(that.value)) return false;
        return true;
    }

  /**
   * A null field is skipped, so an instance with both fields null hashes to 1.
   */
  public  int hashCode() {
        int result = 1;
        if (type_id != null ) result = 31*result + type_id.hashCode();
        if (value != null) result = 31*result + value.hashCode();
        return result;
  }




  /**
   * Run by the no-argument constructor and at the start of every decode.
   */
  public void init ()
  {
          type_id = null;
          value = null;
  }

    /**
     * Prints this ASN.1 value to the specified output stream with the specified
     * indentation level.
     *
     * @param ps The print stream to output this ASN.1 value to.
     * @param fieldName The name that should be used to label this value.
     * @param indent The indentation level to output this ASN.1 value at.
     */
    public void print(PrintStream ps, String fieldName, int indent)
    {
        indent(ps, indent);
        ps.println(fieldName + strings[3]);

        if (type_id != null)
        {
          type_id.print (ps, strings[4], indent + 1);

        }




        if (value != null)
        {
          value.print (ps, strings[5], indent + 1);
        }


        indent(ps, indent);
        ps.println ("");
    }

    /**
     * Entries 0 and 1 feed the exceptions in encode, 2 the one in decode, and 3 to 5 label the
     * printed output.
     */
    private static final String[] strings;

    // XOR-decodes the embedded label strings, then registers the runtime key.
    static
    {
        String[] s = new String[6];
        for (int n = 0; n < s.length; n++)
        {
            char[] chars = "".toCharArray();
            int pos = 0;
            if (chars.length > 0) do
            {
                int k = pos % 5;
                chars[pos] = (char) ((k != 0 ? k != 1 ? k != 2 ? k != 3 ? 118 : 99 : 74 : 45 : 103) ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            s[n] = new String(chars).intern();
        }
        strings = s;
        // Registers CrlDistributionKeys.key with the runtime on class load, whereas
        // AlgorithmIdentifier registers KeyHolder.key.
        Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.x509.CrlDistributionKeys.key);
    }
}
