/*
 * Holds three pairs of settings, one each for pm25, ch2o and tvoc, each pair a boolean Isused flag
 * and a String Exceed value.
 */
package hkq.freshingair.tab.bean;

//自动模式
public class ZDBean {

    private String pm25Exceed;
    private boolean ch2oIsused;
    private String ch2oExceed;
    private boolean pm25Isused;
    private boolean tvocIsused;
    private String tvocExceed;

    public String getPm25Exceed() {
        return pm25Exceed;
    }

    public void setPm25Exceed(String pm25Exceed) {
        this.pm25Exceed = pm25Exceed;
    }

    /**
     * Boolean getters use the get prefix rather than is; flags default to false and Exceed values
     * to null, so an unset instance reports every pair off with no value.
     */
    public boolean getPm25Isused() {
        return pm25Isused;
    }

    public void setPm25Isused(boolean pm25Isused) {
        this.pm25Isused = pm25Isused;
    }

    public boolean getCh2oIsused() {
        return ch2oIsused;
    }

    public void setCh2oIsused(boolean ch2oIsused) {
        this.ch2oIsused = ch2oIsused;
    }

    public String getCh2oExceed() {
        return ch2oExceed;
    }

    public void setCh2oExceed(String ch2oExceed) {
        this.ch2oExceed = ch2oExceed;
    }


    public boolean getTvocIsused() {
        return tvocIsused;
    }

    public void setTvocIsused(boolean tvocIsused) {
        this.tvocIsused = tvocIsused;
    }

    public String getTvocExceed() {
        return tvocExceed;
    }

    public void setTvocExceed(String tvocExceed) {
        this.tvocExceed = tvocExceed;
    }
}
