package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Purpose of an authentication; selects the high nibble of the MSE algorithm reference.
 */
public enum AuthenticationType {
    ASYM_DEVICE_AUTH_SM,
    ROLE_AUTH_SM,
    ASYM_DEVICE_AUTH_CDS,
    ASYM_DEVICE_AUTH_SM_CDS
}
