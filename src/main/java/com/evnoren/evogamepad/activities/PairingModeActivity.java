/*
 * Offers two buttons for the connection type. Bluetooth goes to BluetoothHelp with the model's
 * numeric code; any other click goes to WireConnectionActivity. Either way this screen finishes,
 * so Back skips it.
 */
package com.evnoren.evogamepad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evnoren.evogamepad.R;

/**
 * Asks how the model named by the "model" extra is to be connected: Bluetooth or a wire.
 */
public class PairingModeActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * BluetoothHelp's MODEL_CODE for the model; -1, the code of a missing extra, for any other.
	 */
	private static int modelCode(String model) {
		// Matches exactly and case-sensitively. A null model falls through to -1 without throwing,
		// because equals is called on the literal.
		if ("EGP4".equals(model))
			return 0;
		else if ("EGPP".equals(model))
			return 1;
		else if ("EGPG".equals(model))
			return 2;
		return -1;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bluetoothButton) {
			Intent bluetoothIntent = new Intent(this, BluetoothHelp.class);
			bluetoothIntent.putExtra("MODEL_CODE", modelCode(getIntent().getStringExtra("model")));
			startActivity(bluetoothIntent);
		} else {
			startActivity(new Intent(this, WireConnectionActivity.class));
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pairing_mode);
		findViewById(R.id.bluetoothButton).setOnClickListener(this);
		findViewById(R.id.wiredButton).setOnClickListener(this);
	}
}
