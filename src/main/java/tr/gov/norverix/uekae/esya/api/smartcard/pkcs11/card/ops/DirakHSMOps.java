package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * PKCS#11 operations of DirakHSM tokens.
 */
public class DirakHSMOps implements IPKCS11Ops {
}
