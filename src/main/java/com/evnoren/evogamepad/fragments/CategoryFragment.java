/*
 * Fills a vertical RecyclerView with fixed category names from resources through CategoryAdapter.
 * Nothing is fetched, so the tab is complete as soon as its view is created. Clicks on rows are
 * not handled here.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.fragments.adapters.CategoryAdapter;

/**
 * The category names from R.array.categories; a row opens CategoryDetails for its name.
 */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.categoryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The array's order is the rows' order.
        recyclerView.setAdapter(new CategoryAdapter(getResources().getStringArray(R.array.categories)));
        return view;
    }
}
