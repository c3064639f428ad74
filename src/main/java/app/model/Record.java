/*
 * Mutable content record made of text fields, two long times, an optional list of Links and a few
 * boxed values. DataLoader hands out clones of cached records, so a caller can change a loaded
 * Record without touching the cached one. The strings stay shared between copies, which is
 * harmless because strings are immutable.
 */
package app.model;

import java.util.ArrayList;

import app.net.util.DocumentTypes;

public class Record {
    private String title;
    private String subtitle;
    private String summary;
    private String url;
    private String author;
    /**
     * Primitive longs, so an unset time reads as 0 rather than null.
     */
    private long timestamp;
    private long updatedAt;
    private String category;
    private ArrayList<Link> items;
    private Integer rank;
    private String tag;
    private boolean published;
    /**
     * Starts at the BoolCodes false code rather than null, so a new record carries a version value
     * until a caller sets another.
     */
    private Integer version = DocumentTypes.BoolCodes.boolFalse;
    private Integer score = null;


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArrayList<Link> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isPublished() {
        return published;
    }

    public void setItems(ArrayList<Link> items) {
        this.items = items;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Builds the copy through the setters. Each Link is cloned into a new list, so adding,
     * removing or editing links on the copy leaves the original alone. Every other field is copied
     * as its reference or primitive value.
     */
    public Record clone(){
        Record cloned = new Record();
            cloned.setTitle(this.getTitle());
            cloned.setSubtitle(this.getSubtitle());
            cloned.setSummary(this.getSummary());
            cloned.setUrl(this.getUrl());
            cloned.setAuthor(this.getAuthor());
            cloned.setTimestamp(this.getTimestamp());
            cloned.setUpdatedAt(this.getUpdatedAt());
            cloned.setCategory(this.getCategory());
            // A null item list stays null on the copy instead of becoming an empty list.
            if(this.getItems()!=null) {
                ArrayList<Link> items = new ArrayList<Link>();
                for (Link link : this.getItems()) {
                    items.add(link.clone());
                }
                cloned.setItems(items);
            }
            cloned.setRank(this.getRank());
            cloned.setTag(this.getTag());
            cloned.setVersion(this.getVersion());
            cloned.setPublished(this.isPublished());
            cloned.setScore(this.getScore());

        return cloned;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Integer getRank() {
        return rank;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /** Sets the same flag as setVersion (a DocumentTypes.BoolCodes value). */
    public void setTags(Integer tags) {
        // Whichever of setVersion and setTags runs last decides the stored value.
        this.version = tags;
    }

    /** Sets the same text as setSummary. */
    public void setContent(String content) {
        // A later setSummary call replaces this text, and getSummary returns it.
        this.summary = content;
    }
}
