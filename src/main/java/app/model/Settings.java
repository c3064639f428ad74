/*
 * Holds one setting as six strings (key, label, value, color, type and group), each with a plain
 * getter and setter, plus an index field that starts at 0. Nothing is checked, so any string field
 * reads null until a caller sets it.
 */
package app.model;

public class Settings {
    private String key;
    private String label;
    private String value;
    private String color;
    private String type;
    private String group;
    private Integer index = 0;


    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getGroup() {
        return group;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
