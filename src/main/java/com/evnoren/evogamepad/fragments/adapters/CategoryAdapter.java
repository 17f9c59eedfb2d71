/*
 * Shows each string of a category array as a row. A click on a row opens CategoryDetails with the
 * row's text passed under the "JSONTAG" extra.
 */
package com.evnoren.evogamepad.fragments.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.activities.CategoryDetails;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private String[] categories;

    public CategoryAdapter(String[] categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.getLabel().setText(categories[position]);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        private final TextView label;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.textView);
            // The listener is attached once per holder and reads the label at click time. A
            // recycled row therefore sends the category it currently shows, not the one it was
            // created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(),CategoryDetails.class);
                    intent.putExtra("JSONTAG",label.getText().toString());
                    v.getContext().startActivity(intent);
                }
            });

        }

        public TextView getLabel(){
            return  label;
        }
    }

}
