/*
 * Tests the parameters ParameterCollector builds for the installer. Each value repeats its key as
 * KEY="value". The server URL is the given URL joined with the servlet path. The username is the
 * session login, else the user's login info, else nothing.
 */
package com.calralia.outlook.updater.oxtender2.impl;

import static org.junit.Assert.assertEquals;

import com.calralia.groupware.ldap.User;
import com.calralia.tools.session.ServerSession;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class ParameterCollectorTest {

    private static Map<String, String> parameters(ServerSession session) {
        return new ParameterCollector("http://server", session, "/usm-json").getParametersWithKeyword();
    }

    @Test
    public void parametersWithKeywordQuoteUrlAndLogin() {
        Map<String, String> parameters = parameters(new ServerSession("anna", new User("anna.info", Locale.GERMANY)));
        assertEquals("OX_SERVERURL=\"http://server/usm-json\"", parameters.get("OX_SERVERURL"));
        assertEquals("OX_USERNAME=\"anna\"", parameters.get("OX_USERNAME"));
    }

    @Test
    public void userNameFallsBackToLoginInfoThenEmpty() {
        assertEquals("OX_USERNAME=\"anna.info\"", parameters(new ServerSession(null, new User("anna.info", Locale.GERMANY))).get("OX_USERNAME"));
        // With no login and no user, the whole entry is the empty string, not OX_USERNAME="".
        assertEquals("", parameters(new ServerSession(null, null)).get("OX_USERNAME"));
    }
}
