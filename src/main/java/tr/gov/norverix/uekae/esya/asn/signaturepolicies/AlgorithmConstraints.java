/*
 * Holds a BER SEQUENCE OF AlgAndLength values in the public elements array, which decode fills and
 * encode, getLength and print read. decode reads elements until the SEQUENCE content is used up,
 * and encode writes them last to first with the header after them. Every loop also stops after its
 * current element whenever the static flag SignPolExtensions.stopLoops is true.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AlgorithmConstraints extends Asn1Type {

	public AlgorithmConstraints() {
		elements = null;
	}

	/**
	 * Makes n null slots; each must be set before encode or print, which call methods on every
	 * slot.
	 */
	public AlgorithmConstraints(int n) {
		elements = new tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength[n];
	}

	public AlgorithmConstraints(tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength[] elements) {
		this.elements = elements;
	}

	static {
		Asn1Type.setKey (KeyHolder.key);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer Asn1Buf, boolean elemTagRequired, int explicitTagLen) {
		int len;
		try {
			len = (elemTagRequired?matchTag(Asn1Buf, Asn1Tag.SEQUENCE):explicitTagLen);
		} catch (Asn1Exception asn1Err) {
			throw asn1Err;
		}
    LinkedList list = new LinkedList ();

		Asn1BerDecodeContext asn1Ctxt = new Asn1BerDecodeContext(Asn1Buf, len);

  // Loops until the length taken from the header, or from explicitTagLen, is used up; empty
  // content gives a zero-length array, not null.
  while (!asn1Ctxt.expired ())
    {
		tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength elt;
      elt = new tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength ();

      elt.decode (Asn1Buf, true, 0);
      list.add (elt);
if( tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions.stopLoops) break;
    }
    // The list is copied into a new array, so a decode replaces elements instead of adding to it.
    elements = new tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength[list.size ()];
    list.toArray (elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer Asn1Buf, boolean elemTagRequired) {
		int totalLen = 0;
		int len;

  {
    int _i;
    // Last to first so that, with the back-to-front buffer, elements keep their array order on the
    // wire; elements must not be null here.
    for (_i = elements.length - 1; _i >= 0; _i--)
      {

      len = elements[_i].encode(Asn1Buf, true);

      totalLen += len;
if( tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions.stopLoops) break;
      }
  }

		totalLen += (elemTagRequired?Asn1Buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen):0);
		return totalLen;
	}

	@Override
	public int getLength() {
		// Counts elements, not bytes; with elements still null from the no-arg constructor this
		// throws NullPointerException.
		return elements.length;
	}

	@Override
	public void print(PrintStream ps, String varName, int level) {
		{
    int _i;
    if (elements != null)
      for (_i = 0; _i < elements.length; _i++) {
        // Each element prints at the caller's level under a name such as varName[0], varName[1].
        elements[_i].print(ps, varName+"["+_i+"]", level);
if( tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions.stopLoops) break;
        }
      }
  }

public tr.gov.norverix.uekae.esya.asn.signaturepolicies.AlgAndLength[] elements;

	private static final long serialVersionUID = 55L;

}
