/*
 * Describes one exchangeable gift and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the seven fields in the same order
 * and with the same types. CREATOR rebuilds instances through that constructor.
 */
package com.misaren.caraide.data.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift that points can be exchanged for (Getlplist.ashx).
 */
public class ExchangeType implements Parcelable {
    private int id;
    /* 所需积分 */
    private int jf;
    private int limit;
    private String logo;
    private String msg;
    private int num;
    private String title;

    public int getId() {
        return id;
    }

    public int getJf() {
        return jf;
    }

    public int getLimit() {
        return limit;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsg() {
        return msg;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is id, jf, limit, logo, msg, num, title. Adding or reordering a field needs
     * the same change in the Parcel constructor, or every later value is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.jf);
        dest.writeInt(this.limit);
        dest.writeString(this.logo);
        dest.writeString(this.msg);
        dest.writeInt(this.num);
        dest.writeString(this.title);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a string that was null
     * when written comes back null.
     */
    protected ExchangeType(Parcel in) {
        this.id = in.readInt();
        this.jf = in.readInt();
        this.limit = in.readInt();
        this.logo = in.readString();
        this.msg = in.readString();
        this.num = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android looks up this static field to unparcel the type, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ExchangeType> CREATOR = new Creator<ExchangeType>() {
        @Override
        public ExchangeType createFromParcel(Parcel source) {
            return new ExchangeType(source);
        }

        @Override
        public ExchangeType[] newArray(int size) {
            return new ExchangeType[size];
        }
    };
}
