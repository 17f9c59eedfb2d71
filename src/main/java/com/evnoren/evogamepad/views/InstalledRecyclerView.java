/*
 * A RecyclerView subclass whose only addition is a public accessor for the vertical scroll offset.
 */
package com.evnoren.evogamepad.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class InstalledRecyclerView extends RecyclerView {

    public InstalledRecyclerView(Context context) {
        super(context);
    }

    public InstalledRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstalledRecyclerView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates to the protected computeVerticalScrollOffset, whose value comes from the layout
     * manager.
     */
    public int getVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
