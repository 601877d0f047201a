package com.calralia.outlook.updater;

import com.calralia.groupware.ldap.User;
import com.calralia.tools.session.ServerSession;

/**
 * Stand-in for the host updater's Utils.
 */
public class Utils {

    private Utils() {
        super();
    }

    public static String compileUrl(String serverUrl, String servletName) {
        return serverUrl + servletName;
    }

    /**
     * @return the session's login, else the user's login info, else ""
     */
    public static String getUserName(ServerSession session) {
        String login = session.getLogin();
        User user = session.getUser();
        if (login == null && user != null) {
            login = user.getLoginInfo();
        }
        return login == null ? "" : login;
    }

    /**
     * @return the URL at which the updater serves the file
     */
    public static String getFileUrl(String serverUrl, String fileName) {
        return serverUrl + "/updater/files/" + fileName;
    }
}
