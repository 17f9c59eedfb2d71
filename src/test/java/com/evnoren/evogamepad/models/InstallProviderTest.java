/*
 * Exercises InstallProvider through the application's ContentResolver. insert() adds rows, and
 * names() reads them back as game names. The first test covers insert, query with and without a
 * sort order, update and delete, each on the whole-table URI and on a single-row URI returned by
 * insert. The second test checks the MIME types, that an unknown path is rejected, and that a
 * second row with the same package fails.
 */
package com.evnoren.evogamepad.models;

import static com.evnoren.evogamepad.models.InstallProvider.APP;
import static com.evnoren.evogamepad.models.InstallProvider.CONTENT_URI;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Fills all four columns and returns the URI the provider gives for the new row, which the
     * first test then uses as a single-row address.
     */
    private Uri insert(String pkg, String name) {
        ContentValues values = new ContentValues();
        values.put(InstallProvider.PKG, pkg);
        values.put(APP, name);
        values.put(InstallProvider.AUTHOR, "Evo");
        values.put(InstallProvider.STAR, "4");
        return resolver.insert(CONTENT_URI, values);
    }

    private List<String> names(Uri uri, String sortOrder) {
        List<String> names = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws because the
        // name column is missing.
        try (Cursor c = resolver.query(uri, null, null, null, sortOrder)) {
            while (c.moveToNext())
                names.add(c.getString(c.getColumnIndexOrThrow(APP)));
        }
        return names;
    }

    @Test
    public void insertQueryUpdateDeleteByTableAndId() {
        Uri beta = insert("p.beta", "Beta");
        Uri alpha = insert("p.alpha", "Alpha");
        // With no sort order Alpha comes before Beta although Beta was inserted first, so the
        // default order is not insert order.
        assertEquals(asList("Alpha", "Beta"), names(CONTENT_URI, null));
        assertEquals(asList("Beta", "Alpha"), names(CONTENT_URI, APP + " DESC"));
        assertEquals(asList("Beta"), names(beta, null));

        ContentValues values = new ContentValues();
        values.put(APP, "Gamma");
        // Updating through the row URI changes only that row and reports one row changed.
        assertEquals(1, resolver.update(beta, values, null, null));
        values.put(APP, "Delta");
        // Here the row is chosen by a selection on the package column instead of by its id.
        assertEquals(1, resolver.update(CONTENT_URI, values, InstallProvider.PKG + "=?", new String[]{"p.alpha"}));
        assertEquals(asList("Delta", "Gamma"), names(CONTENT_URI, null));

        assertEquals(1, resolver.delete(alpha, null, null));
        assertEquals(asList("Gamma"), names(CONTENT_URI, null));
        // Deleting on the table URI with no selection removes every remaining row; only Gamma was
        // left, so the count is 1.
        assertEquals(1, resolver.delete(CONTENT_URI, null, null));
        assertEquals(asList(), names(CONTENT_URI, null));
    }

    @Test
    public void typesUnknownUriAndDuplicatePackage() {
        assertEquals("vnd.android.cursor.dir/vnd.example.students", resolver.getType(CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.example.students",
                resolver.getType(Uri.withAppendedPath(CONTENT_URI, "7")));
        Uri unknown = Uri.parse("content://" + InstallProvider.PROVIDER_NAME + "/players");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));

        insert("p.alpha", "Alpha");
        // The package column must be unique: a second insert of p.alpha throws SQLException, and
        // the next line checks that the first row is still the only one.
        assertThrows(SQLException.class, () -> insert("p.alpha", "Alpha again"));
        assertEquals(asList("Alpha"), names(CONTENT_URI, null));
    }
}
