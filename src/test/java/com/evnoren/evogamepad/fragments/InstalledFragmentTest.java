/*
 * Tests the installed-games list. Only feed games whose packages are on the device are listed, and
 * those games are also written to InstallProvider. A second test removes the fragment at once and
 * passes only if its feed request still finishes, so the reply is handled with no view left to
 * fill.
 */
package com.evnoren.evogamepad.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.activities.HomeActivity;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.InstallProvider;
import com.evnoren.evogamepad.views.InstalledRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void storesAndListsOnlyFeedGamesOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installs two packages in the shadow package manager; the list below must show exactly
        // two rows, so feed games not installed here have to be left out.
        for (String pkg : new String[] {"com.example.games.tilecrane", "com.example.games.dustrunner"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        InstalledRecyclerView list = (InstalledRecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        // Row 0 is Dust Runner although tilecrane was installed first, so the list does not follow
        // install order.
        assertEquals("Dust Runner", ((TextView) list.getChildAt(0).findViewById(R.id.gameName)).getText().toString());

        // Reads the stored rows sorted by gname, so the expected string lists Dust Runner before
        // Tile Crane whatever order they were inserted in.
        Cursor c = app.getContentResolver().query(InstallProvider.CONTENT_URI, null, null, null, "gname");
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext())
            rows.append(c.getString(c.getColumnIndex("pkgname"))).append(' ').append(c.getString(c.getColumnIndex("gname"))).append(';');
        c.close();
        assertEquals("com.example.games.dustrunner Dust Runner;com.example.games.tilecrane Tile Crane;", rows.toString());
    }

    @Test
    public void feedReplyAfterTheFragmentLeftIsDropped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InstalledFragment fragment = new InstalledFragment();
        // commitNow attaches the fragment synchronously, so its start-up work, including the feed
        // request the test waits on, runs before it is removed on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "installed").commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        boolean[] finished = {false};
        // The listener fires when a queued request finishes, and idleUntil returns false, failing
        // the test, if that never happens.
        VolleyManager.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished[0] = true);
        assertTrue(TestServer.idleUntil(() -> finished[0]));
    }
}
