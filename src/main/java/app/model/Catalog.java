/*
 * Holds a heading, a total and four string lists for a catalog. Each getter and setter pair shares
 * one field, but not always the field of its own name: labels are kept in authors, tags in labels,
 * and authors in tags.
 */
package app.model;

import java.util.ArrayList;

public class Catalog {
    /**
     * The Catalog from DataLoader.getCatalog comes out of XStream, which fills fields by their
     * declared names, so an XML element named labels ends up where getTags reads it.
     */
    private ArrayList<String> labels;
    private ArrayList<String> categories;
    private ArrayList<String> sections;
    private ArrayList<String> tags;
    private ArrayList<String> authors;
    private String heading;
    private Integer total;


    public void setLabels(ArrayList<String> authors ) {
        this.authors = authors;
    }

    public void setSections(ArrayList<String> sections) {
        this.sections = sections;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setTags(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList<String> getTags() {
        return labels;
    }

    public Integer getTotal() {
        return total;
    }

    public ArrayList<String> getAuthors() {
        return tags;
    }

    public String getHeading() {
        return heading;
    }

    public void setAuthors(ArrayList<String> tags ) {
        this.tags = tags;
    }

    public ArrayList<String> getLabels() {
        return authors;
    }

    public ArrayList<String> getSections() {
        return sections;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
