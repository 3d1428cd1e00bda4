/*
 * Holds one point of a device's history series: a date string, an hour number and a float value.
 */
package hkq.freshingair.tab.bean;

//历史数据, 每小时一条
public class HistoryBean {

    private String dates;
    /**
     * Together with dates, this picks the slot on the day's timeline.
     */
    private int hours;
    private float val;

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }
}
