package com.evnoren.evogamepad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evnoren.evogamepad.BaseSingletonApplication;
import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.SplashScreen;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.c.NetworkChecker;

/**
 * Gate before the splash screen. It continues once a network is available, or at once if data was
 * retrieved before.
 */
public class ChecknetActivity extends AppCompatActivity {

	// Progressbar shown to the user while the network is checked
	private ProgressBar progressBar = null;

	/**
	 * this function used to check the network status.
	 */
	private void checkNetwork() {
		// setting progress bar visible
		progressBar.setVisibility(View.VISIBLE);
		// if we found network.
		if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
			// hiding progress bar.
			progressBar.setVisibility(View.INVISIBLE);
			// activate splashscreen.
			goToSplash();
		}
		// hiding the progress bar.
		progressBar.setVisibility(View.INVISIBLE);

	}

	/**
	 * Opens the splash screen and closes this activity.
	 */
	private void goToSplash() {
		Intent i = new Intent();
		i.setClass(ChecknetActivity.this, SplashScreen.class);
		ChecknetActivity.this.startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A previous successful retrieval lets the user skip the network check.
		if (AppPreferences.getInstance(BaseSingletonApplication.getAppContext()).isRetrievedOnce()) {
			goToSplash();
			return;
		}

		setContentView(R.layout.activity_netcon);

		Button retryBtn = (Button) findViewById(R.id.btnRetry);

		progressBar = (ProgressBar) findViewById(R.id.loadBar);
		progressBar.setVisibility(View.INVISIBLE);

		retryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkNetwork();
			}
		});
		// Checks once on launch. The retry button repeats the check.
		checkNetwork();
	}
}
