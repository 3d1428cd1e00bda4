/*
 * Holds a single integer online flag.
 */
package hkq.freshingair.tab.bean;

//在线状态 1在线 0离线
public class OnlineBean {

    private int online;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
