/*
 * Shows installed games from a Cursor. The row count comes from the cursor, and each bind moves
 * the cursor to its row and reads it through InstalledItem.fromCursor. swapCursor replaces the
 * data source and redraws every row. The adapter never closes a cursor, so whoever supplies one
 * must close it.
 */
package com.evnoren.evogamepad.fragments.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.models.InstalledItem;

/**
 * One categorycard row per row of the installed games cursor: name, author and rating.
 */
public class InstalledAdapter extends RecyclerView.Adapter<InstalledAdapter.InstalledViewHolder> {

    private Cursor cursor;

    // Rows inflate from the parent's context, so the context is not kept.
    public InstalledAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Leaves the previous cursor open, as the fragment's loader may still own it.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list, so the adapter can be built before the data arrives.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public InstalledViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categorycard, parent, false);
        return new InstalledViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InstalledViewHolder holder, int position) {
        // Every bind moves the cursor's one shared position, so fields must be read right after
        // this call. A position past the end leaves the holder with its old text.
        if (!cursor.moveToPosition(position))
            return;
        InstalledItem item = InstalledItem.fromCursor(cursor);
        holder.nameView.setText(item.getAppName());
        holder.authorView.setText(item.getAuthor());
        // The label is fixed English text joined to the rating's string form.
        holder.ratingView.setText("Rating : " + item.getRating());
    }

    public static class InstalledViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView authorView;
        private final TextView ratingView;

        public InstalledViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.gameName);
            authorView = (TextView) itemView.findViewById(R.id.authorName);
            ratingView = (TextView) itemView.findViewById(R.id.gameRating);
        }
    }
}
