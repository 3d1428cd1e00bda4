/*
 * Holds the body of the version-check request, which has a single app-type string.
 */
package hkq.freshingair.tab.bean;

//版本检查请求, appType 为应用类型, 如 TABLEPCL
public class VersionCodeBean {

    private String appType;

    public VersionCodeBean(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
