/*
 * Holds a display row of three strings: a title, a value and a unit.
 */
package hkq.freshingair.tab.bean;

public class ItemBean {

    private String title;
    /**
     * A string, so placeholders such as the "--" from AllUtils.getNoNull fit without conversion.
     */
    private String value;
    private String unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
