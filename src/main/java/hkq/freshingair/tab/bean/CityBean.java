/*
 * Holds the city name of a location lookup as a single string.
 */
package hkq.freshingair.tab.bean;

//ip所在城市, cname 如 "广东省深圳市"
public class CityBean {

    private String cname;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
