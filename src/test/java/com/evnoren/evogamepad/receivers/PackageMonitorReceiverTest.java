/*
 * Calls PackageMonitorReceiver.onReceive directly with package-added and package-removed intents
 * for one game, then reads InstallProvider to see the effect. A fresh install looks the game up on
 * the test server and stores its row. An uninstall deletes that row. Intents that replace a
 * package (EXTRA_REPLACING true) leave the table alone and queue no request.
 */
package com.evnoren.evogamepad.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.InstallProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageMonitorReceiverTest {
    private static final String PKG = "com.example.games.mossknight";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void receive(String action, boolean replacing) {
        // The package name travels in a package: data URI, the form the system uses for package
        // broadcasts.
        new PackageMonitorReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + PKG))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    /**
     * Joins each row's four columns, each followed by ';', and gives "" for an empty table.
     */
    private String rows() {
        Cursor c = app.getContentResolver().query(InstallProvider.CONTENT_URI, null, null, null, null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext())
            for (String column : new String[] {"pkgname", "gname", "author", "rating"})
                rows.append(c.getString(c.getColumnIndex(column))).append(';');
        c.close();
        return rows.toString();
    }

    @Test
    public void installStoresTheGameAndUninstallDeletesIt() throws Exception {
        receive(Intent.ACTION_PACKAGE_ADDED, false);
        // The row appears only after the server reply is handled, so the test polls instead of
        // checking at once.
        assertTrue(TestServer.idleUntil(() -> !rows().isEmpty()));
        assertEquals(PKG + ";Moss Knight;Tinderbox Works;4.6;", rows());

        receive(Intent.ACTION_PACKAGE_REMOVED, false);
        // Removal is checked without idling, so the delete happens inside onReceive with no
        // request involved.
        assertEquals("", rows());
    }

    @Test
    public void replacingUpdatesChangeNothing() {
        ContentValues row = new ContentValues();
        row.put("pkgname", PKG);
        row.put("gname", "Old Name");
        row.put("author", "Someone");
        row.put("rating", "1.0");
        // A row stored beforehand with different values shows whether a replacing update would
        // rewrite it.
        app.getContentResolver().insert(InstallProvider.CONTENT_URI, row);

        receive(Intent.ACTION_PACKAGE_REMOVED, true);
        receive(Intent.ACTION_PACKAGE_ADDED, true);
        assertEquals(PKG + ";Old Name;Someone;1.0;", rows());
        final int[] requests = {0};
        // cancelAll runs the filter on every queued request; counting inside it shows the queue is
        // empty, and the filter returns false for any count reached here, so nothing is cancelled.
        VolleyManager.getInstance().getRequestQueue().cancelAll(request -> ++requests[0] < 0);
        assertEquals(0, requests[0]);
    }
}
