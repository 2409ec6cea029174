/*
 * Holds the signed-in user. id, phone and jf are fixed after parsing, while username and img have
 * setters so a profile edit can be applied on the phone. CommonParamsInterceptor reads userid and
 * phone from it for every request to the app's back end.
 */
package com.misaren.caraide.data.model.user;

/**
 * The signed-in user as Login.ashx / signUser.ashx return it.
 */
public class UserInfo {

    private int userid;
    private String username;
    private String phone;
    private String img;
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

    public String getImg() {
        return img;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * The points balance.
     */
    public int getJf() {
        return jf;
    }
}
