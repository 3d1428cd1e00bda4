/*
 * Holds a user's login details and the connection details for the message broker. The constructor
 * sets only the user name, password and mac. The other fields stay null, or 0 for
 * enterpriseManagerId, until their setters are called or JSON fills them.
 */
package hkq.freshingair.tab.bean;

public class UserLoginInfo {

    private String userName;
    private String pwd;
    private String mac;
    private String userId;
    private String mqUser;
    private String mqPwd;
    private String mqIp;
    /**
     * Kept as a string; code that needs a number must parse it and handle bad input.
     */
    private String mqPort;
    /**
     * A string here, while APIService.userLogin sends type as an int.
     */
    private String type;
    private int enterpriseManagerId;

    public UserLoginInfo(String userName, String pwd, String mac) {
        this.userName = userName;
        this.pwd = pwd;
        this.mac = mac;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMqUser() {
        return mqUser;
    }

    public void setMqUser(String mqUser) {
        this.mqUser = mqUser;
    }

    public String getMqPwd() {
        return mqPwd;
    }

    public void setMqPwd(String mqPwd) {
        this.mqPwd = mqPwd;
    }

    public String getMqIp() {
        return mqIp;
    }

    public void setMqIp(String mqIp) {
        this.mqIp = mqIp;
    }

    public String getMqPort() {
        return mqPort;
    }

    public void setMqPort(String mqPort) {
        this.mqPort = mqPort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEnterpriseManagerId() {
        return enterpriseManagerId;
    }

    public void setEnterpriseManagerId(int enterpriseManagerId) {
        this.enterpriseManagerId = enterpriseManagerId;
    }
}
