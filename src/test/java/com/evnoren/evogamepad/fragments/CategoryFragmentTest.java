/*
 * Checks the categories tab of HomeActivity while the local test server is running. The list must
 * hold one row per entry of R.array.categories, in that order. Tapping a row must open
 * CategoryDetails with that row's name in extra "JSONTAG".
 */
package com.evnoren.evogamepad.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.activities.CategoryDetails;
import com.evnoren.evogamepad.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void listsCategoriesAndTapOpensThatCategory() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3).performClick();
        String[] names = activity.getResources().getStringArray(R.array.categories);
        // Polls until the list exists and shows at least three rows, because the tab's fragment
        // and its rows appear only after the tab is picked and layout runs; row 2 is tapped below.
        assertTrue(TestServer.idleUntil(() -> activity.findViewById(R.id.categoryList) != null
                && ((RecyclerView) activity.findViewById(R.id.categoryList)).getChildCount() > 2));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.categoryList);
        assertEquals(names.length, list.getAdapter().getItemCount());
        // Only rows actually laid out are compared, because RecyclerView creates children just for
        // the visible part of the list; the adapter count above covers the rest.
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());

        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(names[2], next.getStringExtra("JSONTAG"));
    }
}
