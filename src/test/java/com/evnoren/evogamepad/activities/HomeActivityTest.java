/*
 * Checks that HomeActivity's tab strip and ViewPager stay in step: four tabs in a fixed order,
 * Featured selected at start, and a tap on a tab moving the pager to it. assertSelected requires
 * the pager's current page to match, and only the tab at that index to be selected.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void fourTabsOpenOnFeaturedAndTapSwitches() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first child of the sliding tabs holds one view per tab, so its children carry the
        // titles.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        String[] titles = {"Installed", "Featured", "Popular", "Category"};
        assertEquals(4, strip.getChildCount());
        for (int i = 0; i < 4; i++)
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        // Index 1 is Featured, the page the pager opens on.
        assertSelected(strip, pager, 1);

        strip.getChildAt(3).performClick();
        // Idling lets the posted page change and the selection update run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(strip, pager, 3);
    }

    private static void assertSelected(ViewGroup strip, ViewPager pager, int page) {
        assertEquals(page, pager.getCurrentItem());
        for (int i = 0; i < strip.getChildCount(); i++)
            assertEquals(i == page, strip.getChildAt(i).isSelected());
    }
}
