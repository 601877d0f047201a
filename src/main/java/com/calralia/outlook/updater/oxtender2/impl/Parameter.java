/*
 * Defines the two settings keywords and works out each one's double-quoted value from a server
 * URL, a servlet name and the session, so that a collector can pair each keyword with its value.
 */
package com.calralia.outlook.updater.oxtender2.impl;

import com.calralia.groupware.ldap.User;
import com.calralia.tools.session.ServerSession;

import java.util.HashMap;
import java.util.Map;

public enum Parameter {

	OX_SERVERURL("OX_SERVERURL"),
	OX_USERNAME("OX_USERNAME");

	private String keyword;

	private static Map<String, Parameter> keyword2Param = new HashMap<String,Parameter>();

	static {
		for (Parameter param : Parameter.values()) {
			keyword2Param.put(param.getKeyword(), param);
		}
	}


	Parameter(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}


	public String getValue(String serverURL, ServerSession session, String servletName) {
		switch(this) {
		case OX_SERVERURL:
			// The URL and servlet name are joined with no separator, so "host" and "/servlet" give
			// "host/servlet", quotes included.
			return quote(serverURL+servletName);
		case OX_USERNAME:
			// fall back to the user's login info when the session carries no login
			String login = session.getLogin();
			if(login == null) {
				User user = session.getUser();
				if(user != null) {
					login = user.getLoginInfo();
				}
			}
			// A missing login becomes the two-character value "", which ParameterCollector later
			// treats as empty.
			if(login == null ) {
				login = "";
			}
			return quote(login);
		default :
				throw new IllegalArgumentException(this.name());
		}
	}

	private String quote(String value) {
		return "\""+value+"\"";
	}
}
