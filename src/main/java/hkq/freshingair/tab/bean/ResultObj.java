/*
 * Wraps server replies: a result code, a message, a typed payload and an optional token. MainModel
 * treats code 200 as success and 505 as token failure, and uses msg as the error text for any
 * other code.
 */
package hkq.freshingair.tab.bean;

public class ResultObj<T> {

    private int resultCode;
    private String msg;
    /**
     * Any type Gson can build from the obj key, for example a list of DeviceInfomation or
     * HistoryBean.
     */
    private T obj;
    /**
     * Null unless the server sends one.
     */
    private String token;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
