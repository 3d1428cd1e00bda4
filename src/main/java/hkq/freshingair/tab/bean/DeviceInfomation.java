/*
 * Stores one device's basic record: alias, number, type and work type as Strings, and online
 * state, status and id as ints, each behind a plain getter and setter with no checks. It carries
 * the same identity fields as DevShow but none of its readings or its null handling, so
 * getWorkType() and the other String getters may return null.
 */
package hkq.freshingair.tab.bean;

public class DeviceInfomation {

    private String equipmentAlias;
    private String equipmentNo;
    private int equipmentOnline;
    private String equipmentType;
    private int equipmentStatus;
    /**
     * id defaults to 0, so a record whose id was never set cannot be told apart from one whose id
     * is 0.
     */
    private int id;
    private String workType;
    public String getEquipmentAlias() {
        return equipmentAlias;
    }

    public void setEquipmentAlias(String equipmentAlias) {
        this.equipmentAlias = equipmentAlias;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public int getEquipmentOnline() {
        return equipmentOnline;
    }

    public void setEquipmentOnline(int equipmentOnline) {
        this.equipmentOnline = equipmentOnline;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public int getEquipmentStatus() {
        return equipmentStatus;
    }

    public void setEquipmentStatus(int equipmentStatus) {
        this.equipmentStatus = equipmentStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
