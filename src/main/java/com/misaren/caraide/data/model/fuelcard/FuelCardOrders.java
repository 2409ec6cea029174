/*
 * Carries one entry of the paged list from ServerRepository.getFuelCardOrdersList: card number,
 * creation time, pay flag, the amount as a float, and status. All of them are read-only after
 * parsing.
 */
package com.misaren.caraide.data.model.fuelcard;

/**
 * One fuel-card order of the user's list.
 */
public class FuelCardOrders {
    private String card_no;
    private String create_time;
    private int is_pay;
    private float money;
    private int status;

    public String getCard_no() {
        return card_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public float getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
