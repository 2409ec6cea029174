/*
 * Read-only profile of the signed-in user from ServerRepository.getUserInfo: the avatar image, the
 * user name and the phone.
 */
package com.misaren.caraide.data.model.user;

public class UserDetail {
    private String img;
    private String username;
    private String phone;

    public String getImg() {
        return img;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
