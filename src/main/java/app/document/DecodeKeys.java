package app.document;

import java.util.Base64;

/**
 * Decodes the base64 text of an embedded payload (image, barcode) into its bytes.
 */
public class DecodeKeys {

	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data);
	}

}
