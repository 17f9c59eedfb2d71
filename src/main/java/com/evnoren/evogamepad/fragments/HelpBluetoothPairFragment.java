/*
 * Inflates the pairing help. On a tap of the settings button it casts the host activity to
 * HelpPairListener and calls it; the fragment keeps no state. A host without that interface gets a
 * ClassCastException on the first tap, not when the fragment is attached.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;

/**
 * Pairing instructions and a button that asks the host activity to open the Bluetooth settings.
 * The host must implement HelpPairListener.
 */
public class HelpBluetoothPairFragment extends Fragment {

    public interface HelpPairListener {
        void openBluetoothSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_bluetooth_pair, container, false);
        view.findViewById(R.id.bluetoothSettingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HelpPairListener) getActivity()).openBluetoothSettings();
            }
        });
        return view;
    }
}
