/*
 * Maps the weather service's current air-quality reply: a list of entries, each with a status and
 * a nested city reading whose AQI comes as a string.
 */
package hkq.freshingair.tab.bean;

import java.util.List;

//和风天气 实况空气质量
public class HFAirQuality {

    /**
     * The capitalised field name matches the JSON key, because Gson maps by field name by default.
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
        private AirNowCityBean air_now_city;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public AirNowCityBean getAir_now_city() {
            return air_now_city;
        }

        public void setAir_now_city(AirNowCityBean air_now_city) {
            this.air_now_city = air_now_city;
        }

        public static class AirNowCityBean {

            /**
             * A string, not a number, so formatting and empty checks are left to the caller.
             */
            private String aqi;

            public String getAqi() {
                return aqi;
            }

            public void setAqi(String aqi) {
                this.aqi = aqi;
            }
        }
    }
}
