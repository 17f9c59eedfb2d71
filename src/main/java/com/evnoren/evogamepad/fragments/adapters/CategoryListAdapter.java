/*
 * Lists the games of one category under a header picture chosen from the category name. Adapter
 * position 0 is the header and positions 1 onward map to items shifted by one, so item count, view
 * type and item lookup all depend on that offset. Binding shortens long names, fills the text
 * fields, and takes the cover image from the Volley cache when present or loads it by URL. It also
 * installs a click handler that opens DetailsActivity with the tapped item as a parcel.
 */
package com.evnoren.evogamepad.fragments.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.activities.DetailsActivity;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.CategoryItem;
import com.evnoren.evogamepad.models.Item;
import com.evnoren.evogamepad.models.ParcelableCategoryItem;
import com.evnoren.evogamepad.c.NetworkUtils;
import com.evnoren.evogamepad.views.CategoryNetworkImageView;
import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoryItem> items;
    /**
     * Filled from VolleyManager on the first item bind and kept for later binds.
     */
    ImageLoader imageLoader;
    private Context context;
    private String category;
    public CategoryListAdapter(Context context, List<CategoryItem> items, String category) {
        this.context = context;
        this.items = items;
        this.category = category;
    }

    // position 0 is the header, so items are shifted by one
    private CategoryItem getItem(int position) {
        // Callers must pass positions 1 to items.size() and never 0, the header. For example, with
        // three items position 3 reads items.get(2).
        return items.get(position-1);
    }

    @Override
    public int getItemCount() {
            // Adds one row for the header, so an empty item list still shows the header alone.
            return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Type 0 marks the header and type 1 an item row; onCreateViewHolder inflates layouts
            // by these same numbers.
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
           headerViewHolder.setCategoryImage(category);

        }else if(holder instanceof CategoryItemViewHolder) {
            Item item = getItem(position);
            //check if content name is 28 chars or longer and if yes do substring& add ...
            String mName = "";
            // Names of 28 characters or more keep their first 27 and get "..." appended, so a
            // 40-character name shows as 30 characters, while a 27-character name is shown whole.
            if ((item.getName()).length() >= 28) {
                mName = item.getName().substring(0, 28 - 1);
                mName = mName + "...";
            } else {
                mName = item.getName();
            }
            if (imageLoader == null) {
                imageLoader = VolleyManager.getInstance().getImageLoader(); //Image Loader for cover image(fetch cover images from server and assign them)
            }

            CategoryItemViewHolder categoryItemViewHolder = (CategoryItemViewHolder) holder;
            // The name is parsed as HTML, so tags or entities in it are rendered rather than shown
            // as text.
            categoryItemViewHolder.nameView.setText(Html.fromHtml(mName));
            categoryItemViewHolder.authorView.setText(item.getAuthor());
            categoryItemViewHolder.ratingView.setText("Rating : " + item.getRated());
            categoryItemViewHolder.priceView.setText(item.getPrice());
            String urlString = "https://api.example/egpapp/appsimages/" + item.getCoverImage();

            // Checks Volley's request cache with the same URL string the network load uses. A hit
            // decodes the stored bytes during the bind and skips the request.
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(urlString);

            if (entry != null) {
                byte[] data = entry.data;
                Bitmap imgBitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                categoryItemViewHolder.coverImage.setLocalImageBitmap(imgBitMap);
            }
            else {
                // On a cache miss the view fetches the URL through the shared ImageLoader, with a
                // default drawable and an error drawable set for it.
                categoryItemViewHolder.coverImage.setImageUrl(urlString, VolleyManager.getInstance().getImageLoader());
                categoryItemViewHolder.coverImage.setDefaultImageResId(R.drawable.gcm_logo);
                categoryItemViewHolder.coverImage.setErrorImageResId(R.drawable.splash);
            }

            // Replaces any listener from an earlier bind, so a recycled holder acts for its
            // current item. The position it receives is an adapter position, which getItem shifts
            // past the header.
            categoryItemViewHolder.setListener(new CategoryItemViewHolder.CategoryItemClickListener() {
                @Override
                public void onItemClick(View v, int position, boolean isLongClick) {
                    if(!isLongClick) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        // Lets startActivity run from the context passed to the constructor even
                        // when that context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The item is looked up again by position at click time rather than
                        // captured at bind time.
                        boolean isInstalled = NetworkUtils.isAppInstalled(context, getItem(position).getPackageName());
                        intent.putExtra("isInstalled",isInstalled);
                        intent.putExtra("isCategory",true);
                        //Making Parcelable item and sending Intent with this
                        ParcelableCategoryItem parcelableCategoryItem = new ParcelableCategoryItem(getItem(position));
                        intent.putExtra("parcelItem",parcelableCategoryItem);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categorycard, parent, false);
            return new CategoryItemViewHolder(view);
        }else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header, parent, false);
            return new HeaderViewHolder(view);
        }
        // getItemViewType returns only 0 or 1, so this line is not reached.
        return null;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    public static class CategoryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        /**
         * Set by the adapter on each bind; onClick calls it.
         */
        private CategoryItemClickListener listener;
        private final CategoryNetworkImageView coverImage;
        private final TextView nameView;
        private final TextView  authorView;
        private final TextView ratingView;
        private final TextView priceView;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (CategoryNetworkImageView)itemView.findViewById(R.id.gamePic);
            nameView = (TextView)itemView.findViewById(R.id.gameName);
            authorView = (TextView)itemView.findViewById(R.id.authorName);
            ratingView = (TextView)itemView.findViewById(R.id.gameRating);
            priceView = (TextView)itemView.findViewById(R.id.gamePrice);
            itemView.setOnClickListener(this);
        }

        public void setListener(CategoryItemClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer tied to a row, for example while it is
            // being removed, so the click is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v,getAdapterPosition(),false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemClick(v,getAdapterPosition(),true);
            return true;
        }

        public interface CategoryItemClickListener{
            public void onItemClick(View v,int position,boolean isLongClick);
        }
    }

    //View holder for the HEADER view
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public HeaderViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
        public void setCategoryImage(String category){
            // Lower-cases the name and takes the first keyword found in the order checked, so
            // "Action Adventure" shows the action picture. A null name, or one with no keyword,
            // gets the casual picture.
            if(category!=null){
             category=category.toLowerCase();
                if(category.contains("action")){
                    imageView.setImageResource(R.drawable.action);
                }else if(category.contains("adventure")){
                    imageView.setImageResource(R.drawable.adventure);
                }else if(category.contains("arcade")){
                    imageView.setImageResource(R.drawable.arcade);
                }else if(category.contains("brain")){
                    imageView.setImageResource(R.drawable.brain);
                }else if(category.contains("casual")){
                    imageView.setImageResource(R.drawable.casual);
                }else if(category.contains("classic")){
                    imageView.setImageResource(R.drawable.classic);
                }else if(category.contains("puzzle")){
                    imageView.setImageResource(R.drawable.puzzle);
                }else if(category.contains("racing")){
                    imageView.setImageResource(R.drawable.racing);
                }else if(category.contains("role")){
                    imageView.setImageResource(R.drawable.role);
                }else if(category.contains("shooter")){
                    imageView.setImageResource(R.drawable.shooter);
                }else if(category.contains("simulation")){
                    imageView.setImageResource(R.drawable.simulation);
                }else if(category.contains("sports")){
                    imageView.setImageResource(R.drawable.sports);
                }else if(category.contains("tools")){
                    imageView.setImageResource(R.drawable.tools);
                }else if(category.contains("strategy")){
                    imageView.setImageResource(R.drawable.strategy);
                }else{
                    imageView.setImageResource(R.drawable.casual);
                }
            }else{
                imageView.setImageResource(R.drawable.casual);
            }

        }

    }
}
