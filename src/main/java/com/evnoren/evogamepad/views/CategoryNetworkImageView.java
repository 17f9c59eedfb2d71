/*
 * A Volley NetworkImageView that fades each bitmap in over a transparent layer and can be pinned
 * to a bitmap supplied locally. setLocalImageBitmap stores the bitmap and requests a layout. Each
 * later onLayout applies it again, so the local image replaces network results until setImageUrl
 * clears the flag.
 */
package com.evnoren.evogamepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CategoryNetworkImageView extends NetworkImageView {

    /**
     * Bitmap applied again on every layout pass while hasLocalBitmap is set.
     */
    private Bitmap localBitmap;
    private boolean hasLocalBitmap;

    public CategoryNetworkImageView(Context context) {
        super(context);
    }

    public CategoryNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // This runs on every layout pass, not only when the size changes, so the 250ms fade
        // restarts each time the view is laid out.
        if(hasLocalBitmap){
            setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable OldDrawable;
        Drawable NewDrawable;

        OldDrawable = new ColorDrawable(Color.TRANSPARENT);
        NewDrawable = new BitmapDrawable(getContext().getResources(), bitmap);

        // Create the 2-stage drawable
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{OldDrawable,
                        NewDrawable});
        // Fade the transparent layer out while the bitmap fades in
        transitionDrawable.setCrossFadeEnabled(true);
        // Set the drawable as the one to use for this view
        setImageDrawable(transitionDrawable);
        // Start the transition (we will make it last 250ms)
        transitionDrawable.startTransition(250);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        hasLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    public void setLocalImageBitmap(Bitmap bitmap){
        // A null bitmap leaves an earlier true flag in place, while the stored bitmap still
        // becomes null.
        if(bitmap!=null) {
            hasLocalBitmap = true;
        }

        localBitmap = bitmap;
        requestLayout();
    }
}
