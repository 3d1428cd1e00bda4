/*
 * Holds one floor from the floor list reply: a background image, two corner coordinates and the
 * devices placed on it with their readings. The fields are plain getters and setters with no
 * checks, so any value the JSON carries is kept as is, and absent fields stay at Java defaults:
 * null, 0 or false.
 */
package hkq.freshingair.tab.bean;

import java.util.List;

//楼层及其设备坐标
public class AllDevInfo {

    private String backgroundImage;
    /**
     * The Left and Right pairs hold two points, which is enough to mark a rectangle on the
     * background image; their unit is not defined here.
     */
    private int coordLeftX;
    private int coordLeftY;
    private int coordRightX;
    private int coordRightY;
    /**
     * Null when the JSON has no such key, so callers must check before looping over it.
     */
    private List<EquipmentCoordsListBean> equipmentCoordsList;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getCoordLeftX() {
        return coordLeftX;
    }

    public void setCoordLeftX(int coordLeftX) {
        this.coordLeftX = coordLeftX;
    }

    public int getCoordLeftY() {
        return coordLeftY;
    }

    public void setCoordLeftY(int coordLeftY) {
        this.coordLeftY = coordLeftY;
    }

    public int getCoordRightX() {
        return coordRightX;
    }

    public void setCoordRightX(int coordRightX) {
        this.coordRightX = coordRightX;
    }

    public int getCoordRightY() {
        return coordRightY;
    }

    public void setCoordRightY(int coordRightY) {
        this.coordRightY = coordRightY;
    }

    public List<EquipmentCoordsListBean> getEquipmentCoordsList() {
        return equipmentCoordsList;
    }

    public void setEquipmentCoordsList(List<EquipmentCoordsListBean> equipmentCoordsList) {
        this.equipmentCoordsList = equipmentCoordsList;
    }

    /**
     * One device marker on the floor: an id and a name, a position, and a set of status and
     * reading values.
     */
    public static class EquipmentCoordsListBean {

        private String equipmentNo;
        private String equipmentName;
        /**
         * The same integer type as the floor corners, so both can be compared in one coordinate
         * space.
         */
        private int coordX;
        private int coordY;
        /**
         * An int, not a boolean, so it can carry more than two states; OnlineBean uses 1 and 0 for
         * its own online field.
         */
        private int equipmentOnline;
        private boolean purgeStates;
        private boolean left;
        /**
         * pm25, wd and sd share names with the history types accepted by APIService.getHistory;
         * note that wd is a float here while pm25 and sd are ints.
         */
        private int pm25;
        private float wd;
        private int sd;

        public String getEquipmentNo() {
            return equipmentNo;
        }

        public void setEquipmentNo(String equipmentNo) {
            this.equipmentNo = equipmentNo;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public int getCoordX() {
            return coordX;
        }

        public void setCoordX(int coordX) {
            this.coordX = coordX;
        }

        public int getCoordY() {
            return coordY;
        }

        public void setCoordY(int coordY) {
            this.coordY = coordY;
        }

        public int getEquipmentOnline() {
            return equipmentOnline;
        }

        public void setEquipmentOnline(int equipmentOnline) {
            this.equipmentOnline = equipmentOnline;
        }

        public boolean isPurgeStates() {
            return purgeStates;
        }

        public void setPurgeStates(boolean purgeStates) {
            this.purgeStates = purgeStates;
        }

        public boolean isLeft() {
            return left;
        }

        public void setLeft(boolean left) {
            this.left = left;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public float getWd() {
            return wd;
        }

        public void setWd(float wd) {
            this.wd = wd;
        }

        public int getSd() {
            return sd;
        }

        public void setSd(int sd) {
            this.sd = sd;
        }
    }
}
