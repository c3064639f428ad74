package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Kind of activation; GEM activation is sent with key reference 1 in GENERAL AUTHENTICATE.
 */
public enum ActivationType {
    GEM
}
