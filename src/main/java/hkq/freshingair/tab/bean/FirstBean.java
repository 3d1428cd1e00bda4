/*
 * Holds a combined device snapshot as nested plain data holders: air status, sensor readings, and
 * a work model with its workinfo block. The sensor field is typed as SensorData.SensorDateBean
 * from the sibling class, not as the SensorDateBean declared inside this class. The two are
 * therefore separate types and cannot be assigned to each other. All members only store and return
 * values; nested objects are null and numbers and flags are zero or false until set.
 */
package hkq.freshingair.tab.bean;

import java.util.List;

public class FirstBean {


    private AirStatusBean airStatus;
    /**
     * Typed from SensorData, so its readings carry that class's field types, for example wd as a
     * double and currentWorkState as a String.
     */
    private SensorData.SensorDateBean sensorDate;
    private WorkModelBean workModel;

    public SensorData.SensorDateBean getSensorDate() {
        return sensorDate;
    }

    public void setSensorDate(SensorData.SensorDateBean sensorDate) {
        this.sensorDate = sensorDate;
    }

    public WorkModelBean getWorkModel() {
        return workModel;
    }

    public void setWorkModel(WorkModelBean workModel) {
        this.workModel = workModel;
    }

    public AirStatusBean getAirStatus() {
        return airStatus;
    }

    public void setAirStatus(AirStatusBean airStatus) {
        this.airStatus = airStatus;
    }

    /**
     * Same shape as AutoBean.AirStatusBean but a distinct type, so an instance of one cannot be
     * stored in the other's field; values must be copied field by field.
     */
    public static class AirStatusBean {

        private boolean airSwitch;
        private int stall;

        public int getStall() {
            return stall;
        }

        public void setStall(int stall) {
            this.stall = stall;
        }

        public boolean isAirSwitch() {
            return airSwitch;
        }

        public void setAirSwitch(boolean airSwitch) {
            this.airSwitch = airSwitch;
        }
    }

    /**
     * Smaller than AutoBean's work model: it keeps errCode, currentWorkState, workType and
     * equipmentStatus but has no timeOfpurify or purityAirDose fields.
     */
    public static class WorkModelBean {

        private String errCode;

        public String getErrCode() {
            return errCode;
        }

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        private int currentWorkState;
        private String workType;
        private int equipmentStatus;

        public int getEquipmentStatus() {
            return equipmentStatus;
        }

        public void setEquipmentStatus(int equipmentStatus) {
            this.equipmentStatus = equipmentStatus;
        }

        private WorkinfoBean workinfo;

        public int getCurrentWorkState() {
            return currentWorkState;
        }

        public void setCurrentWorkState(int currentWorkState) {
            this.currentWorkState = currentWorkState;
        }

        public WorkinfoBean getWorkinfo() {
            return workinfo;
        }

        public void setWorkinfo(WorkinfoBean workinfo) {
            this.workinfo = workinfo;
        }

        public String getWorkType() {
            return workType;
        }

        public void setWorkType(String workType) {
            this.workType = workType;
        }

        /**
         * Per-mode settings with no linkage block; manual mode is an SDBean, whose countDown is a
         * long, and reservationMode is returned as the stored list, not a copy.
         */
        public static class WorkinfoBean {

            private ZDBean autoMode;
            private SDBean manualMode;
            private List<FixTime> reservationMode;

            public SDBean getManualMode() {
                return manualMode;
            }

            public void setManualMode(SDBean manualMode) {
                this.manualMode = manualMode;
            }

            public ZDBean getAutoMode() {
                return autoMode;
            }

            public void setAutoMode(ZDBean autoMode) {
                this.autoMode = autoMode;
            }

            public List<FixTime> getReservationMode() {
                return reservationMode;
            }

            public void setReservationMode(List<FixTime> reservationMode) {
                this.reservationMode = reservationMode;
            }


        }
    }

    /**
     * Keeps o2, ch2o, o3 and tvoc as doubles and sd, co2, pm25 and wd as ints, so a fractional
     * value must be cast before storing in an int field, which truncates it: 25.7 becomes 25.
     * Every reading reads 0 until set.
     */
    public static class SensorDateBean {


        private double o2;
        private double ch2o;
        private double o3;
        private double tvoc;
        private int sd;
        private int co2;
        private int pm25;
        private int wd;

        public double getO2() {
            return o2;
        }

        public void setO2(double o2) {
            this.o2 = o2;
        }

        public double getCh2o() {
            return ch2o;
        }

        public void setCh2o(double ch2o) {
            this.ch2o = ch2o;
        }

        public double getO3() {
            return o3;
        }

        public void setO3(double o3) {
            this.o3 = o3;
        }

        public double getTvoc() {
            return tvoc;
        }

        public void setTvoc(double tvoc) {
            this.tvoc = tvoc;
        }

        public int getSd() {
            return sd;
        }

        public void setSd(int sd) {
            this.sd = sd;
        }

        public int getCo2() {
            return co2;
        }

        public void setCo2(int co2) {
            this.co2 = co2;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public int getWd() {
            return wd;
        }

        public void setWd(int wd) {
            this.wd = wd;
        }
    }
}
