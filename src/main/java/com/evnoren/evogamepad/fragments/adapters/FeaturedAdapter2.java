/*
 * Shows featured items as cards in a RecyclerView. Each bind shortens a long name, fills the text
 * fields, and sets the cover image: from Volley's cache if the image is there, otherwise by
 * loading its URL. The bind also sets a tap handler that opens DetailsActivity with the item, its
 * installed state and a featured flag. The holder finds its views once and passes taps to whatever
 * listener the last bind gave it. The item list is shared with the caller and changed only through
 * addItems and clearItems.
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
import com.evnoren.evogamepad.c.NetworkUtils;
import com.evnoren.evogamepad.models.FeaturedItem;
import com.evnoren.evogamepad.models.Item;
import com.evnoren.evogamepad.models.ParcelableFeaturedItem;
import com.evnoren.evogamepad.views.CategoryNetworkImageView;
import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class FeaturedAdapter2 extends RecyclerView.Adapter<FeaturedAdapter2.FeaturedViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so addItems and clearItems also change
     * the list the caller passed in.
     */
    private List<FeaturedItem> featuredItems;

    /**
     * Left null until the first bind, which fetches it from VolleyManager.
     */
    ImageLoader imageLoader;


    private Context context;

    public FeaturedAdapter2(Context context, List<FeaturedItem> items) {
        this.context = context;
        this.featuredItems = items;
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // getItemViewType returns 1 for every position, so every row gets a searchcard layout; any
        // other type would return null.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchcard, parent, false);
            return new FeaturedViewHolder(v);
        } else {
            return null;
        }


    }

    private FeaturedItem itemAt(int position) {
        return featuredItems.get(position);
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, final int position) {
        if (holder instanceof FeaturedViewHolder) {
            final Item item = itemAt(position);
            String displayName;
            // Names of 28 characters or more keep their first 27 characters plus "...". A
            // 30-character name shows as 27 + 3 = 30 characters; a 27-character name is shown
            // whole.
            if (item.getName().length() >= 28)
                displayName = item.getName().substring(0, 27) + "...";
            else
                displayName = item.getName();
            if (imageLoader == null) {
                imageLoader = VolleyManager.getInstance().getImageLoader();
            }

            // Html.fromHtml renders markup or entities in the name instead of showing them as raw
            // text.
            holder.nameView.setText(Html.fromHtml(displayName));
            holder.authorView.setText(item.getAuthor());
            holder.ratingView.setText("Rating : " + item.getRated());
            holder.priceView.setText(item.getPrice());
            // The same string is both the cache key looked up below and the URL loaded on a cache
            // miss.
            String url = "https://api.vendor.example/egpapp/appsimages/" + item.getCoverImage();

            // Use the cached cover image if Volley already has it
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            // Volley's cache is keyed here by the plain URL; a hit skips the network entirely.
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                byte[] data = entry.data;
                // The cached bytes are decoded right here during binding.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                holder.gamePic.setLocalImageBitmap(bitmap);
            } else {
                // On a miss the view gets the URL plus a default and an error drawable.
                holder.gamePic.setImageUrl(url, VolleyManager.getInstance().getImageLoader());
                holder.gamePic.setDefaultImageResId(R.drawable.gcm_logo);
                holder.gamePic.setErrorImageResId(R.drawable.splash);
            }


            // Recycled holders get a new listener on every bind, replacing the one for their
            // previous row. The position given to onItemClick comes from the holder at tap time,
            // not from this bind, so itemAt reads the row's current item.
            holder.setClickListener(new FeaturedViewHolder.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, boolean isLongClick) {
                    if (!isLongClick) {
                        Intent i = new Intent(context, DetailsActivity.class);
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context requires a new task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Checked at tap time, so the details screen sees whether the package is
                        // installed at that moment.
                        boolean installed = NetworkUtils.isAppInstalled(context, itemAt(position).getPackageName());
                        i.putExtra("isInstalled", installed);
                        i.putExtra("isFeatured", true);
                        // Wrapping the item as a ParcelableFeaturedItem lets it travel in the
                        // Intent extras.
                        i.putExtra("parcelItem", new ParcelableFeaturedItem(itemAt(position)));
                        context.startActivity(i);

                    }

                }
            });


        }
    }



    @Override
    public int getItemCount() {
        return featuredItems.size();
    }


    public void addItems(List<FeaturedItem> items) {
        featuredItems.addAll(items);
        // No range is given, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void clearItems() {
        featuredItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return 1;
    }


    /**
     * Holds the card's image and four text views. A tap on the whole card goes to onClick, which
     * calls the listener set by the adapter.
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private final CategoryNetworkImageView gamePic;
        private final TextView nameView, authorView, ratingView, priceView;
        private ItemClickListener clickListener;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            gamePic = itemView.findViewById(R.id.gamePic);
            nameView = itemView.findViewById(R.id.gameName);
            authorView = itemView.findViewById(R.id.authorName);
            ratingView = itemView.findViewById(R.id.gameRating);
            priceView = itemView.findViewById(R.id.gamePrice);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;

        }

        @Override
        public void onClick(View view) {
            // onBindViewHolder must have set clickListener first. A tap while the row is being
            // removed or just after the data changed has no position and is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                clickListener.onItemClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Passes isLongClick as true, and the adapter's listener takes no action in that case.
            clickListener.onItemClick(view, getAdapterPosition(), true);
            return true;
        }

        /**
         * Gets the tapped view, the holder's current adapter position and whether the press was
         * long.
         */
        public interface ItemClickListener {
            void onItemClick(View v, int pos, boolean isLongClick);
        }
    }
}
