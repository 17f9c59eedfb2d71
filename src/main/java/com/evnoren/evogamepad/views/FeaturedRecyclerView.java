/*
 * A RecyclerView subclass that adds no behavior; its three constructors pass straight through so
 * it can be created in code or inflated from XML, with or without a style.
 */
package com.evnoren.evogamepad.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FeaturedRecyclerView extends RecyclerView {

    public FeaturedRecyclerView(Context context) {
        super(context);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }
}
