/*
 * Builds, once at construction, a map from each Parameter keyword to its quoted value and offers
 * it either raw or as KEYWORD=value strings. The values come from the constructor arguments, so
 * the map shows the session as it was at that moment.
 */
package com.calralia.outlook.updater.oxtender2.impl;

import com.calralia.tools.session.ServerSession;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class ParameterCollector {

	private ServerSession session;
	private Map<String, String> parameterMap;
	private String serverUrl;
	private String servletName;

	public ParameterCollector(String serverUrl, ServerSession session, String servletName) {
		this.serverUrl = serverUrl;
		this.session = session;
		this.parameterMap = new HashMap<String, String>();
		this.servletName = servletName;
		// collect runs last so that every field it reads is already set.
		collect();
	}

	/**
	 * Returns the internal map itself, not a copy.
	 */
	public Map<String, String> getParameters() {
		return parameterMap;
	}

	public Map<String, String> getParametersWithKeyword() {
		Map<String, String> retval = new HashMap<String,String>();
		for (String keyword : parameterMap.keySet()) {
			String value = parameterMap.get(keyword);
			// empty or quoted-empty values map to an empty string instead of "KEYWORD=value"
			if ( value == null || value.trim().equals("") || value.trim().equals("\"\"")) {
				retval.put(keyword, "");
				continue;
			}
			// For example, OX_USERNAME with value "bob" becomes OX_USERNAME="bob".
			retval.put(keyword,keyword+"="+value);
		}
		return retval;
	}

	private void collect() {
		EnumSet<Parameter> parameters = EnumSet.allOf(Parameter.class);
		for (Parameter parameter : parameters) {
			collect(parameter);
		}
	}

	private void collect(Parameter parameter) {
		parameterMap.put(parameter.getKeyword(), parameter.getValue(serverUrl, session,servletName));
	}
}
