/*
 * Car model that is stored by LiteOrm in the "cars" table, filled by Gson from JSON with short
 * keys, and passed between Android components as a Parcelable. It holds a car's plate, VIN and
 * engine number, the results of a violation query (fine total, score, untreated count), series
 * details and a one-to-many list of ViolationData. update merges a freshly queried Car into a
 * stored one, keeping the stored id, plate and violation list. Equality and hashing use only the
 * plate number. writeToParcel and the Parcel constructor share a single field order that both must
 * keep.
 */
package com.misaren.caraide.data.model.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.misaren.caraide.util.DateUtils;

import java.util.ArrayList;

@Table("cars")
public class Car implements Parcelable {
    /**
     * Assigned by the ORM on insert; update never copies it, so a merged car keeps its database
     * row.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /*
    * 车牌号
    * */
    @SerializedName("c")
    private String plateNo;
    /*
    * 车辆识别号
    * */
    @SerializedName("c2")
    private String VIN;
    /*
    * 车辆发动机号
    * */
    @SerializedName("c3")
    private String engineNo;
    /*
    * 上次查询时间
    * */
    private String time;
    /*
    * 缴纳罚款
    * */
    private int money;
    @SerializedName("A")
    private String A;
    @SerializedName("H")
    private String H;
    /*记分*/
    private int score;
    /*未处理的违章记录*/
    private int untreated;
    /*加载*/
    private boolean loading;
    /*违章记录集合*/
    @Mapping(Relation.OneToMany)
    private ArrayList<ViolationData> dataList;
    /**
     * Has no SerializedName, so Gson matches it by the field name itself, as with time, money,
     * score and untreated.
     */
    private int issms;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cxid")
    private int seriesId;
    @SerializedName("cxname")
    private String seriesName;
    @SerializedName("errorMsg")
    private String errorMsg;


    /**
     * Gson uses a no-arg constructor when one exists, so parsed cars also start with loading set
     * to true.
     */
    public Car() {
        this.loading = true;
    }

    /**
     * Builds a car from user input; with a null carSeries, logo and seriesName stay null and
     * seriesId stays 0.
     */
    public Car(String plateNo, String VIN, String engineNo, String time, int issms, CarSeries carSeries) {
        this.loading = true;
        this.plateNo = plateNo;
        this.VIN = VIN;
        this.engineNo = engineNo;
        this.time = time;
        this.issms = issms;
        if (carSeries != null) {
            this.logo = carSeries.getImage();
            this.seriesId = carSeries.getId();
            this.seriesName = carSeries.getSeries_name();
        }
    }

    /**
     * Copies query results from car but leaves id, plateNo, dataList, loading and errorMsg
     * untouched, so the stored identity and violation list survive a refresh.
     */
    public void update(Car car){
        this.VIN = car.VIN;
        this.engineNo = car.engineNo;
        // The timestamp is taken from DateUtils at merge time, not from car.time, so it records
        // when this update ran.
        this.time = DateUtils.getUpdateTime();
        this.money = car.money;
        this.A = car.A;
        this.H = car.H;
        this.score = car.score;
        this.untreated = car.untreated;
        this.issms = car.issms;
        this.logo = car.logo;
        this.seriesId = car.getSeriesId();
        this.seriesName = car.getSeriesName();
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getH() {
        return H;
    }

    public void setH(String h) {
        H = h;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUntreated() {
        return untreated;
    }

    public void setUntreated(int untreated) {
        this.untreated = untreated;
    }


    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public ArrayList<ViolationData> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ViolationData> dataList) {
        this.dataList = dataList;
    }

    public int getIssms() {
        return issms;
    }

    public void setIssms(int issms) {
        this.issms = issms;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut before the plate comparison.
        if (this == obj) {
            return true;
        }
        // Only the plate number decides equality; a refreshed copy with different fines or score
        // still equals the stored car.
        return obj instanceof Car && plateNo.equals(((Car) obj).getPlateNo());
    }

    @Override
    public int hashCode() {
        // Equal cars share a plate, so they share this hash.
        return plateNo == null ? 0 : plateNo.hashCode();
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in Car(Parcel) exactly; adding or moving a field
        // means changing both places together.
        dest.writeInt(this.id);
        dest.writeString(this.plateNo);
        dest.writeString(this.VIN);
        dest.writeString(this.engineNo);
        dest.writeString(this.logo);
        dest.writeInt(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeInt(this.issms);
        dest.writeString(this.A);
        dest.writeString(this.H);
        dest.writeString(this.errorMsg);
        dest.writeString(this.time);
        dest.writeInt(this.money);
        dest.writeInt(this.score);
        dest.writeInt(this.untreated);
        dest.writeByte(this.loading ? (byte) 1 : (byte) 0);
        // A null list is written as a marker that createTypedArrayList turns back into null, so an
        // unloaded list stays null after transfer.
        dest.writeTypedList(this.dataList);
    }

    protected Car(Parcel in) {
        this.loading = true;
        this.id = in.readInt();
        this.plateNo = in.readString();
        this.VIN = in.readString();
        this.engineNo = in.readString();
        this.logo = in.readString();
        this.seriesId = in.readInt();
        this.seriesName = in.readString();
        this.issms = in.readInt();
        this.A = in.readString();
        this.H = in.readString();
        this.errorMsg = in.readString();
        this.time = in.readString();
        this.money = in.readInt();
        this.score = in.readInt();
        this.untreated = in.readInt();
        // Restores the byte written as 1 or 0; any nonzero byte reads as true.
        this.loading = in.readByte() != 0;
        this.dataList = in.createTypedArrayList(ViolationData.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds cars through the protected Parcel
     * constructor.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
