/*
 * Carries the carousel reply: a rotation time and a list of image URLs under a data object.
 */
package hkq.freshingair.tab.bean;

import java.util.List;

//轮播图
public class BannerB {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays 0 if the reply omits it; the unit is not given by this code.
         */
        private int rotationTime;
        /**
         * Kept in reply order, which is the order the images appear in.
         */
        private List<FreImgInfoDtlListBean> freImgInfoDtlList;

        public int getRotationTime() {
            return rotationTime;
        }

        public void setRotationTime(int rotationTime) {
            this.rotationTime = rotationTime;
        }

        public List<FreImgInfoDtlListBean> getFreImgInfoDtlList() {
            return freImgInfoDtlList;
        }

        public void setFreImgInfoDtlList(List<FreImgInfoDtlListBean> freImgInfoDtlList) {
            this.freImgInfoDtlList = freImgInfoDtlList;
        }

        public static class FreImgInfoDtlListBean {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
