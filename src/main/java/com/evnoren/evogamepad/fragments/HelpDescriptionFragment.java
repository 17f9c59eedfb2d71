/*
 * Only inflates a static help layout. It has no state, arguments or callbacks, so the system can
 * recreate it freely.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;

/**
 * The first-run help text.
 */
public class HelpDescriptionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_description, container, false);
    }
}
