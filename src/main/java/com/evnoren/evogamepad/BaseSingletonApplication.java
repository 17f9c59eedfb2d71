/*
 * Stores the application context in a static field when the process starts, so code without a
 * Context, such as VolleyManager, can reach it. It also builds, on first use, one analytics
 * tracker that all callers share.
 */
package com.evnoren.evogamepad;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object. It gives code without a Context the application context, and holds the
 * one analytics tracker of the app.
 */
public class BaseSingletonApplication extends Application {
	/**
	 * Set in onCreate, so getAppContext returns null to anything that runs before the Application
	 * object is created.
	 */
	private static Context appContext;
	private Tracker tracker;

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Made on first use and kept for the life of the process.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null)
			tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
