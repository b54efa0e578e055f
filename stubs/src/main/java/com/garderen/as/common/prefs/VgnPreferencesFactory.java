// Stand-in for the CMS host: the preferences store, handing on to java.util.prefs.
package com.garderen.as.common.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class VgnPreferencesFactory implements PreferencesFactory {
	public Preferences systemRoot() {
		return Preferences.systemRoot();
	}

	public Preferences userRoot() {
		return Preferences.userRoot();
	}
}
