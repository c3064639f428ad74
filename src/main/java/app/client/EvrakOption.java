/*
 * Serializable holder for an option's name, code, type and Integer id. It is the value passed to
 * ResultListener.onResult, and the class only stores and returns these fields.
 */
package app.client;

import java.io.Serializable;

public class EvrakOption implements Serializable {

    private String name;
    private String code;
    private String type;
    private Integer optionId;

    public String getName() {
        return name;
    }
    public String getCode() {
        return code;
    }
    public String getType() {
        return type;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }
}
