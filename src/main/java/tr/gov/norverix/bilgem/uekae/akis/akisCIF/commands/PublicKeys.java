package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

/**
 * Switches the command code branches on; all stay off in normal use.
 */
public class PublicKeys {
    public static boolean debugMode = false;
    public static boolean debugFlag = false;
    public static boolean flowFlag = false;
}
