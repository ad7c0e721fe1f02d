package com.example.liverates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores and reads back plain string values in the app's shared preferences.
 */
public class Utils {

	SharedPreferences preferences;

	public Utils(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setPrefrences(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/** The value stored under key, or "" when there is none. */
	public String getPrefrences(String key) {
		return preferences.getString(key, "");
	}
}
