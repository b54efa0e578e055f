// Stand-in for the CMS host: the preferences store; the system root hands on to java.util.prefs, the user root is
// the current user's (cms.user) preferences, kept in memory.
package com.garderen.as.common.prefs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class VgnPreferencesFactory implements PreferencesFactory {
	private static final Map<String, Preferences> USER_ROOTS = new HashMap<String, Preferences>();

	public Preferences systemRoot() {
		return Preferences.systemRoot();
	}

	public Preferences userRoot() {
		synchronized (USER_ROOTS) {
			return USER_ROOTS.computeIfAbsent(System.getProperty("cms.user", ""), user -> new Node(null, ""));
		}
	}

	/** A preferences node whose values live in a map. */
	private static class Node extends AbstractPreferences {
		private final Map<String, String> values = new LinkedHashMap<String, String>();

		Node(Node parent, String name) {
			super(parent, name);
		}

		protected void putSpi(String key, String value) {
			values.put(key, value);
		}

		protected String getSpi(String key) {
			return values.get(key);
		}

		protected void removeSpi(String key) {
			values.remove(key);
		}

		protected void removeNodeSpi() {
		}

		protected String[] keysSpi() {
			return values.keySet().toArray(new String[0]);
		}

		protected String[] childrenNamesSpi() {
			return new String[0];
		}

		protected AbstractPreferences childSpi(String name) {
			return new Node(this, name);
		}

		protected void syncSpi() {
		}

		protected void flushSpi() {
		}
	}
}
