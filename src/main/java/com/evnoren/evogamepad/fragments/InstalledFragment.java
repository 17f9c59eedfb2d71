/*
 * Shows the games from a content provider in a RecyclerView. In onCreate, the games feed JSON is
 * taken from the Volley cache, or fetched behind a progress dialog on a miss. Each feed entry
 * whose package is installed on the device is inserted into the provider, and the adapter is then
 * built over a cursor ordered by gname. The view switches between a one-column list and a
 * two-column grid by orientation. A CursorLoader started in onActivityCreated then hands fresh
 * cursors to the adapter, and feed requests are tagged with the fragment so onDetach can cancel
 * them.
 */
package com.evnoren.evogamepad.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.BaseSingletonApplication;
import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.SplashScreen;
import com.evnoren.evogamepad.c.NetworkUtils;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.fragments.adapters.InstalledAdapter;
import com.evnoren.evogamepad.models.InstallProvider;
import com.evnoren.evogamepad.models.InstalledItem;
import com.evnoren.evogamepad.services.GCMRegisterIntentService;
import com.evnoren.evogamepad.views.InstalledRecyclerView;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callbacks are implemented with raw types, so onLoadFinished receives an Object and must cast
 * it to a Cursor itself.
 */
public class InstalledFragment extends Fragment implements LoaderManager.LoaderCallbacks {

	/**
	 * Static, so all instances share one value, and each onCreate overwrites it; with no stored id
	 * it ends in an empty gcmid parameter.
	 */
	private static String gameReturnUrl;
	protected RecyclerView.LayoutManager layoutManager;
	protected InstalledAdapter adapter;

	protected LayoutManagerType layoutManagerType;
	protected InstalledRecyclerView recyclerView;
	private ProgressDialog progressDialog = null;
	List<InstalledItem> installedItems;
	Cursor cursor = null;

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		swapCursor(loader, (android.database.Cursor) data);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Same authority, path and gname sort order as queryInstalled, so the adapter shows the
		// same ordering whichever of the two cursors it currently holds.
		final Uri uri = Uri.parse("content://com.evnoren.evogamepad.InstalledGames/games");
		return new CursorLoader(getActivity(), uri, null, null, null, "gname");
	}

	/**
	 * The adapter is created in onCreate, before the loader starts in onActivityCreated, so the
	 * null check only matters if creation failed.
	 */
	public void swapCursor(Loader<Cursor> loader, android.database.Cursor c) {
		// each time the data is loaded swap the views cursor
		if (adapter != null)
			adapter.swapCursor(c);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * Restored from the "layoutManager" bundle key when a saved state holds one.
	 */
	private enum LayoutManagerType {
		GRID_LAYOUT_MANAGER, LINEAR_LAYOUT_MANAGER
	}

	public InstalledFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		installedItems = new ArrayList<InstalledItem>();
		// Reads the same preferences file and "regId" key that GCMRegisterIntentService writes,
		// because both use that service's simple class name as the file name.
		gameReturnUrl = "https://games.example/GameReturn.ashx?gcmid=" + getActivity().getSharedPreferences(GCMRegisterIntentService.class.getSimpleName(), Context.MODE_PRIVATE).getString("regId", "");
		// Must run before the adapter is built: on a cache hit, the installed games are already
		// inserted when queryInstalled runs on the next line. On a miss the reply arrives later,
		// which is why parseInstalled checks for a null adapter.
		loadFromCache();
		adapter = new InstalledAdapter(getActivity().getApplicationContext(), queryInstalled());

		Tracker tracker = ((BaseSingletonApplication) (getActivity().getApplication())).getTracker();
		tracker.setScreenName("Installed Fragment");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_installed, container, false);
		view.setTag("InstalledFragment>>");
		recyclerView = (InstalledRecyclerView) view.findViewById(R.id.recyclerView);

		//to use RecyclerView, you need a layout manager
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

		// Restore the previously saved layout manager type
		if (savedInstanceState != null) {
			// getSerializable returns null when the key is absent; the null check below then keeps
			// the list layout set above.
			layoutManagerType = (LayoutManagerType) savedInstanceState.getSerializable("layoutManager");
		}

		if (layoutManagerType != null)
			setLayoutManagerType(layoutManagerType);

		recyclerView.setAdapter(adapter);

		if(adapter != null)
		{
			// Requeries so that rows inserted since onCreate, for example by a network reply,
			// appear when the view is recreated.
			adapter.swapCursor(queryInstalled());
			adapter.notifyDataSetChanged();
		}

		// Orientation decides the final layout whatever was restored above: landscape gives a
		// 2-column grid, and every other orientation gives the list.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setLayoutManagerType(LayoutManagerType.GRID_LAYOUT_MANAGER);
		else
			setLayoutManagerType(LayoutManagerType.LINEAR_LAYOUT_MANAGER);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loader id 0; each load is delivered to onLoadFinished, which swaps it into the adapter.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged(); // refresh data
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the dialog so it cannot stay on screen while the fragment is no longer in
		// front.
		hideProgress();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// A feed reply after this point would find no activity.
		VolleyManager.getInstance().getRequestQueue().cancelAll(this);
		super.onDetach();
	}

	/**
	 * Keeps the scroll position across the switch. The cast to LinearLayoutManager also works when
	 * a grid is set, since GridLayoutManager extends it. For example, if item 7 is first visible
	 * in the list, the new grid scrolls to item 7.
	 */
	public void setLayoutManagerType(LayoutManagerType layoutManagerType) {
		int scrollPosition = 0;

		// If a layout manager has already been set, get current scroll position.
		if (recyclerView.getLayoutManager() != null) {
			scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		}

		switch (layoutManagerType) {
			case GRID_LAYOUT_MANAGER:
				layoutManager = new GridLayoutManager(getActivity(), 2);
				this.layoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
				break;
			case LINEAR_LAYOUT_MANAGER:
				layoutManager = new LinearLayoutManager(getActivity());
				this.layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
				break;
			default:
				layoutManager = new LinearLayoutManager(getActivity());
				this.layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
		}

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.scrollToPosition(scrollPosition);
	}

	/**
	 * Reuses one dialog while it exists and never shows it twice. It is not cancelable, so only
	 * hideProgress removes it.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * isDestroyed needs API 17, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	private void hideProgress() {
		// Dismisses only while the activity is alive. The field is then cleared, so the next
		// showProgress builds a dialog bound to the current activity.
		if (!getActivity().isDestroyed() && !getActivity().isFinishing()
				&& (progressDialog != null && progressDialog.isShowing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void loadFromCache() {
		// Keyed by the same URL that fetchInstalled requests, so a response cached earlier for
		// that URL is reused without going to the network.
		Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(SplashScreen.GAMES_URL);
		if (entry != null) {
			try {
				// A body that fails to decode or parse is only logged; no network fetch follows in
				// that case.
				String data = new String(entry.data, "UTF-8");
				try {
					parseInstalled(new JSONObject(data));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			fetchInstalled();
		}
	}

	private void fetchInstalled() {
		showProgress();
		// A null request body makes Volley send this as a GET.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(SplashScreen.GAMES_URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseInstalled(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("InstalledFragment>>", "Error: " + error.getMessage());
				hideProgress();
			}
		});
		jsonObjectRequest.setTag(this);
		VolleyManager.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Expects an object with an "Installed" array. Each entry needs PackageName, Name, Author,
	 * Rated and Launch strings, and a missing one throws JSONException. That ends the whole loop
	 * and skips the adapter refresh, but hideProgress still runs.
	 */
	private void parseInstalled(JSONObject response) {
		String pckgname = null;
		try {
			// Parsing json object response
			// response will be a json object
			JSONArray installedArray = response.getJSONArray("Installed");

			for (int i = 0; i < installedArray.length(); i++) {
				JSONObject ins = installedArray.getJSONObject(i);

				pckgname = ins.getString("PackageName");
				String name = ins.getString("Name");
				String author = ins.getString("Author");
				String rated = ins.getString("Rated");
				String launch = ins.getString("Launch");

				try {
					// Only packages present on the device are stored. Any exception from the check
					// or the insert is swallowed for that entry, so the loop continues with the
					// next one.
					if (NetworkUtils.isAppInstalled(getActivity().getApplicationContext(), pckgname)) {
						insertGame(pckgname, name, author, rated);
					}
				} catch (Exception e) {
				}
			}
			// Requeries after the inserts so the adapter shows the new rows; with no adapter yet,
			// onCreate's own query picks them up.
			Cursor installed = adapter != null ? queryInstalled() : null;
			if (installed != null) {
				adapter.swapCursor(installed);
				adapter.notifyDataSetChanged();
			}
			readGames();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hideProgress();

	}

	/**
	 * Returns null when the provider URI is null, so the adapter can be handed a null cursor.
	 */
	private Cursor queryInstalled() {
		return InstallProvider.CONTENT_URI != null ? getActivity().getContentResolver().query
				(InstallProvider.CONTENT_URI, null, null, null, "gname") : null;
	}

	/**
	 * The feed's Rated value is stored in the "rating" column, and the provider sorts on "gname".
	 */
	private void insertGame(String pckg, String gname, String author, String rating) {
		ContentValues values = new ContentValues();
		values.put("pkgname", pckg);
		values.put("gname", gname);
		values.put("author", author);
		values.put("rating", rating);
		getActivity().getContentResolver().insert(InstallProvider.CONTENT_URI, values);
	}

	private void readGames() {
		Uri gamesUri = Uri.parse("content://com.evnoren.evogamepad.InstalledGames/games");
		Cursor c = getActivity().getContentResolver().query(gamesUri, null, null, null, "gname");
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					if (c.isAfterLast()) {
						break;
					}
				} while (c.moveToNext());
			}
			c.close();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
