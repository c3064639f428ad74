/*
 * Builds, parses and serializes a small access-rule reference that points to a two-byte file
 * identifier (FID) and a record number, for a contact-based slot (tag 0xcb), a contactless slot
 * (tag 0xcc), or both. Each entry is five bytes: tag, the fixed byte 3, the two FID bytes and the
 * record number. The constructors set the tag field, and toByteArray relies on it: a 0xcb or 0xcc
 * tag gives one five-byte entry, and tag 0 gives a ten-byte pair.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class ARR {
    private byte tag;
    private byte p1;
    private byte[] contactlessFID;
    private byte contactlessRecordNo;
    private byte[] contactBasedFID;
    private byte contactBasedRecordNo;

    /**
     * Only the first two bytes of FID are copied, so FID needs at least two. The unchosen slot
     * keeps a null FID and record number 0, which toByteArray uses to pick the slot.
     */
    public ARR(boolean contactless, byte[] FID, byte recordNo) {
        tag = (byte) 0;
        // The value 3 equals the number of bytes after it in each entry: two FID bytes plus the
        // record number.
        p1 = (byte) 3;
        if (contactless) {
            contactlessFID = new byte[2];
            tag = (byte) 0xcc;
            contactlessFID[0] = FID[0];
            contactlessFID[1] = FID[1];
            contactlessRecordNo = recordNo;
        } else {
            contactBasedFID = new byte[2];
            tag = (byte) 0xcb;
            contactBasedFID[0] = FID[0];
            contactBasedFID[1] = FID[1];
            contactBasedRecordNo = recordNo;
        }
    }

    /**
     * The byte at index 1 is skipped on input, and p1 is always rebuilt as 3. Input of any length
     * other than 5 or 10, or a five-byte input with another first byte, leaves tag 0 and both
     * slots null.
     */
    public ARR(byte[] contentStar) {
        tag = (byte) 0;
        p1 = (byte) 3;
        if ((contentStar.length == 5) && (contentStar[0] == (byte) 0xcb)) {
            tag = contentStar[0];
            contactBasedFID = new byte[2];
            contactBasedFID[0] = contentStar[2];
            contactBasedFID[1] = contentStar[3];
            contactBasedRecordNo = contentStar[4];
        } else if ((contentStar.length == 5) && (contentStar[0] == (byte) 0xcc)) {
            tag = contentStar[0];
            contactlessFID = new byte[2];
            contactlessFID[0] = contentStar[2];
            contactlessFID[1] = contentStar[3];
            contactlessRecordNo = contentStar[4];
        } else if (contentStar.length == 10) {
            if (contentStar[0] == (byte) 0xcb) {
                contactBasedFID = new byte[2];
                contactBasedFID[0] = contentStar[2];
                contactBasedFID[1] = contentStar[3];
                contactBasedRecordNo = contentStar[4];
                contactlessFID = new byte[2];
                contactlessFID[0] = contentStar[7];
                contactlessFID[1] = contentStar[8];
                contactlessRecordNo = contentStar[9];
            } else if (contentStar[0] == (byte) 0xcc) {
                contactlessFID = new byte[2];
                contactlessFID[0] = contentStar[2];
                contactlessFID[1] = contentStar[3];
                contactlessRecordNo = contentStar[4];
                contactBasedFID = new byte[2];
                contactBasedFID[0] = contentStar[7];
                contactBasedFID[1] = contentStar[8];
                contactBasedRecordNo = contentStar[9];
            }
        }
    }

    /**
     * Tag 0 makes toByteArray emit both entries. Both arrays must have at least two bytes.
     */
    public ARR(byte[] contactBasedFID, byte contactBasedRecordNo, byte[] contactlessFID, byte contactlessRecordNo) {
        tag = (byte) 0;
        p1 = (byte) 3;
        this.contactBasedFID = new byte[2];
        this.contactBasedFID[0] = contactBasedFID[0];
        this.contactBasedFID[1] = contactBasedFID[1];
        this.contactBasedRecordNo = contactBasedRecordNo;
        this.contactlessFID = new byte[2];
        this.contactlessFID[0] = contactlessFID[0];
        this.contactlessFID[1] = contactlessFID[1];
        this.contactlessRecordNo = contactlessRecordNo;
    }

    public byte[] getContactBasedFID() {
        return contactBasedFID;
    }

    public byte getContactBasedRecordNo() {
        return contactBasedRecordNo;
    }

    public byte[] getContactlessFID() {
        return contactlessFID;
    }

    public byte getContactlessRecordNo() {
        return contactlessRecordNo;
    }

    public byte[] toByteArray() {
        byte[] writableBytes;
        // As a signed byte, 0xcb and 0xcc are negative, so this branch covers the single-entry
        // tags, and tag 0 falls to the ten-byte form.
        if (tag < (byte) 0) {
            writableBytes = new byte[5];
            // The contact-based slot is written when its record number is positive as a signed
            // byte. Otherwise the contactless slot is written.
            if (contactBasedRecordNo > (byte) 0) {
                writableBytes[0] = tag;
                writableBytes[1] = p1;
                writableBytes[2] = contactBasedFID[0];
                writableBytes[3] = contactBasedFID[1];
                writableBytes[4] = contactBasedRecordNo;
            } else {
                writableBytes[0] = tag;
                writableBytes[1] = p1;
                writableBytes[2] = contactlessFID[0];
                writableBytes[3] = contactlessFID[1];
                writableBytes[4] = contactlessRecordNo;
            }
            return writableBytes;
        } else {
            // The contact-based entry is always written first, whatever order the object was
            // parsed from, and both slots must be set.
            writableBytes = new byte[10];
            writableBytes[0] = (byte) 0xcb;
            writableBytes[1] = p1;
            writableBytes[2] = contactBasedFID[0];
            writableBytes[3] = contactBasedFID[1];
            writableBytes[4] = contactBasedRecordNo;
            writableBytes[5] = (byte) 0xcc;
            writableBytes[6] = p1;
            writableBytes[7] = contactlessFID[0];
            writableBytes[8] = contactlessFID[1];
            writableBytes[9] = contactlessRecordNo;
            return writableBytes;
        }
    }
}
