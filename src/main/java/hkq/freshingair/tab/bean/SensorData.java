/*
 * Wraps one sensor snapshot plus a boolean isSwitch flag. The nested SensorDateBean holds a device
 * id, a String work state, a boolean purgestates flag and numeric readings, all stored and
 * returned unchanged through accessors. FirstBean reuses this nested type for its own sensorDate
 * field.
 */
package hkq.freshingair.tab.bean;

public class SensorData {


    private SensorDateBean sensorDate;
    private boolean isSwitch;

    public SensorDateBean getSensorDate() {
        return sensorDate;
    }

    public void setSensorDate(SensorDateBean sensorDate) {
        this.sensorDate = sensorDate;
    }

    /**
     * The accessors are named isIsSwitch and setIsSwitch, so code that finds JavaBeans properties
     * by method name sees a property called isSwitch.
     */
    public boolean isIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public static class SensorDateBean {
        private String equipmentDid;
        /**
         * currentWorkState is a String here, while the work models in AutoBean and FirstBean keep
         * currentWorkState as an int, so moving it between them needs parsing or formatting.
         */
        private String currentWorkState;

        public String getCurrentWorkState() {
            return currentWorkState;
        }

        public void setCurrentWorkState(String currentWorkState) {
            this.currentWorkState = currentWorkState;
        }

        public boolean isPurgestates() {
            return purgestates;
        }

        public void setPurgestates(boolean purgestates) {
            this.purgestates = purgestates;
        }

        private boolean purgestates;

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


        public String getEquipmentDid() {
            return equipmentDid;
        }

        public void setEquipmentDid(String equipmentDid) {
            this.equipmentDid = equipmentDid;
        }
        private double ch2o;
        private int co2;
        private double o2;
        private double o3;
        private int pm25;
        /**
         * wd is a double here, unlike the int wd in FirstBean.SensorDateBean, while co2 and pm25
         * are ints, so fractional values for those two are not kept.
         */
        private double wd;
        private double tvoc;
        private int sd;

        public double getO2() {
            return o2;
        }

        public void setO2(double o2) {
            this.o2 = o2;
        }

        public double getO3() {
            return o3;
        }

        public void setO3(double o3) {
            this.o3 = o3;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public int getCo2() {
            return co2;
        }

        public void setCo2(int co2) {
            this.co2 = co2;
        }

        public double getCh2o() {
            return ch2o;
        }

        public void setCh2o(double ch2o) {
            this.ch2o = ch2o;
        }

        public double getWd() {
            return wd;
        }

        public void setWd(double wd) {
            this.wd = wd;
        }
    }
}
