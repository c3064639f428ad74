/*
 * Models a three-valued ASN.1 ENUMERATED status for the CRL service (0, 1 and 2), with one shared
 * instance per value. Class loading first unscrambles the display names and calls Asn1Type.setKey,
 * and only then builds the three instances. valueOf and the nested Decoder map a raw integer to
 * those instances, and encode checks the value before using the Asn1Enumerated BER encoder. print
 * and toString look up names in statusNames, with a slot order that differs from the
 * certification-status class.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ESYACAStatus_crlServiceStatus extends Asn1Enumerated {

  public static final int _NOTSTARTED = 0;
  public static final int _STARTED = 1;
  public static final int _STOPPED = 2;

  /**
   * Display names by fixed slot: slot 0 goes between the id and the value name in print, slot 1
   * names an out-of-range value, and slots 2 to 4 name the three values.
   */
  private static final String[] statusNames;
  static {
    statusNames = new String[] {
  unscramble(""),
  unscramble(""),
  unscramble(""),
  unscramble(""),
  unscramble("")
    };
    Asn1Type.setKey(RuntimeKey.KEY);
  }

  /**
   * valueOf and the accessors return only these instances, so values decoded from 0 to 2 are
   * reference-comparable.
   */
  protected static final ESYACAStatus_crlServiceStatus _notstarted = new ESYACAStatus_crlServiceStatus(_NOTSTARTED);
  protected static final ESYACAStatus_crlServiceStatus _started = new ESYACAStatus_crlServiceStatus(_STARTED);
  protected static final ESYACAStatus_crlServiceStatus _stopped = new ESYACAStatus_crlServiceStatus(_STOPPED);
 private static final long serialVersionUID = 55L;

  // Strings are stored XOR-scrambled with a key that repeats every five characters.
  private static String unscramble(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int key;
          // Positions 1 and 2 share a key. For example, position 8 gives 8 % 5 = 3, so key 65,
          // while position 6 gives 1, so key 98. Applying the same XOR again restores the input.
          switch (i % 5) {
              case 0:
                  key = 84;
                  break;
              case 1:
              case 2:
                  key = 98;
                  break;
              case 3:
                  key = 65;
                  break;
              default:
                  key = 124;
          }
          chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
  }

  protected ESYACAStatus_crlServiceStatus (int value)
  {
  super(value);
  }

  public static ESYACAStatus_crlServiceStatus notstarted()
  {
      return _notstarted;
  }

  public static ESYACAStatus_crlServiceStatus started()
  {
      return _started;
  }

  public static ESYACAStatus_crlServiceStatus stopped()
  {
      return _stopped;
  }

  /**
   * Maps 0, 1 and 2 to the shared instances, and any other integer throws
   * Asn1InvalidEnumException.
   */
  public static ESYACAStatus_crlServiceStatus valueOf(int value)
  {
    switch (value)
    {
      case 0:
        try {
          return notstarted();
      } catch (Asn1InvalidEnumException e) {
          throw e;
      }
      case 1:
          return started();
      case 2:
          return stopped();
    }
    throw new Asn1InvalidEnumException(value);
  }

  /**
   * Throws before calling the base encoder when the value is outside 0 to 2, so this method writes
   * nothing to the buffer for an invalid value.
   */
  public int encode(Asn1BerEncodeBuffer _octetBuf, boolean explicit)  {
      try {
          if (this.value == ESYACAStatus_crlServiceStatus._NOTSTARTED) {
              // valid value
          } else if (this.value == ESYACAStatus_crlServiceStatus._STARTED) {
              // valid value
          } else if (this.value == ESYACAStatus_crlServiceStatus._STOPPED) {
              // valid value
          } else {
              throw new Asn1InvalidEnumException(this.value);
          }
      } catch (Asn1Exception e) {
          throw  e;
      }
      return super.encode(_octetBuf, explicit);
  }


  public void print(java.io.PrintStream _ps, String _id, int _col) {
    indent(_ps, _col);
    // Prints the indentation, then the id, the slot-0 name and the name from toString on one line.
    _ps.println(_id + statusNames[0 + 0] + this.toString());
  }

  /**
   * The slot order differs from the certification-status class: 0 uses slot 3, 1 uses slot 2, 2
   * uses slot 4, and any other value falls back to slot 1 rather than throwing.
   */
  public String toString() {
      try {
          switch (value) {
              case ESYACAStatus_crlServiceStatus._NOTSTARTED:
                  return statusNames[3 + 0];
              case ESYACAStatus_crlServiceStatus._STARTED:
                  return statusNames[2 + 0];
              case ESYACAStatus_crlServiceStatus._STOPPED:
                  return statusNames[4 + 0];
              default:
                  return statusNames[1 + 0];
          }
      } catch (Asn1InvalidEnumException e) {
          throw e;
      }
  }

  public static class Decoder implements Asn1BerDecoder {
     public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLength) {
       // Decodes the ENUMERATED integer and resolves it through valueOf, so values other than 0 to
       // 2 fail with Asn1InvalidEnumException.
       return ESYACAStatus_crlServiceStatus.valueOf(_b.decodeEnumValue(explicit, implLength));
     }
  }
  
  /**
   * One shared decoder, since Decoder has no fields.
   */
  public static final Decoder DECODER = new Decoder(); 
}
