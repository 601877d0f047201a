package com.calralia.tools.session;

import com.calralia.groupware.ldap.User;

/**
 * Stand-in for the host server's ServerSession: the login it was opened with and its user.
 */
public class ServerSession {

    private final String login;
    private final User user;

    public ServerSession(String login, User user) {
        this.login = login;
        this.user = user;
    }

    /**
     * @return the login, or <code>null</code>
     */
    public String getLogin() {
        return login;
    }

    public User getUser() {
        return user;
    }
}
