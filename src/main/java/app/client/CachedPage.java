/*
 * Serializable value holder for a content byte array plus its URL, domain and status code, each
 * read and written through plain accessors. Nothing in the class acts on these values.
 */
package app.client;

import java.io.Serializable;

public class CachedPage implements Serializable {

    private byte[] content;
    private String url;
    private String domain;

    /**
     * A boxed Integer, so it stays null until setStatusCode is called.
     */
    private Integer statusCode;

    public byte[] getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getDomain() {
        return domain;
    }

    public void setUtCreate(String utCreate) {
    }

    public void setUtUpdate(String utUpdate) {
    }

    public void setFileName(String fileName) {
    }

    public void setSubject(String subject) {
    }

    public void setNote(String note) {
    }

    public void setRemark(String remark) {
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
