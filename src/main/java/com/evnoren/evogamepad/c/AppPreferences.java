/*
 * Wraps one private SharedPreferences file with typed getters and setters for the auth, email,
 * first-run, feed-fetched and connection values. getInstance builds a new wrapper on every call,
 * which is cheap because the underlying file object is shared. Every setter uses apply, so readers
 * see the value at once while the disk write finishes in the background.
 */
package com.evnoren.evogamepad.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file. Android keeps one instance of that file
 * per process, so each wrapper made here reads and writes the same values.
 */
public class AppPreferences {
	private final SharedPreferences preferences;

	private AppPreferences(Context context) {
		preferences = context.getSharedPreferences("evogamepad", Context.MODE_PRIVATE);
	}

	public static AppPreferences getInstance(Context context) {
		return new AppPreferences(context);
	}

	/**
	 * The licence server's last reply; "1" once the install is verified.
	 */
	public String getAuth() {
		// Defaults to "0", so a fresh install reads as unverified and SplashScreen sends it to the
		// activation screen.
		return preferences.getString("auth", "0");
	}

	public String getEmailId() {
		return preferences.getString("emailId", "");
	}

	/**
	 * True once the first-run help was seen.
	 */
	public boolean isInit() {
		return preferences.getBoolean("init", false);
	}

	/**
	 * True once the games feed was fetched.
	 */
	public boolean isRetrievedOnce() {
		return preferences.getBoolean("retrievedOnce", false);
	}

	public void setAuth(String auth) {
		preferences.edit().putString("auth", auth).apply();
	}

	public void setConnected(boolean connected) {
		preferences.edit().putBoolean("connected", connected).apply();
	}

	public void setInit(boolean init) {
		preferences.edit().putBoolean("init", init).apply();
	}

	public void setRetrievedOnce(boolean retrievedOnce) {
		preferences.edit().putBoolean("retrievedOnce", retrievedOnce).apply();
	}
}
