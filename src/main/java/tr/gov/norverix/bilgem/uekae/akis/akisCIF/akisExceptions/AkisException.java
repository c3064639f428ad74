/*
 * Runtime exception carrying a card error code; its message joins the code in hex with text from
 * CardErrorMessages, and while countErrors is set each construction increments a shared counter.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

import javax.smartcardio.CardException;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.AbstractAkisCommands;

public class AkisException extends RuntimeException{
   public long mAkisErrorCode;

    public static boolean countErrors;

    public AkisException(long aAkisErrorCode){
        // The cast keeps only the low 32 bits for the hex text (0x6982 gives "6982"), while
        // mAkisErrorCode keeps the full long.
        super(Integer.toHexString((int) aAkisErrorCode) +" "+ CardErrorMessages.getAkisErrorMessage(aAkisErrorCode));

        mAkisErrorCode = aAkisErrorCode;

        // counts raised errors while the flag is set
        if (countErrors) AbstractAkisCommands.debugFlag++;
    }


    public long getErrorCode(){
        return mAkisErrorCode;
    }
}
