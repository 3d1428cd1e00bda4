/*
 * Maps the weather service's current-weather reply: a list of entries, each with a status and a
 * nested now block holding temperature and condition text as strings.
 */
package hkq.freshingair.tab.bean;

import java.util.List;

//和风天气 实况天气
public class HFWeather {

    /**
     * The name matches the JSON key exactly, because Gson maps by field name.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public void setHeWeather6(List<HeWeather6Bean> HeWeather6) {
        this.HeWeather6 = HeWeather6;
    }

    public static class HeWeather6Bean {

        private String status;
        private NowBean now;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public NowBean getNow() {
            return now;
        }

        public void setNow(NowBean now) {
            this.now = now;
        }

        public static class NowBean {

            /**
             * Kept as text; AllUtils.getNoNullWD can turn a numeric string into one decimal place,
             * or "--" when empty.
             */
            private String tmp;
            private String cond_txt;

            public String getTmp() {
                return tmp;
            }

            public void setTmp(String tmp) {
                this.tmp = tmp;
            }

            public String getCond_txt() {
                return cond_txt;
            }

            public void setCond_txt(String cond_txt) {
                this.cond_txt = cond_txt;
            }
        }
    }
}
