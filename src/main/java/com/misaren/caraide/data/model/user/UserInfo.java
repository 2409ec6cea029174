package com.misaren.caraide.data.model.user;

/**
 * The signed-in user as Login.ashx / signUser.ashx return it.
 */
public class UserInfo {

    private int userid;
    private String username;
    private String phone;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
