/*
 * Runs once at launch. It starts the GCM registration service with a result receiver and queues a
 * request for the games feed. On either the reply or an error it calls moveOn, which picks the
 * next screen from saved preferences and finishes the splash. Only a successful reply records in
 * AppPreferences that the feed was fetched.
 */
package com.evnoren.evogamepad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.evnoren.evogamepad.activities.HomeActivity;
import com.evnoren.evogamepad.activities.VerifyActivity;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.receivers.GCMResultReceiver;
import com.evnoren.evogamepad.services.GCMRegisterIntentService;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Starts GCM registration and fetches the games feed, then moves on whether the fetch worked or
 * not: to HomeActivity once the help was seen and the install verified, else to the activation
 * screen.
 */
public class SplashScreen extends AppCompatActivity {
	/**
	 * The games feed. Volley caches the reply under this URL, where the tabs read it.
	 */
	public static final String GAMES_URL = "https://games.example/GameReturn.ashx";

	private void moveOn() {
		AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
		// Defaults to the activation screen; HomeActivity is chosen only when the init flag and an
		// auth of "1" are both stored. finish() keeps the splash out of the back stack.
		Intent next = new Intent(this, VerifyActivity.class);
		if (preferences.isInit() && preferences.getAuth().equals("1"))
			next.setClass(this, HomeActivity.class);
		startActivity(next);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Intent register = new Intent(this, GCMRegisterIntentService.class);
		register.setAction("com.evnoren.evogamepad.receivers.action.GCMREGISTER");
		// The Handler is made on the thread running onCreate, the main thread, so the receiver's
		// results are delivered there.
		register.putExtra("receiver", new GCMResultReceiver(new Handler()));
		startService(register);

		JsonObjectRequest feedRequest = new JsonObjectRequest(GAMES_URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						AppPreferences.getInstance(getApplicationContext()).setRetrievedOnce(true);
						moveOn();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed fetch still moves on, so startup never waits on the network;
				// retrievedOnce keeps whatever value it had.
				moveOn();
			}
		});
		VolleyManager.getInstance().addToRequestQueue(feedRequest);
	}
}
