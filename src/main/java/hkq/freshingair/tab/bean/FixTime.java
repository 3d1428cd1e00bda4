/*
 * Holds one scheduled time slot: a group number, start and end times as strings, a repeat pattern
 * and an on/off switch. The times are not parsed or checked here.
 */
package hkq.freshingair.tab.bean;

//预约时间
public class FixTime {

    private int theGroup;
    private String beginTime;
    private String endTime;
    /**
     * Uses the form that AllUtils.EXCStr reads: "0" for once, or comma-separated day numbers 1 to
     * 7.
     */
    private String repeatType;
    /**
     * The accessors are isSwitch and setSwitch, but JSON mapping by field name still uses the key
     * isSwitch.
     */
    private boolean isSwitch;

    public FixTime() {
    }

    public FixTime(int theGroup, String beginTime, String endTime, String repeatType, boolean isSwitch) {
        this.theGroup = theGroup;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.repeatType = repeatType;
        this.isSwitch = isSwitch;
    }

    public int getTheGroup() {
        return theGroup;
    }

    public void setTheGroup(int theGroup) {
        this.theGroup = theGroup;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }
}
