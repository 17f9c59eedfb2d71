/*
 * Drives BluetoothHelp through its model-dependent paths using Robolectric's Bluetooth shadows.
 * The start helper passes an optional MODEL_CODE extra: codes 0 to 2 get the newer help fragment
 * with model-specific text, and no code gets the older fragment. Each test first sets the default
 * adapter's enabled state, which decides at setup whether the user is asked to turn Bluetooth on.
 * The last test then feeds pairing broadcasts and a timed wait.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.fragments.HelpBluetoothPairFragment;
import com.evnoren.evogamepad.fragments.HelpBluetoothPairFragmentNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothHelpTest {
    /**
     * Robolectric shadows the default adapter, so its enabled flag and remote devices can be set
     * directly.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private static BluetoothHelp start(Integer code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothHelp.class);
        // Left out entirely for null, so the activity sees an intent with no MODEL_CODE at all,
        // not a default value.
        if (code != null)
            intent.putExtra("MODEL_CODE", code);
        return Robolectric.buildActivity(BluetoothHelp.class, intent).setup().get();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void instructionsAndSettingsPerModelAndNextGoesHome() {
        shadowOf(adapter).setEnabled(true);
        String[] names = {"Pro 4", "Pro 3", "Go"};
        String[] toasts = {"Pro.", "Pro 3.", "Go."};
        // code indexes names and toasts in step; for example, code 1 expects Pro 3 in the
        // instruction text and Pro 3. in the toast.
        for (int code = 0; code < 3; code++) {
            BluetoothHelp activity = start(code);
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.desc_fragment)
                    instanceof HelpBluetoothPairFragmentNew);
            assertEquals("Select \"Evnoren Evo Gamepad " + names[code] + "\" in Bluetooth Settings",
                    ((TextView) activity.findViewById(R.id.instructionText)).getText().toString());
            activity.findViewById(R.id.bluetoothSettingsButton).performClick();
            // Idling lets the toast posted by the click be recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.getTextOfLatestToast()
                    .startsWith("In the following screen, Click on Evnoren Evo Gamepad " + toasts[code]));
            // The same click that shows the toast also opens the system Bluetooth settings screen.
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS,
                    shadowOf(activity).getNextStartedActivity().getAction());
        }
        BluetoothHelp old = start(null);
        // Compared by exact class, not instanceof, so a subclass shown here would fail the test.
        assertEquals(HelpBluetoothPairFragment.class,
                old.getSupportFragmentManager().findFragmentById(R.id.desc_fragment).getClass());
        old.findViewById(R.id.nextButton).performClick();
        assertEquals(HomeActivity.class.getName(), next(old));
        assertTrue(old.isFinishing());
    }

    @Test
    public void adapterOffAsksToEnableAndRefusalGoesHome() {
        // With the adapter off, setup asks for Bluetooth to be enabled, for a result, instead of
        // going on with pairing help.
        shadowOf(adapter).setEnabled(false);
        BluetoothHelp activity = start(1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(3, request.requestCode);
        // receiveResult matches the request by its intent, so the cancel is delivered under the
        // same code 3; a refusal sends the user home and closes this screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(HomeActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bondedAndConnectedGamepadOpensConnState() {
        shadowOf(adapter).setEnabled(true);
        BluetoothHelp activity = start(1);
        // Named to match model code 1 and marked bonded, so both broadcasts below describe a
        // paired Pro 3 pad.
        BluetoothDevice pad = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(pad).setName("Evnoren Evo Gamepad Pro 3");
        shadowOf(pad).setBondState(BluetoothDevice.BOND_BONDED);
        // Sent through the application so that any receiver the activity registered gets both the
        // connection and the bond-state change.
        for (String action : new String[] {BluetoothDevice.ACTION_ACL_CONNECTED,
                BluetoothDevice.ACTION_BOND_STATE_CHANGED})
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
        // Nothing has started at 449 ms, and one more millisecond starts BluetoothConnState, which
        // pins the delay after these broadcasts at exactly 450 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(449));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(BluetoothConnState.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }
}
