/*
 * Checks the first help screen: its description fragment shows help_description, and Next opens
 * SelectActivity, finishes this screen and sets the init flag in AppPreferences.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.fragments.HelpDescriptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeHelpTest {

    @Test
    public void showsHelpAndNextOpensSelect() {
        FirstTimeHelp activity = Robolectric.buildActivity(FirstTimeHelp.class).setup().get();
        HelpDescriptionFragment help = (HelpDescriptionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.desc_fragment);
        // The fragment's root view is itself the TextView, so getView is cast directly.
        assertEquals(activity.getString(R.string.help_description),
                ((TextView) help.getView()).getText().toString());
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(SelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // This is the init flag that SplashScreenTest sets, together with auth, to go straight to
        // HomeActivity.
        assertTrue(AppPreferences.getInstance(activity).isInit());
    }
}
