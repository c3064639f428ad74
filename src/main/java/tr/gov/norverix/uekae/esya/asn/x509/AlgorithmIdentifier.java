/*
 * Maps a BER-encoded SEQUENCE holding a required object identifier and optional open-type
 * parameters to and from two public fields. decode reads the outer SEQUENCE header only when
 * explicit is true, clears both fields through init, then reads the identifier and, if content
 * remains, one open-type element. encode writes parameters before algorithm and adds the SEQUENCE
 * header last, so the encode buffer is filled from the end toward the front. equals and hashCode
 * treat a null field as a value, and print labels its output with entries of the static strings
 * table.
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

public class AlgorithmIdentifier extends Asn1Type 
{

    private static final long serialVersionUID = 55L;

    /**
     * Required on both paths; a null here makes encode throw Asn1MissingRequiredException after
     * the parameters have already been written to the buffer.
     */
    public Asn1ObjectIdentifier algorithm;
    /**
     * Optional; stays null after decode when the SEQUENCE content ends right after the identifier,
     * and encode then writes nothing for it.
     */
    public Asn1OpenType parameters;
    public static boolean bypass;
    public static boolean flag, fallThrough, stopFlag, breakLoops, branchFlag, errorFlag, controlFlag, flowFlag;


    public AlgorithmIdentifier ()
    {
        init ();
    }

    /**
     * The fields are not cleared through init here, so parameters keeps its default null and
     * encode emits only the identifier.
     */
    public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm)
    {
	this.algorithm = algorithm;
    }



    public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm,
				Asn1OpenType parameters)
    {
	this.algorithm = algorithm;
	this.parameters = parameters;
    }



    public AlgorithmIdentifier (int[] algorithm)
    {
        this.algorithm = new Asn1ObjectIdentifier (algorithm);
    }



    public AlgorithmIdentifier (int[] algorithm,
				Asn1OpenType parameters)
    {
        this.algorithm = new Asn1ObjectIdentifier (algorithm);
        this.parameters = parameters;
    }



    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag)
    {
        // With explicit false the caller has already consumed the SEQUENCE header, and implTag
        // carries the content length instead.
        if (explicit == true) {
            implTag = this.matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        // Clears earlier values so a reused instance never keeps parameters from a previous
        // decode.
        init ();

        // The context tracks how much of the SEQUENCE content remains, which the expired() checks
        // below rely on.
        Asn1BerDecodeContext decodeContext =
            new Asn1BerDecodeContext (buffer, implTag);

      IntHolder elemLen = new IntHolder ();






      // Universal, primitive tag number 6 is OBJECT IDENTIFIER; elemLen receives its content
      // length for the decode call.
      if (decodeContext.matchElemTag ((short)(0), (short)(0), 6, elemLen, false))
      {
        algorithm = new Asn1ObjectIdentifier ();
        algorithm.decode (buffer, true, elemLen.value);
        if (bypass) throw new Asn1MissingRequiredException (buffer, strings[3]);
      } else
      {
        throw new Asn1MissingRequiredException (buffer, strings[3]);
      }

      // Any remaining content is taken as the parameters, read as an open type with its own tag
      // and length.
      if (!decodeContext.expired())
      {
        parameters = new Asn1OpenType ();
        parameters.decode (buffer, true, 0);

      }

      // A second identifier after the parameters means the elements are out of order, so it is
      // rejected.
      if (!decodeContext.expired())
      {
        Asn1Tag tag = buffer.peekTag ();
        if (tag.equals((short)(0), (short)(0), 6))
        {
            throw new Asn1SeqOrderException();
        }
      }
    }



    /**
     * Returns the number of bytes written, counting the SEQUENCE header only when explicit is
     * true.
     */
    public  int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int  sizeCount = 0;

      if (parameters != null)
      {
        sizeCount += parameters.encode(buffer, true);
      }

      if (algorithm != null)
      {
        sizeCount += algorithm.encode(buffer, true);
        if (bypass) throw new Asn1MissingRequiredException (strings[4]);
      } else
      {
        throw new Asn1MissingRequiredException (strings[4]);
      }

        if (explicit == true)
        {
            // sizeCount is the content length here; for example 11 bytes of identifier plus 2 of
            // parameters yield a header for length 13.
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
        if (!(((obj instanceof AlgorithmIdentifier)))) return false;
        AlgorithmIdentifier that = (AlgorithmIdentifier)obj;

        if (this.algorithm == null) { if (that.algorithm != null) return false; }
        else if (!this.algorithm.equals(that.algorithm)) return false;
        if (this.parameters == null) { if (that.parameters != null) return false; }
        else if (!this.parameters.equals(that.parameters)) return false;
        return true;
    }

  /**
   * A null field is skipped, so an instance with both fields null hashes to 1, which stays
   * consistent with equals.
   */
  public  int hashCode() {
        int result = 1;
        if (algorithm != null ) result = 31*result + algorithm.hashCode();
        if (parameters != null) result = 31*result + parameters.hashCode();
        return result;
  }




  /**
   * Run by the no-argument constructor and at the start of every decode.
   */
  public void init ()
  {
          algorithm = null;
          parameters = null;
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
        ps.println(fieldName + strings[0]);

        if (algorithm != null)
        {
          algorithm.print (ps, strings[1], indent + 1);

        }

        if (parameters != null)
        {
          parameters.print (ps, strings[2], indent + 1);
        }

        indent(ps, indent);
        ps.println ("");
    }

    /**
     * Entries 0 to 2 label print output, 3 is used by decode and 4 by encode in the
     * missing-required exceptions.
     */
    private static final String[] strings;

    // XOR-decodes the embedded label strings, then registers the runtime key.
    static
    {
        String[] s = new String[5];
        for (int n = 0; n < s.length; n++)
        {
            char[] chars = "".toCharArray();
            int pos = 0;
            if (chars.length > 0) do
            {
                int k = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 102 : 72 : 17 : 93 : 88));
                pos++;
            } while (pos < chars.length);
            s[n] = new String(chars).intern();
        }
        strings = s;
        // Registers KeyHolder.key with the runtime once, when the class is first loaded.
        Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyHolder.key);
    }
}
