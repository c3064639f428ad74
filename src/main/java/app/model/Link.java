/*
 * Name and href pair for a link; clone makes a new Link holding the same two strings, and
 * Record.clone uses it to copy its item list item by item.
 */
package app.model;

public class Link {
    private String name;
    private String href;

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Link clone(){
        Link cloned = new Link();
        cloned.setName(this.getName());
        cloned.setHref(this.getHref());
        return cloned;
    }
}
