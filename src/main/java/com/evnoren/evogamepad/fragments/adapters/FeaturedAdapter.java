/*
 * Shows featured games as cards, each with a shortened title, a price and a screenshot loaded by
 * Glide. Clicking a card opens DetailsActivity with the clicked item as a parcel. The list passed
 * to the constructor is used directly, so addItems and clearItems change the caller's list as well
 * and then redraw every card.
 */
package com.evnoren.evogamepad.fragments.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoren.evogamepad.BaseSingletonApplication;
import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.activities.DetailsActivity;
import com.evnoren.evogamepad.models.FeaturedItem;
import com.evnoren.evogamepad.models.ParcelableFeaturedItem;
import com.evnoren.evogamepad.c.NetworkUtils;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedViewHolder> {
    private List<FeaturedItem> items;
    private Context context;
    public FeaturedAdapter(List<FeaturedItem> items,Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featuredcard,parent,false);
        return new FeaturedViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<FeaturedItem> featuredItems){
        items.addAll(featuredItems);
        // Appends after the current last item; notifyDataSetChanged rebinds every row rather than
        // only the new ones.
        notifyDataSetChanged();
    }
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, final int position) {
        FeaturedItem featItem = items.get(position);

        //check if content name is 28 chars or longer and if yes do substring& add ...
        String mName = "";
        // Names of 28 characters or more become the first 27 plus "...", so a 35-character name
        // shows as 30 characters.
        if ((featItem.getName()).length() >= 28) {
            mName = featItem.getName().substring(0, 28 - 1);
            mName = mName + "...";
        } else {
            mName = featItem.getName();
        }

        holder.getTitleView().setText(Html.fromHtml(mName));
        holder.getPriceView().setText(featItem.getPrice());
        // The card picture is the item's first screenshot, appended to the image base URL.
        String urlString = "https://api.example/egpapp/appsimages/" + featItem.getScreenshot1();

        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than an activity's. The builder then sets the loading and failure drawable,
        // centre cropping and a slide-up animation before into starts the load into the card's
        // image view.
        BitmapTypeRequest<String> builder = Glide.with(BaseSingletonApplication.getAppContext()).load(urlString).asBitmap();
        builder.placeholder(R.drawable.gcm_logo);
        builder.error(R.drawable.gcm_logo);
        builder.centerCrop();
        builder.animate(R.anim.slide_up);
        builder.into(holder.getImageView());
        // Reads the item at clickedPosition, the holder's adapter position at click time, rather
        // than the bound position. The item opened is therefore the one now at that row, even
        // after the list changes.
        holder.setListener(new FeaturedViewHolder.FeaturedClickListener() {
            @Override
            public void onItemClick(View view, int clickedPosition, boolean isLongClick) {
                if(!isLongClick) {
                    //Starts Detail activity here when user clicks on card view item
                    Intent intent = new Intent(view.getContext(), DetailsActivity.class);
                    // Needed for startActivity on the stored context when it is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean isInstalled = NetworkUtils.isAppInstalled(context, items.get(clickedPosition).getPackageName());
                    intent.putExtra("isInstalled", isInstalled);
                    intent.putExtra("isFeatured", true);
                    //Making Parcelable item and sending Intent with this
                    ParcelableFeaturedItem parcelableFeaturedItem = new ParcelableFeaturedItem(items.get(clickedPosition));
                    intent.putExtra("parcelItem", parcelableFeaturedItem);
                    context.startActivity(intent);
                }
            }
        });
    }

    public static class FeaturedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        protected ImageView imageView;
        protected TextView titleView;
        protected TextView priceView;
        /**
         * Replaced on each bind; onClick calls it.
         */
        private FeaturedClickListener listener;
        public FeaturedViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            imageView = (ImageView) itemView.findViewById(R.id.img_container);
            itemView.setOnClickListener(this);
        }

        public ImageView getImageView(){
            return imageView;
        }

        public TextView getTitleView(){
             return titleView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public void setListener(FeaturedClickListener listener){
            this.listener = listener;
        }
        @Override
        public void onClick(View v) {
            // A click on a holder not tied to any row reports NO_POSITION and is ignored, which
            // keeps an index of -1 away from items.get.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v,getAdapterPosition(),false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemClick(v,getAdapterPosition(),true);
            return true;
        }

        public static interface FeaturedClickListener{
            public void onItemClick(View v, int position, boolean isLongClick);
        }
    }
}
