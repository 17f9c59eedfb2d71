/*
 * Checks PairingModeActivity's two choices. The Bluetooth button opens BluetoothHelp with a
 * MODEL_CODE derived from the model extra, and the wired button opens WireConnectionActivity. The
 * click helper builds a fresh activity for each click and asserts it finishes before returning the
 * intent it started.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnoren.evogamepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PairingModeActivityTest {

    private static Intent click(String model, int button) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PairingModeActivity.class);
        PairingModeActivity activity = Robolectric.buildActivity(PairingModeActivity.class,
                start.putExtra("model", model)).setup().get();
        activity.findViewById(button).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bluetoothPassesModelCodeAndWiredOpensWireScreen() {
        // Position in this array is the expected code: EGP4 gives 0, EGPP 1 and EGPG 2, the codes
        // BluetoothHelpTest uses for its three models.
        String[] models = {"EGP4", "EGPP", "EGPG"};
        for (int code = 0; code < 3; code++) {
            Intent next = click(models[code], R.id.bluetoothButton);
            assertEquals(BluetoothHelp.class.getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing extra fail instead of passing as code 0.
            assertEquals(code, next.getIntExtra("MODEL_CODE", -1));
        }
        assertEquals(WireConnectionActivity.class.getName(),
                click("EGPP", R.id.wiredButton).getComponent().getClassName());
    }
}
