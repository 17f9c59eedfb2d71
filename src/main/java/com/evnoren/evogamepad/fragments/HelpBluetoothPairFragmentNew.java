/*
 * Adds an instruction line set by the caller to the parent's pairing help. The text is stored
 * under the "instruction" argument and written into instructionText after the parent has inflated
 * the view.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnoren.evogamepad.R;

/**
 * The pairing help with an instruction of the caller's, for the models that name themselves.
 */
public class HelpBluetoothPairFragmentNew extends HelpBluetoothPairFragment {

    public interface HelpPairNewListener extends HelpPairListener {
    }

    /**
     * Call before the fragment is added. The text is kept in the arguments, so it outlives
     * recreation.
     */
    public void setInstructionText(String text) {
        // A fresh Bundle replaces any earlier arguments, so only the text from the last call is
        // kept.
        Bundle arguments = new Bundle();
        arguments.putString("instruction", text);
        setArguments(arguments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the layout's own text stays.
        if (getArguments() != null)
            ((TextView) view.findViewById(R.id.instructionText)).setText(getArguments().getString("instruction"));
    }
}
