/*
 * Waits for a wired controller and moves on to WireConnectionSuccess when one is detected.
 * Detection takes one of two routes: a receiver for USB attach broadcasts, or a single scan of
 * input devices 3.5 seconds after creation. A skip button goes to HomeActivity instead. Every
 * route finishes this screen, and the receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.evnoren.evogamepad.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.InputDevice;
import android.view.View;
import android.widget.Button;

import com.evnoren.evogamepad.R;

public class WireConnectionActivity extends Activity {
	
	private static String TAG = "EGP";
	Intent successIntent, homeIntent;

	/**
	 * Set to 1 before the first launch, so a repeated attach broadcast does not open the success
	 * screen twice.
	 */
	int connectionState = 0;
	// 0,not connected
	// 1,connected

	private BroadcastReceiver usbReceiver = new BroadcastReceiver(){

		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter also admits detach broadcasts; they fall through here with no effect.
			if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) 
			{
				if(connectionState < 1){
					connectionState = 1;
					startActivity(successIntent);
					finish();
				}
			}			
			
		}
	};
	
	/**
	 * A device counts when all bits of SOURCE_GAMEPAD or of SOURCE_JOYSTICK are present in its
	 * sources, so a device reporting gamepad plus keyboard still matches; with no input devices
	 * the result is false.
	 */
	public boolean hasGamepadConnected() {
	    boolean ret = false;
	    int[] deviceIds = InputDevice.getDeviceIds();
	    for (int deviceId : deviceIds) {
	        InputDevice device = InputDevice.getDevice(deviceId);
	        int sources = device.getSources();
	        if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
	            (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
	            ret = true;
	        }
	    }

	    return ret;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wire_connection);
		getActionBar().hide();
		successIntent = new Intent(this, WireConnectionSuccess.class);
		homeIntent = new Intent(this, HomeActivity.class);
		
		// The result is only logged here and does not trigger navigation.
		Log.d(TAG, "Status: " + hasGamepadConnected());

		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(usbReceiver, filter);

		// With the interval equal to the total, onFinish fires once, about 3500 ms after start.
		new CountDownTimer(3500, 3500) { // adjust the milli seconds here

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// Skip or a USB attach may already have left this screen.
				if(!isFinishing() && true == hasGamepadConnected()){
					startActivity(successIntent);
					finish();
				}
			}

		}.start();
		Button skip = (Button)findViewById(R.id.skipWiredButton);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				startActivity(homeIntent);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
	    // This is the counterpart of registerReceiver in onCreate; without it, the framework
	    // reports a leaked receiver when the activity is destroyed.
	    unregisterReceiver(usbReceiver);
	    super.onDestroy();
	}
}
