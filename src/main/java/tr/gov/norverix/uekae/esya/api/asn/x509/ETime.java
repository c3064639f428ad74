/*
 * Wraps the ASN.1 Time choice, which holds either a UTCTime or a GeneralizedTime, and converts
 * between it and Java calendars. getTime reads whichever alternative the choice id selects. Each
 * setter builds a new runtime time value for its alternative.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 *
 * Time  ::=  CHOICE {
 * utcTime        UTCTime,
 * generalTime    GeneralizedTime }
 *
 */
public class ETime extends BaseASNWrapper<Time> {
  private static final String[] MESSAGES;

  static {
    // These are the messages for getTime: index 0 is used for an unrecognised choice id and index
    // 1 for a runtime conversion failure.
    String[] messages = new String[2];
    messages[0] = decode("");
    messages[1] = decode("");
    MESSAGES = messages;
  }

  // Encoded strings are XORed char by char with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // Character i uses key slot i % 5, so the sixth character (i = 5) wraps back to slot 0.
      int keyIndex = i % 5;
      chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 89 : 99 : 102 : 48 : 88));
    }
    // intern returns the pooled canonical instance for equal strings.
    return new String(chars).intern();
  }

  public ETime() {
    super(new Time());
  }

  public ETime(Time aObject) {
    super(aObject);
  }

  public ETime(byte[] aBytes) {
    super(aBytes, new Time());
  }

  public Calendar getTime() throws ESYAException {
    try {
      // choice 1: utcTime, choice 2: generalTime
      if (mObject.getChoiceID() == 1)
        return ((Asn1UTCTime) mObject.getElement()).getTime();

      if (mObject.getChoiceID() == 2)
        return ((Asn1GeneralizedTime) mObject.getElement()).getTime();

      // Reached when the choice id is neither 1 nor 2, for example when no alternative has been
      // set.
      throw new ESYAException(MESSAGES[0]);
    }
    catch (Asn1Exception ex) {
      // The runtime's conversion failure is wrapped, and the original exception is kept as the
      // cause.
      throw new ESYAException(MESSAGES[1], ex);
    }

  }

  public void setGeneralTime(GregorianCalendar val) {
    // A new runtime value is built on each call rather than the current element being reused.
    Asn1GeneralizedTime gtime = new Asn1GeneralizedTime();
    gtime.setTime(val);
    mObject.set_generalTime(gtime);
  }

  public void setUTCTime(GregorianCalendar val) {
    Asn1UTCTime utctime = new Asn1UTCTime();
    utctime.setTime(val);
    mObject.set_utcTime(utctime);
  }

}
