package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Block cipher modes.
 */
public enum Mod {
	ECB, CBC, CFB, OFB, GCM, NONE
}
