/*
 * Content provider over a SQLite table with one row per game package, holding name, author and
 * rating. A URI ending in "games" means the whole table, and "games/<number>" means the row with
 * that _id. For the single-row form, delete, update and query add an _id condition to the caller's
 * selection. onCreate opens one writable database that every later call uses through db. Inserts,
 * updates and deletes notify their URI, so cursors tied to it by query can reload.
 */
package com.evnoren.evogamepad.models;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class InstallProvider extends ContentProvider {
    /**
     * uriMatcher accepts only URIs with this authority.
     */
    public static final String PROVIDER_NAME = "com.evnoren.evogamepad.InstalledGames";
    public static final String URL = "content://" + PROVIDER_NAME + "/games";
    public static final Uri CONTENT_URI = Uri.parse(URL);

    public static final String _ID = "_id";
    public static final String PKG = "pkgname";
    public static final String APP = "gname";
    public static final String AUTHOR = "author";
    public static final String STAR = "rating";

    private static HashMap<String, String> GAMES_PROJECTION_MAP;

    static final int GAMES = 1;
    static final int GAME_ID = 2;

    static final UriMatcher uriMatcher;

    static {
        // "#" matches only a numeric segment, so "games/abc" gets no match and every operation
        // throws IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "games", GAMES);
        uriMatcher.addURI(PROVIDER_NAME, "games/#", GAME_ID);
    }


    private SQLiteDatabase db;
    static final String DATABASE_NAME = "games.db";
    static final String TABLE_NAME = "installed";
    static final int DATABASE_VERSION = 1;
    /**
     * The UNIQUE constraint on pkgname works with the conflict mode used in insert.
     */
    static final String CREATE_DB_TABLE =
            " CREATE TABLE " + TABLE_NAME +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " pkgname TEXT NOT NULL UNIQUE, " +
                    " gname TEXT NOT NULL, " +
                    " author TEXT NOT NULL, " +
                    " rating TEXT NOT NULL" +
                    ");";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and recreates it empty, so stored rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case GAMES:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case GAME_ID:
                // For ".../games/5" the path segments are ["games","5"], so get(1) is "5".
                String id = uri.getPathSegments().get(1);
                // A caller's selection is wrapped in parentheses after the id, e.g. "_id = 5 AND
                // (author = ?)".
                count = db.delete(TABLE_NAME, _ID + " = " + id +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {
            case GAMES:
                // The table URI gets the directory MIME type, the id URI the single-item type.
                return "vnd.android.cursor.dir/vnd.example.students";
            case GAME_ID:
                return "vnd.android.cursor.item/vnd.example.students";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With CONFLICT_IGNORE, an existing pkgname inserts nothing and returns -1, so the code
        // falls through to the SQLException below.
        long row = db.insertWithOnConflict(TABLE_NAME, "", values, SQLiteDatabase.CONFLICT_IGNORE);
        if (row > 0) {
            // Builds the new row's URI, e.g. row 7 gives ".../games/7".
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, row);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + uri);

    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // On first run, getWritableDatabase calls DatabaseHelper.onCreate to create the table.
        db = dbHelper.getWritableDatabase();
        return db != null;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        switch (uriMatcher.match(uri)) {
            case GAMES:
                qb.setProjectionMap(GAMES_PROJECTION_MAP);
                break;
            case GAME_ID:
                // SQLiteQueryBuilder ANDs this id condition with any selection the caller passes.
                qb.appendWhere(_ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        // With no sort order given, rows come back ordered by game name.
        if (TextUtils.isEmpty(sortOrder))
            sortOrder = APP;
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
        // Ties the cursor to the requested URI, so a notifyChange on that URI marks its data as
        // changed.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case GAMES:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case GAME_ID:
                // Restricts the update to the id row, combining it with the caller's selection as
                // in delete.
                count = db.update(TABLE_NAME, values, _ID + " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""), selectionArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
