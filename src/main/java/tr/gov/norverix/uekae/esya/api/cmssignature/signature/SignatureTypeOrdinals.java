/*
 * Builds a lookup table, indexed by `ESignatureType` ordinal, that gives switch values 1 to 5 for
 * the two ESX-Long variants, plain ESX-Long, ESA and ESAv2, and 0 for every other type.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

class SignatureTypeOrdinals {
    static final int[] $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType;

    static {
        // Sized to the number of enum constants, so every ordinal is a valid index, and unlisted
        // types keep the default 0.
        $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType = new int[ESignatureType.values().length];
        // Each entry has its own try, so a constant that is missing at runtime leaves its slot at
        // 0 without stopping the entries after it.
        try {
            $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType[ESignatureType.TYPE_ESXLong_Type1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
             $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType[ESignatureType.TYPE_ESXLong_Type2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
             $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType[ESignatureType.TYPE_ESXLong.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
             $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType[ESignatureType.TYPE_ESA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
             $SwitchMap$tr$gov$norverix$uekae$esya$api$cmssignature$signature$ESignatureType[ESignatureType.TYPE_ESAv2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
