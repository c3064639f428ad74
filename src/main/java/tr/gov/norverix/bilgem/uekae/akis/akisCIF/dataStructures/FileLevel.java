package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Whether a file to delete is a dedicated file or an elementary file.
 */
public enum FileLevel {
    DF,
    EF
}
