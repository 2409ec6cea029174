/*
 * Holds a set of int task counts both as a database row and as an Android Parcelable. LiteOrm maps
 * it to the taskIntegral table, with each field in the column named by its annotation. id is
 * assigned by auto-increment, so the public constructor leaves it at 0 until the row is inserted.
 * writeToParcel and the Parcel constructor move the same nine ints in the same order, and CREATOR
 * is what Android uses to rebuild instances from a Parcel.
 */
package com.misaren.caraide.data.model.taskgold;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("taskIntegral")
public class TaskPoint implements Parcelable {

    /**
     * The database fills this in on insert because of AUTO_INCREMENT; the public constructor never
     * sets it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    /**
     * 分享文章的大小
     */
    @Column("shareArticleSize")
    private int shareArticleSize;

    /**
     * 分享去支付的大小
     */
    @Column("shareToPaySize")
    private int shareToPaySize;

    /**
     * 第一次询价
     */
    @Column("firstInquire")
    private int firstInquire;

    /**
     * The stored column names are the annotation values, so changing one makes existing rows
     * unreadable into this field.
     */
    @Column("firstSubmit")
    private int firstSubmit;

    @Column("firstPay")
    private int firstPay;

    @Column("dealSuccess")
    private int dealSuccess;

    @Column("upgrade")
    private int upgrade;

    @Column("goodPraise")
    private int goodPraise;



    public TaskPoint(int shareArticleSize, int shareToPaySize, @TaskEnum int firstInquire, @TaskEnum int firstSubmit, @TaskEnum int firstPay, @TaskEnum int dealSuccess, @TaskEnum int upgrade, @TaskEnum int goodPraise) {
        this.shareArticleSize = shareArticleSize;
        this.shareToPaySize = shareToPaySize;
        this.firstInquire = firstInquire;
        this.firstSubmit = firstSubmit;
        this.firstPay = firstPay;
        this.dealSuccess = dealSuccess;
        this.upgrade = upgrade;
        this.goodPraise = goodPraise;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShareArticleSize() {
        return shareArticleSize;
    }

    public void setShareArticleSize(int shareArticleSize) {
        this.shareArticleSize = shareArticleSize;
    }

    public int getShareToPaySize() {
        return shareToPaySize;
    }

    public void setShareToPaySize(int shareToPaySize) {
        this.shareToPaySize = shareToPaySize;
    }

    public int getFirstInquire() {
        return firstInquire;
    }

    public void setFirstInquire(@TaskEnum int firstInquire) {
        this.firstInquire = firstInquire;
    }

    public int getFirstSubmit() {
        return firstSubmit;
    }

    public void setFirstSubmit(@TaskEnum int firstSubmit) {
        this.firstSubmit = firstSubmit;
    }

    public int getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(@TaskEnum int firstPay) {
        this.firstPay = firstPay;
    }

    public int getDealSuccess() {
        return dealSuccess;
    }

    public void setDealSuccess(@TaskEnum int dealSuccess) {
        this.dealSuccess = dealSuccess;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(@TaskEnum int upgrade) {
        this.upgrade = upgrade;
    }

    public int getGoodPraise() {
        return goodPraise;
    }

    public void setGoodPraise(@TaskEnum int goodPraise) {
        this.goodPraise = goodPraise;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first, then the eight counts in declaration order. Parcel values carry no
        // names, so the Parcel constructor must read in exactly this order, or every later field
        // shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.shareArticleSize);
        dest.writeInt(this.shareToPaySize);
        dest.writeInt(this.firstInquire);
        dest.writeInt(this.firstSubmit);
        dest.writeInt(this.firstPay);
        dest.writeInt(this.dealSuccess);
        dest.writeInt(this.upgrade);
        dest.writeInt(this.goodPraise);
    }

    /**
     * Reads back what writeToParcel wrote, in the same order; for example, reading firstPay before
     * firstSubmit would swap those two values.
     */
    protected TaskPoint(Parcel in) {
        this.id = in.readInt();
        this.shareArticleSize = in.readInt();
        this.shareToPaySize = in.readInt();
        this.firstInquire = in.readInt();
        this.firstSubmit = in.readInt();
        this.firstPay = in.readInt();
        this.dealSuccess = in.readInt();
        this.upgrade = in.readInt();
        this.goodPraise = in.readInt();
    }

    /**
     * Android needs this to rebuild TaskPoint objects from a Parcel; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<TaskPoint> CREATOR = new Parcelable.Creator<TaskPoint>() {
        @Override
        public TaskPoint createFromParcel(Parcel source) {
            return new TaskPoint(source);
        }

        @Override
        public TaskPoint[] newArray(int size) {
            return new TaskPoint[size];
        }
    };
}
