/*
 * Plain holder for an attachment's name and raw byte payload; the setter keeps the caller's array
 * itself and the getter hands that same array back.
 */
package app.model;

public class Attachment {
    private byte[] payload ;
    private String name = null;

    public byte[] getPayload() {
        return payload;
    }

    public String getName() {
        return name;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setName(String name) {
        this.name = name;
    }

}
