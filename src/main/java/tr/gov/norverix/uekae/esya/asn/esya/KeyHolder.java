package tr.gov.norverix.uekae.esya.asn.esya;

// Key bytes handed to Asn1Type.setKey by the generated ASN.1 classes.
@SuppressWarnings({"MismatchedReadAndWriteOfArray"})
class KeyHolder {
	public static final byte[]  keyBytes = new byte[]{};
}
