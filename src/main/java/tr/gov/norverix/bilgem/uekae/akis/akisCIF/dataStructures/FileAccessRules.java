/*
 * Holds four access condition bytes: always, PIN, admin and never. Each is wrapped in a
 * FileAccessRule and fixed at construction. The byte values come entirely from the caller.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * The access condition codes a command set uses when it creates files.
 */
public class FileAccessRules {

    public static class FileAccessRule {
        public final byte value;

        public FileAccessRule(byte value) {
            this.value = value;
        }
    }

    public final FileAccessRule always;
    public final FileAccessRule pin;
    public final FileAccessRule admin;
    public final FileAccessRule never;

    /**
     * The arguments follow the field order. Swapping two of them gives created files the wrong
     * condition without any error.
     */
    public FileAccessRules(byte always, byte pin, byte admin, byte never) {
        this.always = new FileAccessRule(always);
        this.pin = new FileAccessRule(pin);
        this.admin = new FileAccessRule(admin);
        this.never = new FileAccessRule(never);
    }
}
