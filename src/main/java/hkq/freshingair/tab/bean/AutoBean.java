/*
 * Groups device state into nested plain data holders: an air status block and a work model block,
 * where the work model in turn carries a workinfo block with autoMode, manualMode, linkageModel
 * and reservationMode settings. Every class here only stores and returns values through getter and
 * setter pairs, with no checks, conversions or shared state. Nested objects start out null, and
 * numbers and flags start at zero or false until a setter runs. Callers walking the tree, for
 * example getWorkModel().getWorkinfo().getManualMode(), must therefore test each level for null.
 */
package hkq.freshingair.tab.bean;

import java.util.List;

public class AutoBean {


    private AirStatusBean airStatus;
    private WorkModelBean workModel;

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
     * airSwitch defaults to false and stall to 0, so a block whose setters never ran reads as
     * switched off at stall 0.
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
     * The numeric fields, declared further down below their accessors, are plain ints, while
     * errCode and workType stay Strings, so any numeric code held in those two must be parsed by
     * the caller.
     */
    public static class WorkModelBean {
        private int currentWorkState;
        private String workType;

        public String getErrCode() {
            return errCode;
        }

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        public int getTimeOfpurify() {
            return timeOfpurify;
        }

        public void setTimeOfpurify(int timeOfpurify) {
            this.timeOfpurify = timeOfpurify;
        }

        public int getPurityAirDose() {
            return purityAirDose;
        }

        public void setPurityAirDose(int purityAirDose) {
            this.purityAirDose = purityAirDose;
        }

        public int getEquipmentStatus() {
            return equipmentStatus;
        }

        public void setEquipmentStatus(int equipmentStatus) {
            this.equipmentStatus = equipmentStatus;
        }

        private int timeOfpurify;
        private int purityAirDose;
        private int equipmentStatus;
        private String errCode;

        private WorkinfoBean workinfo;

        public WorkinfoBean getWorkinfo() {
            return workinfo;
        }

        public void setWorkinfo(WorkinfoBean workinfo) {
            this.workinfo = workinfo;
        }

        public int getCurrentWorkState() {
            return currentWorkState;
        }

        public void setCurrentWorkState(int currentWorkState) {
            this.currentWorkState = currentWorkState;
        }

        public String getWorkType() {
            return workType;
        }

        public void setWorkType(String workType) {
            this.workType = workType;
        }

        /**
         * Manual mode here uses this file's own ManualModeBean, whose countDown is a String,
         * unlike SDBean, whose countDown is a long.
         */
        public static class WorkinfoBean {

            private ZDBean autoMode;
            private ManualModeBean manualMode;
            private LinkageModelBean linkageModel;
            private List<FixTime> reservationMode;

            public ManualModeBean getManualMode() {
                return manualMode;
            }

            public void setManualMode(ManualModeBean manualMode) {
                this.manualMode = manualMode;
            }

            public ZDBean getAutoMode() {
                return autoMode;
            }

            public void setAutoMode(ZDBean autoMode) {
                this.autoMode = autoMode;
            }

            public LinkageModelBean getLinkageModel() {
                return linkageModel;
            }

            public void setLinkageModel(LinkageModelBean linkageModel) {
                this.linkageModel = linkageModel;
            }

            /**
             * Returns the stored list itself, not a copy, so changes a caller makes to it show up
             * in this bean; it is null until set.
             */
            public List<FixTime> getReservationMode() {
                return reservationMode;
            }

            public void setReservationMode(List<FixTime> reservationMode) {
                this.reservationMode = reservationMode;
            }


            /**
             * isSwitch is kept as a String, not a boolean, so callers compare text rather than
             * test a flag.
             */
            public static class LinkageModelBean {

                private String isSwitch;

                public String getIsSwitch() {
                    return isSwitch;
                }

                public void setIsSwitch(String isSwitch) {
                    this.isSwitch = isSwitch;
                }
            }

            public static class ManualModeBean {

                private String countDown;

                public String getCountDown() {
                    return countDown;
                }

                public void setCountDown(String countDown) {
                    this.countDown = countDown;
                }
            }
        }
    }



}
