/*
 * Fills a vertical list with the games feed's popular entries, getting the JSON through
 * FeaturedFragment.loadFeed, so it reuses the cached feed or a single network fetch. The adapter
 * is given this fragment's own items list. parsePopular edits that list in place and then notifies
 * the adapter, so the two must stay the same object.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.fragments.adapters.PopularAdapter;
import com.evnoren.evogamepad.models.PopularItem;
import com.evnoren.evogamepad.models.PopularList;
import com.evnoren.evogamepad.views.PopularRecyclerView;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the games feed's "Popular" array.
 */
public class PopularFragment extends Fragment {

    /**
     * Shared with the adapter by reference; assigning a new list in place of clearing this one
     * would leave the adapter showing the old rows.
     */
    private final List<PopularItem> items = new ArrayList<PopularItem>();
    private PopularAdapter adapter;

    public PopularFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        PopularRecyclerView recyclerView = (PopularRecyclerView) view.findViewById(R.id.popularRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PopularAdapter(getActivity().getApplicationContext(), items);
        recyclerView.setAdapter(adapter);
        FeaturedFragment.loadFeed(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parsePopular(response);
            }
        });
        return view;
    }

    private void parsePopular(JSONObject response) {
        // getPopular is null when the feed lacks the array, which leaves the list empty.
        List<PopularItem> popular = new Gson().fromJson(response.toString(), PopularList.class).getPopular();
        // Cleared first so a reload replaces the rows instead of appending them.
        items.clear();
        if (popular != null)
            items.addAll(popular);
        // The adapter is not told about direct edits to the list, so this call is what redraws the
        // rows.
        adapter.notifyDataSetChanged();
    }
}
