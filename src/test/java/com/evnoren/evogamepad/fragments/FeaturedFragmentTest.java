/*
 * Checks the featured list on HomeActivity's first screen against the local test server. It must
 * hold the three editor's picks from the feed. A tap must open DetailsActivity with isFeatured set
 * and the tapped game as a ParcelableFeaturedItem. The intent is then sent through a Parcel and
 * compared again. Finally, a tap made while the adapter is marked changed must start nothing.
 */
package com.evnoren.evogamepad.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.activities.DetailsActivity;
import com.evnoren.evogamepad.activities.HomeActivity;
import com.evnoren.evogamepad.models.FeaturedItem;
import com.evnoren.evogamepad.models.ParcelableFeaturedItem;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeaturedFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void listsEditorsPicksAndTapOpensDetails() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.featuredRecyclerView);
        // Waits for all three items and at least two laid-out rows, since rows 0 and 1 are read
        // and row 1 is tapped.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1));
        String[] names = {"Dust Runner", "Moss Knight"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.gameName)).getText().toString());

        list.getChildAt(1).performClick();
        // The start is looked up on the application shadow, and getNextStartedActivity removes it
        // there, which the null check at the end relies on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFeatured", false));
        FeaturedItem item = next.<ParcelableFeaturedItem>getParcelableExtra("parcelItem").getmFeaturedItem();
        assertEquals("com.example.games.mossknight", item.getPackageName());
        // Android carries the intent to DetailsActivity as a Parcel.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        next = Intent.CREATOR.createFromParcel(parcel);
        // Extras rebuilt from a Parcel need a class loader that knows ParcelableFeaturedItem
        // before getParcelableExtra can recreate it.
        next.setExtrasClassLoader(getClass().getClassLoader());
        Gson gson = new Gson();
        // Comparing the Gson JSON of both items checks that every field survived writeToParcel and
        // CREATOR, without relying on FeaturedItem having an equals method.
        assertEquals(gson.toJson(item), gson.toJson(next.<ParcelableFeaturedItem>getParcelableExtra("parcelItem").getmFeaturedItem()));

        // Until the list is laid out again, a tap has no position and opens nothing.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
