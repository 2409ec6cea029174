/*
 * Order model filled from JSON that is also a LiteOrm entity, so one object serves both a server
 * reply and a row of the orders table. Rows are keyed by orderid. There are no setters: values
 * change only by deserialization or by a database read.
 */
package com.misaren.caraide.data.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

/**
 * A violation-payment order (Getdzinfo.ashx / Getdzlist.ashx); also kept on the phone in table "orders".
 */
@Table("orders")
public class OrderData {
    /**
     * LiteOrm does not generate this key; orderid comes from the reply and must be non-null before
     * the order is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String orderid;
    /* 车牌号 */
    private String c;
    private String address;
    /* 违章行为 */
    private String msg;
    /* 审核提示 */
    private String msg2;
    /* 违章时间 */
    private String time;
    /* 下单时间 */
    private String time2;
    /**
     * Money amounts are held as doubles exactly as parsed; nothing here rounds them.
     */
    private double fine;
    private double znj;
    private double fw;
    /* 优惠券金额 */
    private double yhjje;
    private int deductpoint;
    /**
     * Ints default to 0 when the JSON omits the key.
     */
    private int iszf;
    private int status;
    /* 需要上传的证件 */
    private List<Files2Bean> files2;

    public String getOrderid() {
        return orderid;
    }

    public String getC() {
        return c;
    }

    public String getAddress() {
        return address;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg2() {
        return msg2;
    }

    public String getTime() {
        return time;
    }

    public String getTime2() {
        return time2;
    }

    public double getFine() {
        return fine;
    }

    public double getZnj() {
        return znj;
    }

    public double getFw() {
        return fw;
    }

    public double getYhjje() {
        return yhjje;
    }

    public int getDeductpoint() {
        return deductpoint;
    }

    public int getIszf() {
        return iszf;
    }

    public int getStatus() {
        return status;
    }

    public List<Files2Bean> getFiles2() {
        return files2;
    }

    /**
     * Nested JSON object for one document entry; it carries no table annotation of its own.
     */
    public static class Files2Bean {
        /* null until the document is uploaded */
        private String url;
        private String msg;
        /**
         * Kept as a string, as sent.
         */
        private String index;

        public String getUrl() {
            return url;
        }

        public String getMsg() {
            return msg;
        }

        public String getIndex() {
            return index;
        }
    }
}
