package com.evnoren.evogamepad.activities;

/**
 * Shown once a gamepad is connected over Bluetooth: it says so and goes on to HomeActivity, as the
 * wired success screen does.
 */
public class BluetoothConnState extends WireConnectionSuccess {
}
