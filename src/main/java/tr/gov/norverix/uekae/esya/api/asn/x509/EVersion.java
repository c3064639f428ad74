/*
 * Wraps the X.509 version number, whose stored value is one less than the version label. It also
 * offers shared constants for the three defined versions.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 *
 * Versions:
 * v1  --> 0
 * v2  --> 1
 * v3  --> 2
 *
 */
public class EVersion extends BaseASNWrapper<Version> {

  public static final EVersion v1 = new EVersion(0);
  public static final EVersion v2 = new EVersion(1);
  public static final EVersion v3 = new EVersion(2);

  public EVersion(long version) {
    super(new Version(version));
  }

  public EVersion(byte[] aBytes) {
    super(aBytes, new Version());
  }

  public long getVersion() {
    // Returns the raw stored number rather than the label.
    return mObject.value;
  }
}
