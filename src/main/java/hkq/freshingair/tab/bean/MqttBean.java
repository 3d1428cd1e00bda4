/*
 * Generic message envelope pairing a cmd string, a long t, a client id, a user id and an int work
 * type with a payload of type T. The fields are protected, so subclasses can read and write them
 * directly as well as through the accessors.
 */
package hkq.freshingair.tab.bean;

public class MqttBean<T> {
   protected String cmd;

   protected long t;

   protected T data;

   protected String clientId;
   protected String userid;
   protected int workType;

    public int getWorkType() {
        return workType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
