/*
 * Lists popular games in the same card layout as category items but with no header, so adapter
 * positions index the item list directly. Binding shortens long names and fills author, rating and
 * price. It takes the cover image from the Volley cache when that cache has an entry for the URL,
 * or loads it through the shared ImageLoader. It also sets a click handler that opens
 * DetailsActivity with the item as a parcel and the "isPopular" flag.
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
import android.widget.TextView;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.activities.DetailsActivity;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.models.Item;
import com.evnoren.evogamepad.models.ParcelablePopularItem;
import com.evnoren.evogamepad.models.PopularItem;
import com.evnoren.evogamepad.c.NetworkUtils;
import com.evnoren.evogamepad.views.CategoryNetworkImageView;
import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class PopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PopularItem> items;
    /**
     * Filled from VolleyManager on the first bind and kept afterwards.
     */
    ImageLoader imageLoader;
    private Context context;
    public PopularAdapter(Context context, List<PopularItem> items) {
        this.context = context;
        this.items = items;
    }

    private PopularItem getItem(int position) {
            return items.get(position);
    }

    @Override
    public int getItemCount() {
            return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses type 1, the only type onCreateViewHolder builds.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

       if(holder instanceof  PopularViewHolder){
            Item item = getItem(position);
            //check if content name is 28 chars or longer and if yes do substring& add ...
            String mName = "";
            // Names of 28 characters or more become the first 27 plus "...": a 40-character name
            // shows as 30 characters, and a 27-character name is left unchanged.
            if ((item.getName()).length() >= 28) {
                mName = item.getName().substring(0, 28 - 1);
                mName = mName + "...";
            } else {
                mName = item.getName();
            }
            if (imageLoader == null) {
                imageLoader = VolleyManager.getInstance().getImageLoader(); //Image Loader for cover image(fetch cover images from server and assign them)
            }

            PopularViewHolder popularViewHolder = (PopularViewHolder) holder;
            // HTML in the name is interpreted before display, so markup or entities are rendered.
            popularViewHolder.nameView.setText(Html.fromHtml(mName));
            popularViewHolder.authorView.setText(item.getAuthor());
            popularViewHolder.ratingView.setText("Rating : " + item.getRated());
            popularViewHolder.priceView.setText(item.getPrice());
            String urlString = "https://api.example/egpapp/appsimages/" + item.getCoverImage();

            // Looks up Volley's cache with the exact URL the network load would use. On a hit, the
            // stored bytes are decoded during the bind and no request is made.
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(urlString);

            if (entry != null) {
                byte[] data = entry.data;
                Bitmap imgBitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                popularViewHolder.coverImage.setLocalImageBitmap(imgBitMap);
            }
            else {
                // On a miss, the image view requests the URL through the shared ImageLoader and is
                // given a default drawable and an error drawable.
                popularViewHolder.coverImage.setImageUrl(urlString, VolleyManager.getInstance().getImageLoader());
                popularViewHolder.coverImage.setDefaultImageResId(R.drawable.gcm_logo);
                popularViewHolder.coverImage.setErrorImageResId(R.drawable.splash);
            }

            // Set anew on every bind so a recycled holder acts for its current item. The click
            // position is read from the holder at click time and maps straight to the list.
            popularViewHolder.setListener(new PopularViewHolder.PopularClickListener() {
                @Override
                public void onItemClick(View v, int position, boolean isLongClick) {
                    if(!isLongClick) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        // Allows starting the activity from the stored context even if it is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        boolean isInstalled = NetworkUtils.isAppInstalled(context, getItem(position).getPackageName());
                        intent.putExtra("isInstalled",isInstalled);
                        intent.putExtra("isPopular",true);
                        //Making Parcelable item and sending Intent with this
                        ParcelablePopularItem parcelablePopularItem = new ParcelablePopularItem(getItem(position));
                        intent.putExtra("parcelItem",parcelablePopularItem);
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
            return new PopularViewHolder(view);
        }
        // Reached only for types other than 1, which getItemViewType never returns.
        return null;
    }


    public static class PopularViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        /**
         * Replaced on each bind; onClick calls it.
         */
        private PopularClickListener listener;
        private final CategoryNetworkImageView coverImage;
        private final TextView nameView;
        private final TextView  authorView;
        private final TextView ratingView;
        private final TextView priceView;

        public PopularViewHolder(View itemView) {
            super(itemView);
            coverImage = (CategoryNetworkImageView)itemView.findViewById(R.id.gamePic);
            nameView = (TextView)itemView.findViewById(R.id.gameName);
            authorView = (TextView)itemView.findViewById(R.id.authorName);
            ratingView = (TextView)itemView.findViewById(R.id.gameRating);
            priceView = (TextView)itemView.findViewById(R.id.gamePrice);
            itemView.setOnClickListener(this);
        }

        public void setListener(PopularClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION marks a holder no longer tied to a row, and such clicks are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v,getAdapterPosition(),false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemClick(v,getAdapterPosition(),true);
            return true;
        }

        public interface PopularClickListener{
            public void onItemClick(View v, int position, boolean isLongClick);
        }
    }

}
