package com.misaren.caraide.data.model.user;

/**
 * The signed-in user as Login.ashx / signUser.ashx return it.
 */
public class UserInfo {

    private int userid;
    private String username;
    private String phone;
    private int jf;

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The points balance.
     */
    public int getJf() {
        return jf;
    }
}
