/*
 * Holder for two lists of fuel card amount options, shiyou and shihua, both typed as Entity. Each
 * Entity carries a creation time, card type, id, money and sell value, plus an isSelect flag that
 * starts false and changes only through setSelect, so one list element can be marked as chosen.
 * ShihuaEntity has the same data fields as Entity but no selection flag, and neither list in this
 * class is typed with it. Both lists start as null until their setters run.
 */
package com.misaren.caraide.data.model.fuelcard;

import java.util.List;

public class FueCardMoney {
    private List<Entity> shiyou;
    private List<Entity> shihua;

    public void setShiyou(List<Entity> shiyou) {
        this.shiyou = shiyou;
    }

    public void setShihua(List<Entity> shihua) {
        this.shihua = shihua;
    }

    public List<Entity> getShiyou() {
        return shiyou;
    }

    public List<Entity> getShihua() {
        return shihua;
    }

    /**
     * Static nested, so instances can be created without an enclosing FueCardMoney.
     */
    public static class Entity {

        private String create_time;
        private String card_type;
        private int id;
        private int money;
        private int sell;
        /**
         * Defaults to false; only setSelect changes it.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Named setSelect rather than setIsSelect, so it pairs with isSelect() as a bean property
         * called select.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCard_type() {
            return card_type;
        }

        public int getId() {
            return id;
        }

        public int getMoney() {
            return money;
        }

        public int getSell() {
            return sell;
        }
    }

    /**
     * Same five data fields as Entity, without the selection flag.
     */
    public static class ShihuaEntity {

        private String create_time;
        private String card_type;
        private int id;
        private int money;
        private int sell;

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCard_type() {
            return card_type;
        }

        public int getId() {
            return id;
        }

        public int getMoney() {
            return money;
        }

        public int getSell() {
            return sell;
        }
    }
}
