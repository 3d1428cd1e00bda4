/*
 * Holds a message to resend: its topic, its text, a cached work type and a retry counter.
 */
package hkq.freshingair.tab.bean;

public class RetyMQ {
    private String topic;
    private int retryTime;
    private String sendMsg;
    private int workTypeCache;

    public int getWorkTypeCache() {
        return workTypeCache;
    }

    public void setWorkTypeCache(int workTypeCache) {
        this.workTypeCache = workTypeCache;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    /**
     * Adds one to the counter, which starts at 0, so a new instance reports getRetryTime() of 2
     * after two calls.
     */
    public void addRetryTime() {
        this.retryTime++;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }
}
