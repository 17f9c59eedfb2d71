/*
 * Guides the user through pairing a gamepad over Bluetooth and moves on to BluetoothConnState once
 * a recognized gamepad is both bonded and connected. onCreate reads the model code from the
 * intent, adds the instruction and "next" fragments, and registers bondReceiver. A bond event for
 * a recognized name schedules a delayed check on DelayedHandler. That check only proceeds if an
 * ACL-connected broadcast has already set gamepadConnected. onStart asks the system to enable
 * Bluetooth; the answer arrives in onActivityResult under request code 3, and a refusal sends the
 * user home.
 */
package com.evnoren.evogamepad.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.fragments.HelpBluetoothPairFragment;
import com.evnoren.evogamepad.fragments.HelpBluetoothPairFragmentNew;
import com.evnoren.evogamepad.fragments.NextNavigationFragment;

public class BluetoothHelp extends AppCompatActivity implements NextNavigationFragment.NavigationListener,
		HelpBluetoothPairFragment.HelpPairListener, HelpBluetoothPairFragmentNew.HelpPairNewListener {
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Guards registerReceiver and unregisterReceiver so each runs at most once per registration;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	private boolean fromMenu = false;
	FragmentTransaction transaction;
	FragmentManager fragmentManager;
	private DelayedHandler timeoutHandler;

	/**
	 * Static, so it is shared across instances; onCreate resets it to false so a stale connection
	 * from an earlier visit cannot trigger the handoff.
	 */
	private static boolean gamepadConnected;
	/**
	 * Set from the "MODEL_CODE" extra, with -1 when absent; onCreate and openBluetoothSettings
	 * both branch on it to pick the device name shown to the user.
	 */
	static public int modelCode;
	/**
	 * Runs on the main thread for each action in the filter built by registerBluetoothReceiver;
	 * only the bond, connect and disconnect actions change state.
	 */
	private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED && device.getName() != null) {
					// Only these two names schedule the check on bonding, so a bond event for any
					// other name never leads to BluetoothConnState from this path.
					if(device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Pro 3") || device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Go"))
						timeoutHandler.scheduleTimeout(450);
				}

			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if(device != null && device.getName() != null)
				{
					// Records the connection both in the static flag read by the delayed check and
					// in AppPreferences, which other screens can read.
					if(device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Pro 3") || device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Go") || device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Pro v2")) {
						gamepadConnected = true;
						AppPreferences.getInstance(getApplicationContext()).setConnected(true);
					}
				}
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				return;
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if(device != null && device.getName() != null)
				{
					// Clears both records, so a later delayed check will not move on even if a
					// bond event has already scheduled it.
					if (device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Pro 3") || device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Go") || device.getName().equalsIgnoreCase("Evnoren Evo Gamepad Pro v2")) {
						gamepadConnected = false;
						AppPreferences.getInstance(getApplicationContext()).setConnected(false);
					}
				}
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			}
			else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			}
		}
	};

	/**
	 * Created in onCreate with the no-argument Handler constructor, so it posts to the looper of
	 * the UI thread and handleMessage may start activities.
	 */
	class DelayedHandler extends Handler {
		public void scheduleTimeout(final long delay) {
			// Drops any pending check first, so repeated bond events restart the 450 ms wait
			// instead of queuing several checks.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delay);
		}
		@Override
		public void handleMessage(final Message msg) {
			goToConnectionStateIfConnected();
		}
	}

	/**
	 * Does nothing if no ACL-connected broadcast has arrived yet; in that case the user stays on
	 * this screen.
	 */
	private void goToConnectionStateIfConnected() {
		if (gamepadConnected) {
			AppPreferences.getInstance(getApplicationContext()).setConnected(true);
			startActivity(new Intent(getApplicationContext(), BluetoothConnState.class));
			finish();
		}
	}

	/**
	 * The filter also includes discovery and found actions, and their branches in onReceive do
	 * nothing.
	 */
	private void registerBluetoothReceiver() {
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			registerReceiver(bondReceiver, filter);
			receiverRegistered = true;
		}
	}

	/**
	 * When opened from the menu, finishing returns to the screen beneath; otherwise HomeActivity
	 * is started explicitly before finishing.
	 */
	private void returnToHome() {
		if (fromMenu) {
			finish();
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}


	private void unregisterBluetoothReceiver() {
		if (receiverRegistered) {
			unregisterReceiver(bondReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void openBluetoothSettings() {
		final Toast toast;
        // Code 1 and 2 name their models; every other value, including 0 and -1, falls through to
        // the generic text.
        if(modelCode == 1){
			toast = Toast.makeText(getApplicationContext(), "In the following screen, Click on Evnoren Evo Gamepad Pro 3.\n If previously paired, unpair/forget and Pair again.", Toast.LENGTH_LONG);

		}
		else if(modelCode == 2){
			toast = Toast.makeText(getApplicationContext(), "In the following screen, Click on Evnoren Evo Gamepad Go.\n If previously paired, unpair/forget and Pair again.", Toast.LENGTH_LONG);

		}
        else
        {
			toast = Toast.makeText(getApplicationContext(), "In the following screen, Click on Evnoren Evo Gamepad Pro.\n If previously paired, unpair/forget and Pair again.", Toast.LENGTH_LONG);
        }
		// The toast is shown from the timer's tick callback rather than directly; onFinish does
		// nothing.
		new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {toast.show();}

			public void onFinish() {}

		}.start();

		// Discovery is started only when the adapter exists and is on, so the settings screen
		// still opens on a device without Bluetooth.
		if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.startDiscovery();
		}
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivity(intent);
	}

	@Override
	public void onNextNavigation() {
		returnToHome();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used in onStart; any other request code is ignored.
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				bluetoothAdapter.startDiscovery();
			} else {
				Toast.makeText(this, " Bluetooth not enabled ...", Toast.LENGTH_SHORT).show();
				returnToHome();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		fragmentManager = getSupportFragmentManager();

		// The "menu" extra decides how returnToHome leaves this screen.
		fromMenu = getIntent().getBooleanExtra("menu", false);
		modelCode = getIntent().getIntExtra("MODEL_CODE",-1);
		gamepadConnected = false;
		timeoutHandler = new DelayedHandler();

		// After recreation the fragment manager restores the fragments itself, so adding them
		// again would duplicate them.
		if(savedInstanceState == null) {
			// -1 means no model was given and the generic pairing fragment is used; values other
			// than -1, 0, 1 and 2 add no fragments at all.
			if(modelCode != -1)
			{
				if(modelCode ==0)
				{
					HelpBluetoothPairFragmentNew pairFragment = new HelpBluetoothPairFragmentNew();
					pairFragment.setInstructionText("Select \"Evnoren Evo Gamepad Pro 4\" in Bluetooth Settings");
					NextNavigationFragment nextFragment =	new NextNavigationFragment();
					transaction = fragmentManager.beginTransaction();
					transaction.add(R.id.desc_fragment, pairFragment, "BT1");
					transaction.add(R.id.next_fragment, nextFragment, "BTNEXT");
					transaction.commit();

				}
				else if(modelCode == 1)
				{
					HelpBluetoothPairFragmentNew pairFragment = new HelpBluetoothPairFragmentNew();
					pairFragment.setInstructionText("Select \"Evnoren Evo Gamepad Pro 3\" in Bluetooth Settings");
					NextNavigationFragment nextFragment =	new NextNavigationFragment();
					transaction = fragmentManager.beginTransaction();
					transaction.add(R.id.desc_fragment, pairFragment, "BT1");
					transaction.add(R.id.next_fragment, nextFragment, "BTNEXT");
					transaction.commit();

				}
				else if(modelCode == 2)
				{
					HelpBluetoothPairFragmentNew pairFragment = new HelpBluetoothPairFragmentNew();
					pairFragment.setInstructionText("Select \"Evnoren Evo Gamepad Go\" in Bluetooth Settings");
					NextNavigationFragment nextFragment =	new NextNavigationFragment();
					transaction = fragmentManager.beginTransaction();
					transaction.add(R.id.desc_fragment, pairFragment, "BT1");
					transaction.add(R.id.next_fragment, nextFragment, "BTNEXT");
					transaction.commit();

				}
			}
			else
			{
				HelpBluetoothPairFragment pairFragment = new HelpBluetoothPairFragment();
				NextNavigationFragment nextFragment =	new NextNavigationFragment();
				transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.desc_fragment, pairFragment, "BT1");
				transaction.add(R.id.next_fragment, nextFragment, "BTNEXT");
				transaction.commit();

			}
		}
		// Registered on every onCreate, including after recreation, because a new activity
		// instance starts with receiverRegistered false.
		registerBluetoothReceiver();
	}

    @Override
    protected void onDestroy() {
    	unregisterBluetoothReceiver();
    	// Removes a pending check so it cannot start BluetoothConnState after this activity is
    	// destroyed.
    	timeoutHandler.removeMessages(0);
    	super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

    	// onStart runs each time the activity becomes visible, so the enable prompt repeats while
    	// Bluetooth stays off; a null adapter skips it.
    	if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
    		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    		startActivityForResult(enableIntent, 3);
    	}
	}
}
