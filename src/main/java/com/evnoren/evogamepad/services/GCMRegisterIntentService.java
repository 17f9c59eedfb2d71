package com.evnoren.evogamepad.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Runs registration requests on the IntentService worker thread and reports progress through the
 * ResultReceiver passed as the "receiver" extra.
 */
public class GCMRegisterIntentService extends IntentService {
	public GCMRegisterIntentService() {
		super("GCMRegisterIntentService");
	}
	
	//IntentService Members
	GoogleCloudMessaging gcm;
	
	Context context;
	
	@Override
	protected void onHandleIntent(Intent intent) {
		context = getApplicationContext();
		
		if(intent != null) {
			final String action = intent.getAction();
			// Senders of GCMREGISTER must supply this extra, since it is used without a null
			// check.
			final ResultReceiver gcmResultReceiver = intent.getParcelableExtra("receiver"); 
			if("com.evnoren.evogamepad.receivers.action.GCMREGISTER".equals(action))
			{
				// Code 0 signals start; code 1 follows only when registerDevice returns 0, that is
				// when an id was stored or obtained.
				gcmResultReceiver.send(0, Bundle.EMPTY);
				int registerResult = registerDevice();
				
				if(registerResult == 0)
				{
					gcmResultReceiver.send(1, Bundle.EMPTY);
				}
			} else if ("com.evnoren.evogamepad.receivers.action.BAZ".equals(action)) {
				final String param1 = intent.getStringExtra("com.evnoren.evogamepad.receivers.extra.PARAM1");
				final String param2 = intent.getStringExtra("com.evnoren.evogamepad.receivers.extra.PARAM2");
				handleAction(param1, param2);
			}
		}
	}
	
	private int registerDevice()
	{
		// isPlayServicesAvailable always returns false, so this branch always runs. It returns 0
		// once there is an id, and 1 when registration failed.
		if(!isPlayServicesAvailable())
		{
			registrationId = register();
			return TextUtils.isEmpty(registrationId) ? 1 : 0;
		}
		return 1;
	}
	
	private String register() {
		gcm = GoogleCloudMessaging.getInstance(this);
		// An empty stored id, including one discarded after an app version change, triggers a
		// fresh registration.
		registrationId = getStoredRegistrationId(getApplicationContext());
		if (TextUtils.isEmpty(registrationId)) {
			registerInBackground();
		}
		return registrationId;
	}

	private boolean isPlayServicesAvailable() {
		return false;
	}

	String registrationId;

	/**
	 * Runs synchronously on the worker thread, so the blocking register call is allowed here. On
	 * IOException nothing is stored.
	 */
	private String registerInBackground() {
		String msg = "";
		try {
			if (gcm == null)
				gcm = GoogleCloudMessaging.getInstance(context);

			if (gcm != null)
				registrationId = gcm.register(new String[] { "YOUR_GCM_SENDER_ID" });

			msg = "Device registered, registration ID=" + registrationId;

			// Persist the regID - no need to register again.
			storeRegistrationId(context, registrationId);
		} catch (IOException ex) {
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	private void storeRegistrationId(Context context, String regId) {
		// The file name comes from this class name and matches what InstalledFragment reads
		// "regId" from. Renaming the class would split the two.
		SharedPreferences gcmPrefs = getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = gcmPrefs.edit();
		editor.putString("regId", regId);
		// The version is saved with the id so that a later app update invalidates it.
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	private String getStoredRegistrationId(Context context) {
		SharedPreferences gcmPrefs = getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		String registrationId = gcmPrefs.getString("regId", "");
		if (registrationId.isEmpty()) {
			Log.i("GCMRegIntentSrv>>>>##########>> ", "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = gcmPrefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("GCMRegIntentSrv>>>>##########>> ", "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Handles the BAZ action; not implemented.
	 */
	private void handleAction(String param1, String param2) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
