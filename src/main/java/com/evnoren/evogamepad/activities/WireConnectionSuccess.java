/*
 * Shows a brief wired-connection confirmation, then after about 200 ms opens HomeActivity and
 * finishes itself, so Back from the home screen does not land here.
 */
package com.evnoren.evogamepad.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.evnoren.evogamepad.R;

public class WireConnectionSuccess extends Activity{
	Intent homeIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wired_conn_success);
		getActionBar().hide();
		homeIntent = new Intent(this, HomeActivity.class);
		new CountDownTimer(200, 200) { // adjust the milli seconds here

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				startActivity(homeIntent);
				finish();
			}

		}.start();
	}
}
