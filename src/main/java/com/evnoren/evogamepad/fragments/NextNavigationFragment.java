/*
 * Inflates a single button and forwards its clicks to the host activity through
 * NavigationListener. The cast is made at click time, so the host present at that moment receives
 * the call. The fragment keeps no state; a host lacking the interface fails with a
 * ClassCastException on the tap.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;

/**
 * A Next button. The host activity must implement NavigationListener.
 */
public class NextNavigationFragment extends Fragment {

    public interface NavigationListener {
        void onNextNavigation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_next_navigation, container, false);
        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationListener) getActivity()).onNextNavigation();
            }
        });
        return view;
    }
}
