package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * An elementary file under a DF.
 */
public class EF extends DF_EF {
}
