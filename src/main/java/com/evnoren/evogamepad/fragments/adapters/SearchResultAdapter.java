/*
 * Shows search items and keeps its own copy of the list. updateItems brings that copy in line with
 * a new list one change at a time, matching items by equals through contains and indexOf. Each
 * remove, insert or move is reported with a per-item notification, so the RecyclerView can animate
 * single rows. The three steps must run in order, remove then insert then move, because each
 * relies on what the step before left in the list.
 */
package com.evnoren.evogamepad.fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.models.SearchItem;
import com.evnoren.evogamepad.views.SearchItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchItemViewHolder> {

    private final LayoutInflater inflater;

    private List<SearchItem> items;


    public SearchResultAdapter(Context context, List<SearchItem> items) {
        inflater = LayoutInflater.from(context);
        // Copies the list so that later changes by the caller do not desync it from what the
        // adapter has notified.
        this.items = new ArrayList<>(items);
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.searchitemlayout, parent, false);
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder holder, int position) {

        holder.bind(items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SearchItem removeItem(int position) {
        // The list changes before the notification so that the RecyclerView, when it rebinds,
        // reads the new state.
        final SearchItem searchItem = items.remove(position);
        notifyItemRemoved(position);
        return searchItem;
    }

    public void addItem(int position, SearchItem searchItem) {
        items.add(position, searchItem);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // toPosition counts in the list after the removal. Moving 0 to 2 in [A,B,C] gives [B,C,A].
        final SearchItem searchItem = items.remove(fromPosition);
        items.add(toPosition, searchItem);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Brings the shown list in line with the given one: drops items no longer present,
     * inserts new ones and then moves existing ones into their new positions.
     */
    public void updateItems(List<SearchItem> items) {
        removeStale(items);
        insertNew(items);
        moveExisting(items);
    }

    private void removeStale(List<SearchItem> items) {
        // Walks backwards so that removing index i does not shift any index still to be visited.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            final SearchItem searchItem = this.items.get(i);
            if (!items.contains(searchItem)) {
                this.removeItem(i);
            }
        }
    }

    private void insertNew(List<SearchItem> items) {
        // Walks forwards. By step i every earlier item of the new list is already shown, so i
        // never exceeds the current size and each new item lands at its target index.
        for (int i = 0, count = items.size(); i < count; i++) {
            final SearchItem searchItem = items.get(i);
            if (!this.items.contains(searchItem)) {
                this.addItem(i, searchItem);
            }
        }
    }

    private void moveExisting(List<SearchItem> items) {
        // Places items from the end. For shown [C,A,B] and target [A,B,C]: at i=2, C moves from 0
        // to 2, giving [A,B,C], and the rest are already in place.
        for (int i = items.size() - 1; i >= 0; i--) {
            final SearchItem searchItem = items.get(i);
            final int fromPosition = this.items.indexOf(searchItem);
            // -1 means the item is absent; an equal index means it is already in place.
            if (fromPosition >= 0 && fromPosition != i) {
                this.moveItem(fromPosition, i);
            }
        }
    }


}
