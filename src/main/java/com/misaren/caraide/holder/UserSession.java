/*
 * Bundles a login flag, the user's info and a remember-me flag in public mutable fields. The
 * two-argument constructor leaves rememberMe at its default of false.
 */
package com.misaren.caraide.holder;

import com.misaren.caraide.data.model.user.UserInfo;

public class UserSession {

    public boolean loggedIn;
    public UserInfo userInfo;
    public boolean rememberMe;

    public UserSession(boolean loggedIn, UserInfo userInfo) {
        this.loggedIn = loggedIn;
        this.userInfo = userInfo;
    }

    public UserSession(boolean loggedIn, UserInfo userInfo, boolean rememberMe) {
        this.loggedIn = loggedIn;
        this.userInfo = userInfo;
        this.rememberMe = rememberMe;
    }
}
