/*
 * Holds the version/check reply from DownLoadService. It has its own resultCode rather than using
 * ResultObj. The nested object gives a version number and a file URL to download.
 */
package hkq.freshingair.tab.bean;

//版本检查结果, obj为空表示没有新版本
public class CheckVersion {

    private int resultCode;
    private ObjBean obj;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String versionNo;
        private String versionFileUrl;

        public String getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        /**
         * This URL can be passed straight to DownLoadService.download, which takes a full URL.
         */
        public String getVersionFileUrl() {
            return versionFileUrl;
        }

        public void setVersionFileUrl(String versionFileUrl) {
            this.versionFileUrl = versionFileUrl;
        }
    }
}
