/*
 * Holds a single long countDown, which reads 0 until setCountDown is called.
 */
package hkq.freshingair.tab.bean;

//手动模式 SDBean
public class SDBean {
    private long countDown;

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }
}
