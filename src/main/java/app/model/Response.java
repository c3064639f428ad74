/*
 * Plain result holder that pairs a numeric status and a message with raw header and body bytes, a
 * content type, a count and an optional Record. It has no logic and no defaults, so every field
 * reads null until it is set.
 */
package app.model;

public class Response {
    private Integer status;
    private String message;
    /**
     * Both byte arrays are stored and returned as given, with no copy, so the caller and every
     * reader share the same array.
     */
    private byte[] header;
    private byte[] body;
    private String contentType;
    private Integer count;
    private Record record;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getBody() {
        return body;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Record getRecord() {
        return record;
    }

    public Integer getCount() {
        return count;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getHeader() {
        return header;
    }

    public String getContentType() {
        return contentType;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public void setCount(Integer count) {
        this.count = count;
    }


    public void setRecord(Record record) {
        this.record = record;
    }
}
