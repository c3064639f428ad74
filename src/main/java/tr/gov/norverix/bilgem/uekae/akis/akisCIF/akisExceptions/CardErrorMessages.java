/*
 * Maps a card status word to an English text for error reporting. The 63Cx retry-counter family is
 * checked first, then a table of fixed words. Any word not listed gets the fallback "Card error".
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

/**
 * Texts for the status words a card answers with.
 */
public class CardErrorMessages {

    public static String getAkisErrorMessage(long statusWord) {
        // Only the low 32 bits are kept. The 63Cx mask ignores bits above 16, but the switch does
        // not, so such bits reach the fallback.
        int sw = (int) statusWord;
        // The low nibble carries the tries left, so 0x63C2 gives "Verification failed, 2 tries
        // left".
        if ((sw & 0xFFF0) == 0x63C0)
            return "Verification failed, " + (sw & 0x0F) + " tries left";
        switch (sw) {
            case 0x6283: return "Selected file deactivated";
            case 0x6403: return "No free certificate file";
            case 0x6410: return "Signature does not verify with the certificate";
            case 0x6419: return "No key on the card";
            case 0x6581: return "Memory failure";
            case 0x6700: return "Wrong length";
            case 0x6882: return "Secure messaging not supported";
            case 0x6982: return "Security status not satisfied";
            case 0x6983: return "PIN blocked";
            case 0x6984: return "Referenced data invalidated";
            case 0x6985: return "Conditions of use not satisfied";
            case 0x6987: return "Expected secure messaging data objects missing";
            case 0x6988: return "Secure messaging data objects incorrect";
            case 0x6A80: return "Incorrect data";
            case 0x6A81: return "Function not supported";
            case 0x6A82: return "File not found";
            case 0x6A84: return "Not enough memory";
            case 0x6A86: return "Incorrect P1 P2";
            case 0x6A88: return "Referenced data not found";
            case 0x6A89: return "File already exists";
            case 0x6B00: return "Wrong parameters";
            case 0x6D00: return "Instruction not supported";
            case 0x6E00: return "Class not supported";
            case 0x6F00: return "Unknown card error";
            default: return "Card error";
        }
    }
}
