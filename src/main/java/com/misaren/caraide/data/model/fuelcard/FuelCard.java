/*
 * Stores a fuel card number on the phone through LiteOrm, in the fuelCard table. The constructor
 * sets only the number, the card type and the default flag; the database assigns the id as an
 * auto-increment key.
 */
package com.misaren.caraide.data.model.fuelcard;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A fuel card number kept on the phone (table "fuelCard"). carType 1 = 中石化, 2 = 中石油.
 */
@Table("fuelCard")
public class FuelCard {
    /**
     * The constructor never sets this field; the database assigns it as an auto-increment key.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("id")
    private int id;
    private String carNumber;
    private int carType;
    /* 是否默认 */
    private boolean isDefault;

    public FuelCard(String carNumber, int carType, boolean isDefault) {
        this.carNumber = carNumber;
        this.carType = carType;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getCarType() {
        return carType;
    }
}
