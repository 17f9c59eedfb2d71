/*
 * Opens CategoryDetails for the Racing category against the shared test server and checks its
 * RecyclerView. A successful fetch fills the list under its header and closes the progress dialog;
 * a failed fetch leaves only the header row and still closes it. The failure test points the
 * server property at a closed port, then restores it in finally so later tests reach the server
 * again.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.ParcelableCategoryItem;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static RecyclerView open() {
        // JSONTAG chooses which category's games the activity fetches and lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetails.class).putExtra("JSONTAG", "Racing");
        return (RecyclerView) Robolectric.buildActivity(CategoryDetails.class, intent).setup().get()
                .findViewById(R.id.categoryRecyclerView);
    }

    @Test
    public void listsTheCategoryGamesUnderHeaderAndTapOpensDetails() throws Exception {
        RecyclerView list = open();
        // Waits for both the adapter count and the laid-out children, since the click goes to a
        // view; with the single header row the failure test shows, 3 rows means two games.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));
        assertEquals("Neon Lap", ((TextView) list.getChildAt(2).findViewById(R.id.gameName)).getText().toString());
        // The progress dialog must already be closed once the data has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        list.getChildAt(2).performClick();
        // Read from the application's shadow, which records activity starts made through any
        // context of the app.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isCategory", false));
        // The tapped row's game arrives wrapped in a ParcelableCategoryItem whose CategoryItem
        // carries the package name.
        ParcelableCategoryItem item = next.getParcelableExtra("parcelItem");
        assertEquals("com.example.games.neonlap", item.getmCategoryItem().getPackageName());
    }

    @Test
    public void serverErrorKeepsTheListAndHidesProgress() throws Exception {
        // Binding and then closing a socket frees a port with no listener, so the fetch fails with
        // a refused connection.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(VolleyManager.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        try {
            RecyclerView list = open();
            assertTrue(TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            // Restores the JVM-wide property to the shared server even when an assertion above
            // fails.
            TestServer.start();
        }
    }
}
