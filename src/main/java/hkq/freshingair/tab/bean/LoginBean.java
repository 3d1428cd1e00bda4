/*
 * Holds user identity fields (login name, user name, user id, user type, enterprise manager id)
 * together with message-queue connection settings: mqIp, mqPort, mqClient and mqPassword. Fields
 * are set and read through plain accessors with no validation, and toString masks the password so
 * the object can be logged.
 */
package hkq.freshingair.tab.bean;

public class LoginBean {

    private String mqPassword;
    private String loginName;
    private String mqClient;
    private String mqIp;
    private int userType;
    /**
     * mqPort is a String, so a caller needing a numeric port must parse it, and a null or
     * non-numeric value only fails at that point.
     */
    private String mqPort;
    private String userName;
    private int userId;
    private int enterpriseManagerId;

    public int getEnterpriseManagerId() {
        return enterpriseManagerId;
    }

    public void setEnterpriseManagerId(int enterpriseManagerId) {
        this.enterpriseManagerId = enterpriseManagerId;
    }

    public String getMqPassword() {
        return mqPassword;
    }

    public void setMqPassword(String mqPassword) {
        this.mqPassword = mqPassword;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMqClient() {
        return mqClient;
    }

    public void setMqClient(String mqClient) {
        this.mqClient = mqClient;
    }

    public String getMqIp() {
        return mqIp;
    }

    public void setMqIp(String mqIp) {
        this.mqIp = mqIp;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getMqPort() {
        return mqPort;
    }

    public void setMqPort(String mqPort) {
        this.mqPort = mqPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Prints the fixed text ****** in place of mqPassword, whatever its value and even when null,
     * while every other field is printed as stored.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "mqPassword='******'" +
                ", loginName='" + loginName + '\'' +
                ", mqClient='" + mqClient + '\'' +
                ", mqIp='" + mqIp + '\'' +
                ", userType=" + userType +
                ", mqPort='" + mqPort + '\'' +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", enterpriseManagerId=" + enterpriseManagerId +
                '}';
    }
}
