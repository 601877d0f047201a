package com.calralia.groupware.ldap;

import java.util.Locale;

/**
 * Stand-in for the host server's User: login info and locale.
 */
public class User {

    private final String loginInfo;
    private final Locale locale;

    public User(String loginInfo, Locale locale) {
        this.loginInfo = loginInfo;
        this.locale = locale;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public Locale getLocale() {
        return locale;
    }
}
