/*
 * Holds one device row for display: identity fields such as id, alias, number, type and work type,
 * the online and status integers, and a set of readings all kept as Strings. Values pass in and
 * out through setters and getters unchanged, except jhstate, whose getter turns null into an empty
 * string. toString lists every field for logging.
 */
package hkq.freshingair.tab.bean;

public class DevShow {

    /**
     * Fields are declared partly above and partly below the accessors; unset Strings are null and
     * unset ints are 0.
     */
    private int id;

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

    private String equipmentAlias;
    private String workType;
    private String equipmentNo;
    /**
     * equipmentOnline and equipmentStatus are ints defaulting to 0, so a row whose setters never
     * ran cannot be told apart from one set to 0.
     */
    private int equipmentOnline;
    private String jhstate;
    private String equipmentType;
    private int equipmentStatus;
    /**
     * Readings are Strings, so any arithmetic or comparison needs parsing first, and an unset
     * reading is null rather than zero.
     */
    private String aqi;
    private String pm25;
    private String cho;
    private String wendu;
    private String shidu;
    private String tvoc;
    private String co2;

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

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getCho() {
        return cho;
    }

    public void setCho(String cho) {
        this.cho = cho;
    }

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getShidu() {
        return shidu;
    }

    public void setShidu(String shidu) {
        this.shidu = shidu;
    }

    public String getTvoc() {
        return tvoc;
    }

    public void setTvoc(String tvoc) {
        this.tvoc = tvoc;
    }

    public String getCo2() {
        return co2;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Null becomes "", so callers can call string methods on the result without a null check; a
     * set value, even an empty one, is returned as is.
     */
    public String getJhstate() {
        if (jhstate == null)
            return "";
        return jhstate;
    }

    public void setJhstate(String jhstate) {
        this.jhstate = jhstate;
    }

    /**
     * Reads fields directly rather than through getters, so a null jhstate prints as
     * jhstate='null' even though getJhstate() would return an empty string.
     */
    @Override
    public String toString() {
        return "DevShow{" +
                "equipmentAlias='" + equipmentAlias + '\'' +
                ", workType='" + workType + '\'' +
                ", equipmentNo='" + equipmentNo + '\'' +
                ", equipmentOnline=" + equipmentOnline +
                ", jhstate='" + jhstate + '\'' +
                ", equipmentType='" + equipmentType + '\'' +
                ", equipmentStatus=" + equipmentStatus +
                ", aqi='" + aqi + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", cho='" + cho + '\'' +
                ", wendu='" + wendu + '\'' +
                ", shidu='" + shidu + '\'' +
                ", tvoc='" + tvoc + '\'' +
                ", id=" + id +
                ", co2='" + co2 + '\'' +
                '}';
    }
}
