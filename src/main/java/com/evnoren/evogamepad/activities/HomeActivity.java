/*
 * Only sets the catalogue layout; all tab setup and feed loading happen in the fragment that
 * layout declares.
 */
package com.evnoren.evogamepad.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evnoren.evogamepad.R;

/**
 * The game catalogue: its layout holds SlidingTabsColorsFragment with the four tabs.
 */
public class HomeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}
}
