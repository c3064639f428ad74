package mobile.signature.resources;

import com.selrano.portal.R;

/**
 * String resources of the mobile-signature SOAP service: its URL and its namespace.
 */
public class ResourceStrings {

    public static final int MAIN_REQUEST_URL = R.string.mobile_signature_url;

    public static final int NAMESPACE = R.string.mobile_signature_namespace;
}
