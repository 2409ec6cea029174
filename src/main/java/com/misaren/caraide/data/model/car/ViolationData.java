/*
 * Single violation record, stored by LiteOrm in the "violations" table and held as the one-to-many
 * child list of Car. It carries the fine, deducted points, message, address and time, plus a
 * selected flag that holds UI selection state. As a Parcelable it is written and read field by
 * field in one fixed order, and Car rebuilds its list through this class's CREATOR.
 */
package com.misaren.caraide.data.model.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("violations")
public class ViolationData implements Parcelable {
    /**
     * BY_MYSELF means the ORM will not generate this key; recordid must already hold its value
     * before saving, and two records with the same value map to one row.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int recordid;
    private int fine;
    private int iscan;
    private int deductpoint;
    /**
     * The only double field; it is parcelled with writeDouble/readDouble, so swapping it to an int
     * on one side only would misalign every later field.
     */
    private double znj;
    private int fw;
    private String msg;
    private String address;
    private String time;
    private int ismss;
    private int FractionTypeid;
    /*是否选中*/
    private boolean selected;

    /**
     * Records start unselected; only setSelected or a parcel read changes this.
     */
    public ViolationData() {
        selected = false;
    }

    public int getFractionTypeid() {
        return FractionTypeid;
    }

    public void setFractionTypeid(int fractionTypeid) {
        FractionTypeid = fractionTypeid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIsmss() {
        return ismss;
    }

    public void setIsmss(int ismss) {
        this.ismss = ismss;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getIscan() {
        return iscan;
    }

    public void setIscan(int iscan) {
        this.iscan = iscan;
    }

    public int getDeductpoint() {
        return deductpoint;
    }

    public void setDeductpoint(int deductpoint) {
        this.deductpoint = deductpoint;
    }

    public double getZnj() {
        return znj;
    }

    public void setZnj(double znj) {
        this.znj = znj;
    }

    public int getFw() {
        return fw;
    }

    public void setFw(int fw) {
        this.fw = fw;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match ViolationData(Parcel) field for field.
        dest.writeInt(this.recordid);
        dest.writeInt(this.fine);
        dest.writeInt(this.iscan);
        dest.writeInt(this.deductpoint);
        dest.writeDouble(this.znj);
        dest.writeInt(this.fw);
        dest.writeString(this.msg);
        dest.writeString(this.address);
        dest.writeString(this.time);
        dest.writeInt(this.ismss);
        dest.writeInt(this.FractionTypeid);
        // Selection is parcelled too, so a record passed to another screen keeps its checked
        // state.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ViolationData(Parcel in) {
        this.selected = false;
        this.recordid = in.readInt();
        this.fine = in.readInt();
        this.iscan = in.readInt();
        this.deductpoint = in.readInt();
        this.znj = in.readDouble();
        this.fw = in.readInt();
        this.msg = in.readString();
        this.address = in.readString();
        this.time = in.readString();
        this.ismss = in.readInt();
        this.FractionTypeid = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * Used by Car's createTypedArrayList to rebuild each element of its dataList.
     */
    public static final Creator<ViolationData> CREATOR = new Creator<ViolationData>() {
        @Override
        public ViolationData createFromParcel(Parcel source) {
            return new ViolationData(source);
        }

        @Override
        public ViolationData[] newArray(int size) {
            return new ViolationData[size];
        }
    };
}
