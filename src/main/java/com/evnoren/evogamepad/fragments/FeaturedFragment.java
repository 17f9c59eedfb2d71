/*
 * Builds a vertical list with an empty FeaturedAdapter2, then asks loadFeed for the games feed
 * JSON. loadFeed answers from Volley's cache when SplashScreen's request left an entry there, and
 * otherwise queues a network request. Gson turns the reply into a FeaturedList, and its featured
 * items replace the adapter's rows. loadFeed is package-level and shared with PopularFragment, so
 * both tabs read the same document.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.SplashScreen;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.fragments.adapters.FeaturedAdapter2;
import com.evnoren.evogamepad.models.FeaturedItem;
import com.evnoren.evogamepad.models.FeaturedList;
import com.evnoren.evogamepad.views.FeaturedRecyclerView;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the games feed's "Featured" array, read from the Volley cache first and from the network
 * otherwise.
 */
public class FeaturedFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the values survive
     * recreation.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    private FeaturedAdapter2 adapter;

    public static FeaturedFragment newInstance(String param1, String param2) {
        FeaturedFragment fragment = new FeaturedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system recreates fragments through a public no-argument constructor, so values must come
     * in through setArguments, not constructor parameters.
     */
    public FeaturedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        FeaturedRecyclerView recyclerView = (FeaturedRecyclerView) view.findViewById(R.id.featuredRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the application context, not the activity.
        adapter = new FeaturedAdapter2(getActivity().getApplicationContext(), new ArrayList<FeaturedItem>());
        recyclerView.setAdapter(adapter);
        loadFeed(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseFeatured(response);
            }
        });
        return view;
    }

    /**
     * Hands the games feed to the listener: the copy in Volley's cache (the feed SplashScreen
     * fetched) when there is one, else the network's reply. PopularFragment reads it here too.
     */
    static void loadFeed(final Response.Listener<JSONObject> listener) {
        Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(SplashScreen.GAMES_URL);
        if (entry != null) {
            // On a cache hit the listener runs synchronously, before onCreateView returns. No
            // expiry check is made here, so any stored copy is used.
            try {
                listener.onResponse(new JSONObject(new String(entry.data, "UTF-8")));
            } catch (UnsupportedEncodingException | JSONException e) {
                // On a decode or parse failure the error is printed, and because of the return
                // below no network request is made.
                e.printStackTrace();
            }
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(SplashScreen.GAMES_URL, null, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the listener is not called and the list
                        // keeps its rows.
                        VolleyLog.d("FeaturedFragment>>", "Error: " + error.getMessage());
                    }
                });
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    private void parseFeatured(JSONObject response) {
        // Gson maps the top-level object onto FeaturedList. getFeatured is null when the feed has
        // no matching array, which the check below allows for.
        List<FeaturedItem> items = new Gson().fromJson(response.toString(), FeaturedList.class).getFeatured();
        // Cleared first so a reload replaces the rows instead of appending them.
        adapter.clearItems();
        if (items != null)
            adapter.addItems(items);
    }
}
