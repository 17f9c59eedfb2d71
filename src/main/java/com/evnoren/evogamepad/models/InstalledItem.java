/*
 * Holds one row of installed-game data as four strings; fromCursor reads them using the column
 * names InstallProvider defines.
 */
package com.evnoren.evogamepad.models;

import android.database.Cursor;

public class InstalledItem {

    protected String PackageName;
    protected String AppName;
    protected String Author;
    protected String Rating;

    /**
     * Reads the row the cursor is on now, so the caller must first move it to a row. The
     * projection must include all four columns. A null cursor gives null.
     */
    public static InstalledItem fromCursor(Cursor cursor){
        if(cursor != null) {
            String packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
            String appName = cursor.getString(cursor.getColumnIndex("gname"));
            String author = cursor.getString(cursor.getColumnIndex("author"));
            String rating = cursor.getString(cursor.getColumnIndex("rating"));
            return new InstalledItem(packageName, appName, author, rating);
        }else{
            return null;
        }
    }

    public String getAppName() {
        return AppName;
    }

    public String getAuthor() {
        return Author;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getRating() {
        return Rating;
    }

    public void setAppName(String appName) {
        this.AppName = appName;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public void setPackageName(String packageName) {
        this.PackageName = packageName;
    }

    public void setRating(String rating) {
        this.Rating = rating;
    }

    public InstalledItem(String packageName, String appName, String author, String rating) {
        this.PackageName = packageName;
        this.AppName = appName;
        this.Author = author;
        this.Rating = rating;
    }

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public InstalledItem() {
    }
}
