/*
 * Reply model that can also travel in an Intent or Bundle as a Parcelable; from a parcel it is
 * rebuilt only through CREATOR.
 */
package com.misaren.caraide.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of Setdzinfo.ashx: the new order's id and the papers it needs.
 */
public class SubmitOrderData implements Parcelable {
    private String orderid;
    private String file;

    public String getOrderid() {
        return orderid;
    }

    public String getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes orderid, then file. The Parcel constructor must read them in the same order, because
     * a Parcel holds no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderid);
        dest.writeString(this.file);
    }

    /**
     * Protected, so outside JSON deserialization the only way to build one from a parcel is
     * CREATOR.
     */
    protected SubmitOrderData(Parcel in) {
        this.orderid = in.readString();
        this.file = in.readString();
    }

    /**
     * Android looks up this static field by name when it reads the object back from a parcel.
     */
    public static final Creator<SubmitOrderData> CREATOR = new Creator<SubmitOrderData>() {
        @Override
        public SubmitOrderData createFromParcel(Parcel source) {
            return new SubmitOrderData(source);
        }

        @Override
        public SubmitOrderData[] newArray(int size) {
            return new SubmitOrderData[size];
        }
    };
}
