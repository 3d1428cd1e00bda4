/*
 * Holds a message envelope with a client id, a numeric work type, a success flag and a payload
 * left as raw JSON.
 */
package hkq.freshingair.tab.bean;

import com.google.gson.JsonElement;

//mq消息, data 按 workType 再解析
public class MQTTres {

    private String clientId;
    private int workType;
    private boolean success;
    /**
     * Kept as JsonElement so it can be decoded into a type chosen from workType later; Gson leaves
     * it unparsed until then.
     */
    private JsonElement data;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
