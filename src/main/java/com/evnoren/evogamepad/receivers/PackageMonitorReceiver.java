/*
 * Reports app installs and uninstalls on the device to a remote endpoint and mirrors the result in
 * a local content provider of installed games. onReceive drops package replacements and passes a
 * package name plus an "ins" or "del" flag to syncGameData. For "del" the local row is removed at
 * once, before the POST is queued. For "ins" a row is inserted only later, when the server's reply
 * splits into exactly four fields. The POST body carries the stored email id, the package name and
 * the flag, and is sent through the shared Volley queue.
 */
package com.evnoren.evogamepad.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.InstallProvider;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PackageMonitorReceiver extends BroadcastReceiver {

    /**
     * Deletes every row in the games table whose pkgname equals the given package; a package with
     * no row deletes nothing.
     */
    private void deleteGameRecord(Context context, String gamePkgName) {
        Uri uri = Uri.parse("content://com.evnoren.evogamepad.InstalledGames/games");
        String where = "pkgname=?";
        String[] selectionArgs = new String[] { gamePkgName };
        context.getContentResolver().delete(uri, where, selectionArgs);
    }

    /**
     * The local delete runs on the receiver's thread, while any insert happens later in the Volley
     * response callback; the reply to a "del" request is not used.
     */
    private void syncGameData(final Context context, final String gamePkgName, final String action) {
        if (action.equalsIgnoreCase("del"))
            deleteGameRecord(context, gamePkgName);
        String url = "https://privapi.vendor.example/egpapp/GameDataCD.ashx?pkgName=";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (action.equalsIgnoreCase("ins")) {
                            // String.split drops trailing empty fields, so "a#b#c#" gives three
                            // parts and is skipped like any reply with too few or too many fields;
                            // "a#b#c#d" maps in order to pkgname, gname, author and rating.
                            String strGameRecord[] = response.split("#");
                            if (strGameRecord.length == 4) {
                                ContentValues gameData = new ContentValues();
                                gameData.put("pkgname", strGameRecord[0]);
                                gameData.put("gname", strGameRecord[1]);
                                gameData.put("author", strGameRecord[2]);
                                gameData.put("rating", strGameRecord[3]);
                                context.getContentResolver().insert(InstallProvider.CONTENT_URI, gameData);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String emailId = AppPreferences.getInstance(context).getEmailId();
                params.put("emailid", emailId);
                params.put("pkgName", gamePkgName);
                params.put("flag", action);
                return params;
            }
        };
        VolleyManager.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Uri data = intent.getData();
            // The intent data is a package: URI, so its scheme-specific part is the bare package
            // name.
            String packageName = data.getSchemeSpecificPart();
            if (packageName == null || packageName.length() == 0)
                return;
            // Updating an installed app sends REMOVED and then ADDED with EXTRA_REPLACING set;
            // skipping both keeps the record from being deleted and inserted again.
            // ACTION_PACKAGE_CHANGED passes the filter above but matches neither branch.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (action.equals(Intent.ACTION_PACKAGE_ADDED) && !replacing)
                syncGameData(context, packageName, "ins");
            else if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing)
                syncGameData(context, packageName, "del");
        }
    }
}
