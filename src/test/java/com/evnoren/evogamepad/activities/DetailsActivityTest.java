/*
 * Exercises DetailsActivity with a fully filled CategoryItem and with no item at all. The open
 * helper builds the intent with isCategory, isInstalled and parcelItem extras, then writes it to a
 * Parcel and reads it back, so the item reaches the activity through real parceling. The fab test
 * covers three cases. Not installed opens the store page; installed without a launcher entry
 * starts nothing; installed with a registered launcher starts that activity. A final click, with
 * activity checking on, shows a toast when nothing can handle the store link.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.models.CategoryItem;
import com.evnoren.evogamepad.models.ParcelableCategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /**
     * Used as the item's package, in the store link and for the launcher entry, so all three must
     * agree.
     */
    private static final String PKG = "com.example.games.mossknight";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** The item as CategoryListAdapter sends it, through a Parcel as Android carries it. */
    private DetailsActivity open(boolean installed) {
        CategoryItem item = new CategoryItem();
        item.setPackageName(PKG);
        item.setName("Moss Knight");
        item.setSize("88 MB");
        item.setAuthor("Tinderbox Works");
        item.setRated("4.6");
        item.setPrice("$2.99");
        item.setDescription("A small knight explores an overgrown kingdom.");
        item.setInstalls("500k+");
        item.setCoverImage("mossknight.png");
        item.setScreenshot0("mossknight_0.png");
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("isCategory", true)
                .putExtra("isInstalled", installed).putExtra("parcelItem", new ParcelableCategoryItem(item));
        // The round trip exercises ParcelableCategoryItem's writing and reading; a field it failed
        // to carry would show up as a wrong value on screen.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads back what was just written.
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemsFields() {
        DetailsActivity activity = open(false);
        assertEquals("Moss Knight", text(activity, R.id.title));
        assertEquals("A small knight explores an overgrown kingdom.", text(activity, R.id.desc));
        assertEquals("88 MB", text(activity, R.id.size));
        assertEquals("$2.99", text(activity, R.id.gprice));
        // Installs were set as 500k+ and appear as 500K+, so the screen upper-cases the value
        // before showing it.
        assertEquals("500K+", text(activity, R.id.downloads));
        assertEquals("4.6", text(activity, R.id.stars));
        assertEquals("Tinderbox Works", text(activity, R.id.intro));
    }

    @Test
    public void fabOpensStorePageOrLaunchesInstalledGame() {
        DetailsActivity activity = open(false);
        activity.findViewById(R.id.fab).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is asked for as a market URI with the package name as its id parameter.
        assertEquals("market://details?id=" + PKG, store.getDataString());

        DetailsActivity noLauncher = open(true);
        noLauncher.findViewById(R.id.fab).performClick();
        // Installed, but with no launcher activity registered for PKG, the click starts nothing.
        assertNull(shadowOf(noLauncher).getNextStartedActivity());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = PKG + ".MainActivity";
        // After this registration, a launcher query limited to PKG finds MainActivity, which the
        // next click starts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);
        DetailsActivity installed = open(true);
        installed.findViewById(R.id.fab).performClick();
        assertEquals(PKG + ".MainActivity", shadowOf(installed).getNextStartedActivity().getComponent().getClassName());

        // With activity checking on, Robolectric throws when a started intent has no handler, and
        // the activity answers that with a toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Play Store not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutItemToastsAndFinishes() {
        // Built with no extras, the activity shows a toast and finishes during setup instead of
        // showing an empty page.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        assertEquals("No Information available.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
