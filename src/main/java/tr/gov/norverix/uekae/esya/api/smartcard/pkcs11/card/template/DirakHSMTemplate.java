/*
 * Describes the DIRAKHSM card type to the template layer: it keeps a class-wide, caller-extendable
 * list of ATR hashes and hands out a DirakHSMOps object that is created on first request and
 * reused afterward.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.DirakHSMOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class DirakHSMTemplate extends CardTemplate {

    private static List<String> atrHashes = new ArrayList<String>();

    public DirakHSMTemplate() {
        super(CardType.DIRAKHSM);
    }

    public static void addATR(String hash) {
        atrHashes.add(hash);
    }

    @Override
    public String[] getATRHashes() {
        // toArray builds a fresh array, so later addATR calls do not change arrays already
        // returned.
        return atrHashes.toArray(new String[]{});
    }

    @Override
    public IPKCS11Ops getPKCS11Ops() {
        if (mIslem == null) {
            mIslem = new DirakHSMOps();
        }

        return mIslem;
    }

}
