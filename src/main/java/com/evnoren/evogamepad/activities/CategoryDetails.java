/*
 * Shows the apps in one category, named by the "JSONTAG" intent extra, in a RecyclerView under a
 * header image and a toolbar that fades in while scrolling. onResume builds the category URL and
 * first tries Volley's cache for it, falling back to a network request. Both paths end in
 * parseItems. parseItems refills the list the adapter was built with and then notifies the
 * adapter. The layout type survives recreation through the saved instance state, and the progress
 * dialog is shown for network requests only and dismissed on response, error or pause.
 */
package com.evnoren.evogamepad.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.fragments.adapters.CategoryListAdapter;
import com.evnoren.evogamepad.models.CategoryItem;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.views.CategoryRecyclerView;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDetails extends AppCompatActivity {
	private Toolbar toolbar;
	private View toolbarBackground;

	private ProgressDialog progressDialog;
	private SystemBarTintManager tintManager;
	private CategoryRecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private CategoryListAdapter adapter;
	protected LayoutManagerType layoutType;
	private List<CategoryItem> items;
	/**
	 * Static and read once in onCreate; categoryName is read from the same extra again in
	 * onResume.
	 */
	private static String categoryTag;
	private String categoryUrl;
	private String categoryName;
	/**
	 * Scroll distance in pixels over which the toolbar goes from transparent to opaque.
	 */
	private int parallaxHeight;
	private View imageView;

	private enum LayoutManagerType {
		GRID_LAYOUT_MANAGER, LINEAR_LAYOUT_MANAGER
	}

	/**
	 * Matches by substring in this fixed order, so the first hit wins: "Action Adventure"
	 * lowercases and matches "action" first, giving action_logo. A name matching none of the
	 * keywords falls back to casual_logo.
	 */
	private int getCategoryIcon(String category) {
		int id;
		category = category.toLowerCase();
		if (category.contains("action")) {
			id = R.drawable.action_logo;
		} else if (category.contains("adventure")) {
			id = R.drawable.adventure_logo;
		} else if (category.contains("arcade")) {
			id = R.drawable.arcade_logo;
		} else if (category.contains("brain")) {
			id = R.drawable.brain_logo;
		} else if (category.contains("casual")) {
			id = R.drawable.casual_logo;
		} else if (category.contains("classic")) {
			id = R.drawable.classic_logo;
		} else if (category.contains("puzzle")) {
			id = R.drawable.puzzle_logo;
		} else if (category.contains("racing")) {
			id = R.drawable.racing_logo;
		} else if (category.contains("role")) {
			id = R.drawable.role_logo;
		} else if (category.contains("shooter")) {
			id = R.drawable.shooter_logo;
		} else if (category.contains("simulation")) {
			id = R.drawable.simulation_logo;
		} else if (category.contains("sports")) {
			id = R.drawable.sports_logo;
		} else if (category.contains("tools")) {
			id = R.drawable.tools_logo;
		} else if (category.contains("strategy")) {
			id = R.drawable.strategy_logo;
		} else {
			id = R.drawable.casual_logo;
		}

		return id;
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the dialog before queuing; success hands the JSON to parseItems, which dismisses it,
	 * and failure only logs and dismisses, leaving the current list unchanged.
	 */
	private void requestCategory(String url) {
		showProgress();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseItems(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("CategoryDetailsdz><><> ",
						"Error: " + error.getMessage());
				dismissProgress();

			}
		});

		// Adding request to volley request queue
		VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
	}

	/**
	 * Expects an object whose key is categoryName, holding an array of app objects; they replace
	 * the list. A missing or mistyped field throws JSONException and stops the loop. Items added
	 * before it remain and are shown. The dialog is dismissed either way.
	 */
	private void parseItems(JSONObject response) {
		CategoryItem item;

		try {
			JSONArray appArray = response.getJSONArray(categoryName);
			// Cleared only after the array lookup succeeds, so a response lacking the category key
			// leaves the previous items on screen.
			items.clear();
			for (int i = 0; i < appArray.length(); i++) {
				JSONObject appObject = appArray.getJSONObject(i);
				item = new CategoryItem();
				appObject.getInt("Id");
				item.setPackageName(appObject.getString("PackageName"));
				item.setName(appObject.getString("Name"));
				item.setCategory(appObject.getString("Category"));
				item.setSubmitted(appObject.getString("Submitted"));
				item.setUpdated(appObject.getString("Updated"));
				item.setVersion(appObject.getString("Version"));
				item.setSize(appObject.getString("Size"));
				item.setAuthor(appObject.getString("Author"));
				item.setRated(appObject.getString("Rated"));
				item.setPrice(appObject.getString("Price"));
				item.setDescription(appObject.getString("Description"));
				item.setRequiredAndriod("Faulty");
				item.setSite(appObject.getString("Site"));
				item.setEmail(appObject.getString("Email"));
				item.setInstalls(appObject.getString("Installs"));
				item.setInAppProducts(appObject.getString("InAppProducts"));
				String pick = appObject.getString("EditorsPick");
				// Only the exact string "-1" marks an editor's pick; any other value, such as "1"
				// or "0", gives false.
				if (pick.equals("-1")) {
					item.setEditorsPick(true);
				} else {
					item.setEditorsPick(false);
				}
				item.setCoverImage(appObject.getString("CoverImage"));
				item.setScreenshot0(appObject.getString("Screenshot0"));
				item.setScreenshot1(appObject.getString("Screenshot1"));
				item.setGameType(appObject.getString("MultiPlayer"));
				item.setTVSupport(appObject.getString("TVSupport"));
				try {
					items.add(item);
				} catch (Exception e) {
					Log.e("CategoryDetailsdz><><> ", " Xception <>><>< " + e.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even after a JSONException, so whatever items were parsed before the failure are
		// displayed.
		adapter.notifyDataSetChanged();
		dismissProgress();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarTranslucent(boolean makeTranslucent) {
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();

		if (makeTranslucent) {
			// Sets both bits without touching other flags; the else branch masks out just those
			// two bits with the complement.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		} else {
			winParams.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		window.setAttributes(winParams);
	}

	/**
	 * Requires the dialog created in onCreate; before that, or while already showing, the call
	 * does nothing.
	 */
	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_category_details);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setStatusBarTranslucent(true);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setTintColor(getResources().getColor(R.color.colorPrimaryDark));

		// The adapter keeps this same list instance, so parseItems must mutate it in place rather
		// than replace it.
		items = new ArrayList<CategoryItem>();

		layoutManager = new LinearLayoutManager(this);
		layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
		recyclerView = (CategoryRecyclerView) findViewById(R.id.categoryRecyclerView);
		imageView = findViewById(R.id.image);
		categoryTag = getIntent().getStringExtra("JSONTAG");
		adapter = new CategoryListAdapter(this, items, categoryTag);
		recyclerView.setAdapter(adapter);

		// A saved layout type overrides the linear default set above before it is applied.
		if (savedInstanceState != null) {
			layoutType = (LayoutManagerType) savedInstanceState
					.getSerializable("layoutManager");
		}

		applyLayoutManager(layoutType);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}

		toolbarBackground = findViewById(R.id.toolbar);
		// Alpha 0 makes the toolbar start fully transparent over the header image.
		toolbarBackground.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
				getResources().getColor(R.color.colorPrimary)));
		parallaxHeight = getResources().getDimensionPixelSize(
				R.dimen.parallax_image_height);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);

		// Recomputes the toolbar alpha from the total vertical offset on every scroll event; dy is
		// only used for the image parallax.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// toolbar fades in as the header image scrolls away
				int baseColor = getResources().getColor(R.color.colorPrimary);
				// With parallaxHeight 300 and offset 150 this gives 1 - 150/300 = 0.5; at offset
				// 400 the max clamps to 0 and fraction is 1.0; at offset 0 it is 0.0.
				float fraction = 1.0f - (float) Math.max(0, parallaxHeight
						- CategoryDetails.this.recyclerView.getVerticalScrollOffset()) / parallaxHeight;
				toolbarBackground.setBackgroundColor(ScrollUtils.getColorWithAlpha(fraction, baseColor));
				// Moves the image by half of this scroll step with integer division, so dy 7
				// shifts it by -3.
				com.nineoldandroids.view.ViewHelper.setTranslationY(imageView, -dy / 2);
				// Exact comparisons: the icon changes only at the clamped ends, fully opaque or
				// fully transparent, and stays as it was in between.
				if (fraction == 1.0f) {
					getSupportActionBar().setIcon(getCategoryIcon(categoryName));
				} else if (fraction == 0.0f) {
					getSupportActionBar().setIcon(android.R.color.transparent);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		// Dismissing here keeps a showing dialog from outliving the window it is attached to.
		dismissProgress();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume so the encoded category is appended once rather than repeatedly;
		// Uri.encode escapes spaces and reserved characters in the name.
		categoryUrl = "https://gamepad-api.example/egpapp/category.php?category=";
		Intent details = getIntent();
		if (details != null) {
			categoryName = details.getStringExtra("JSONTAG");
			categoryUrl += Uri.encode(categoryName);
			toolbar.setTitle(categoryName);
		}

		// Loads only when the list shows no rows, so returning to a populated screen does not
		// fetch again.
		if (recyclerView.getChildCount() < 1) {
			Cache cache = VolleyManager.getInstance().getRequestQueue()
					.getCache();
			Cache.Entry entry = cache.get(categoryUrl);
			if (entry != null) {
				try {
					// A cache hit is parsed directly without showing the progress dialog; the
					// bytes are decoded as UTF-8 JSON.
					String data = new String(entry.data, "UTF-8");
					try {
						JSONObject cachedObject = new JSONObject(data);
						parseItems(cachedObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				requestCategory(categoryUrl);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("layoutManager", layoutType);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Keeps the first visible position across the switch so the list does not jump back to the
	 * top; on the first call from onCreate there is no manager yet and the position is 0.
	 */
	public void applyLayoutManager(LayoutManagerType type) {
		int scrollPosition = 0;

		// If a layout manager has already been set, get current scroll position
		if (recyclerView.getLayoutManager() != null) {
			// The cast holds for both managers used here because GridLayoutManager extends
			// LinearLayoutManager.
			scrollPosition = ((LinearLayoutManager) recyclerView
					.getLayoutManager()).findFirstVisibleItemPosition();
		}

		switch (type) {
			case GRID_LAYOUT_MANAGER:
				layoutManager = new GridLayoutManager(this, 2);
				layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
				break;
			case LINEAR_LAYOUT_MANAGER:
				layoutManager = new LinearLayoutManager(this);
				layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				layoutType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
		}

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.scrollToPosition(scrollPosition);
	}
}
