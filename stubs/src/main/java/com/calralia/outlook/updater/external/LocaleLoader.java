package com.calralia.outlook.updater.external;

import com.calralia.groupware.ldap.User;

import java.util.Locale;

/**
 * Stand-in for the host updater's LocaleLoader: the locales to try for a user.
 */
public class LocaleLoader {

    private LocaleLoader() {
        super();
    }

    /**
     * @return the user's locale, then en_US where that differs
     */
    public static Locale[] getLocaleObjects(User user) {
        Locale locale = user.getLocale();
        if (Locale.US.equals(locale)) {
            return new Locale[] { locale };
        }
        return new Locale[] { locale, Locale.US };
    }
}
