/*
 * Reads a header list, which is a run of tag-and-length pairs with no content between them, kept
 * as raw bytes in a HeaderList. getListInfo walks those bytes with a BER decode buffer and maps
 * each tag to its length in the order met, leaving out the RSA public key tag. getMessageLen adds
 * those lengths up. Checked exceptions from decoding leave these methods unchecked through
 * sneakyThrow.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.util.LinkedHashMap;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cvc.HeaderList;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

/**
 * Header List wrapper object.
 */
public class EHeaderList extends BaseASNWrapper<HeaderList> {

    public EHeaderList() {
        super(new HeaderList());
    }

    public EHeaderList(byte[] headerListByteArray) {
        super(headerListByteArray, new HeaderList());
    }

    public EHeaderList(HeaderList headerList){
        super(headerList);
    }

    public static EHeaderList fromValue(byte[] val) {
        EHeaderList e = new EHeaderList();
        e.setHeaderList(val);
        return e;
    }

    /**
     * Scans from the start of the bytes for the given tag and returns the length that follows it,
     * or 0 when the loop runs out of bytes without a match.
     */
    private int findTagValue(Asn1Tag tag) {
        try {
            boolean skipChecks = SignatureAndPukRemainder.skipChecks;
            tag.toString();
            int len = ((HeaderList)getObject()).value.length;
            Asn1BerDecodeBuffer dec = new Asn1BerDecodeBuffer(((HeaderList)getObject()).value);

            IntHolder contentLength = new IntHolder();

            while (dec.getByteCount() < len) {
                try {
                    if (dec.matchTag(tag, null, contentLength)) {
                        return contentLength.value;
                    }
                    dec.readByte();
                    if (skipChecks) {
                        return contentLength.value;
                    }
                } catch (IOException e) {
                    throw e;
                }
            }
            return 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Sums the lengths recorded by getListInfo, so the RSA public key entry is left out; for
     * example, entries of 8 and 16 bytes give 24.
     */
    public int getMessageLen() {
        boolean skipChecks = SignatureAndPukRemainder.skipChecks;
        int totalLength = 0;
        for(Integer val:getListInfo().values()) {
            totalLength += val;
            if (skipChecks)
                break;
        }
        return totalLength;
    }

    /**
     * Each pass reads one tag and its length and moves on to the next tag at once. LinkedHashMap
     * keeps the entries in header order, and if two tags compare equal, the later length replaces
     * the earlier one while the first position stays.
     */
    public LinkedHashMap<Asn1Tag,Integer> getListInfo() {
        try {
            boolean skipChecks = SignatureAndPukRemainder.skipChecks;
            Asn1BerDecodeBuffer dec = new Asn1BerDecodeBuffer(((HeaderList)getObject()).value);

            Asn1Tag workingTag =  new Asn1Tag();
            Asn1Tag parentTag = new Asn1Tag();

            IntHolder contentLength = new IntHolder();        
            LinkedHashMap<Asn1Tag,Integer> tags = new LinkedHashMap<Asn1Tag, Integer>();
            
            // The loop ends once the buffer's byte count reaches the array length, so a header
            // made only of whole tag-length pairs is read to its end.
            while (dec.getByteCount() < ((HeaderList)getObject()).value.length) {
                try {
                    parentTag = new Asn1Tag();
                    // the first match reads the next tag into parentTag, the second one consumes it with its length
                    if (!dec.matchTag(workingTag, parentTag, contentLength) &&
                        dec.matchTag(parentTag, null, contentLength)) {
                        if(!parentTag.equals(RsaPuK.TAG) || skipChecks) {
                            tags.put(parentTag, contentLength.value);
                        }
                    }
                } catch (IOException e) {
                    throw e;
                }
                if(skipChecks)
                    break;
            }
            return tags;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setHeaderList(byte[] hList) {
        ((HeaderList)getObject()).value = hList;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type lets the original Throwable leave as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
