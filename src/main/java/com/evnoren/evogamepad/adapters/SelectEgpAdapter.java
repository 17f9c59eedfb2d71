/*
 * Binds two parallel lists, model names and drawable resource ids, to cards. The row count comes
 * from names alone, so images must hold at least as many entries. The click listener is set once
 * per holder when it is created. It passes the row's current adapter position, which stays right
 * after rows move, unlike a position captured at bind time.
 */
package com.evnoren.evogamepad.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoren.evogamepad.R;

import java.util.ArrayList;

/**
 * One card per gamepad model: its image and name. names and images are indexed alike.
 */
public class SelectEgpAdapter extends RecyclerView.Adapter<SelectEgpAdapter.EgpViewHolder> {

    private final Context context;
    private final ArrayList<String> names;
    private final ArrayList<Integer> images;
    /**
     * Optional: clicks are dropped while it is null. It is read on each click, so it may be set or
     * replaced after the adapter is attached.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public SelectEgpAdapter(Context context, ArrayList<String> names, ArrayList<Integer> images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public EgpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_egp_card, parent, false);
        final EgpViewHolder holder = new EgpViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION while the row is being removed or before the next layout.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(EgpViewHolder holder, int i) {
        // images holds drawable resource ids; an index past its end throws here.
        holder.image.setImageResource(images.get(i));
        holder.name.setText(names.get(i));
    }

    public static class EgpViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;

        public EgpViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does no view searches.
            image = (ImageView) itemView.findViewById(R.id.modelImage);
            name = (TextView) itemView.findViewById(R.id.modelName);
        }
    }
}
