/*
 * Shows a list of sample entries and narrows it as the user types into a search box in the options
 * menu. onCreateView keeps the RecyclerView, and onViewCreated fills the full item list and
 * attaches the adapter. onCreateOptionsMenu registers this fragment as the SearchView's query
 * listener. Each query change filters the full list again and hands the result to the adapter, so
 * the view, list and adapter must exist before the first keystroke.
 */
package com.evnoren.evogamepad.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.fragments.adapters.SearchResultAdapter;
import com.evnoren.evogamepad.models.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchItemFragment extends Fragment implements SearchView.OnQueryTextListener {

    private static final String LOG_TAG = "Search Frag :";

    private SearchResultAdapter adapter;
    private RecyclerView recyclerView;
    private List<SearchItem> items;
    private static  final String[] sampleNames={"chk1","chk2"};

    /**
     * Keeps entries whose text contains the query, ignoring case, in their original order. For
     * example "K1" becomes "k1" and matches only "chk1", while an empty query matches every entry
     * because every string contains "".
     */
    private List<SearchItem> filterItems(List<SearchItem> list, String query){
        query = query.toLowerCase();
        List<SearchItem> filterList = new ArrayList<>();

        for(SearchItem i : list){
            String text = i.getText().toLowerCase();
            if(text.contains(query)){
                filterList.add(i);
            }
        }
        return filterList;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        Log.e(LOG_TAG, "onQueryTextChange "+text);
        // Filters the full list rather than the previous result, so deleting characters brings
        // entries back.
        List<SearchItem> tempList = filterItems(items,text);
        adapter.updateItems(tempList);
        // Jumps back to the top so the first match is visible after the list shrinks or grows.
        recyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens on each change.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public SearchItemFragment() {
        new ArrayList<SearchItem>();
        new ArrayList<String>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();

        // The SearchView exists only after the menu is inflated, so the listener is attached here.
        // This callback runs at all only because setHasOptionsMenu(true) is called.
        searchView.setOnQueryTextListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.frag_searchRV);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        //creating layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //set Layout manager to the recycler view
        recyclerView.setLayoutManager(linearLayoutManager);

        //fill the List with objects from Model
        items = new ArrayList<>();
        for (String sampleName: sampleNames) {
            items.add(new SearchItem(sampleName));
        }

        // The adapter starts with the full list; later queries replace what it shows through
        // updateItems.
        adapter = new SearchResultAdapter(getActivity(),items);
        //set Adapter to Our recycler View
        recyclerView.setAdapter(adapter);
    }
}
