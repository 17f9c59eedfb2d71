/*
 * A RecyclerView that exposes its vertical scroll offset and saves the first visible item position
 * alongside the superclass state. onSaveInstanceState reads that position from a
 * LinearLayoutManager and stores it in a SavedState. SavedState parcels the superclass state and
 * then the int. onRestoreInstanceState copies the position back into the field before passing the
 * inner state to RecyclerView.
 */
package com.evnoren.evogamepad.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PopularRecyclerView extends RecyclerView {

    public PopularRecyclerView(Context context) {
        super(context);
    }

    public PopularRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopularRecyclerView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Position from the last save or restore; a later save with a non-linear layout manager writes
     * this value again.
     */
    int scrollPosition;

    /**
     * Exposes the protected computeVerticalScrollOffset to callers outside the view.
     */
    public int getVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        // Copying it back means a restore followed by a save keeps the position even when no
        // linear layout manager can report one.
        scrollPosition = ss.scrollPosition;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // We save everything that can be, but we *must* save the scroll
        // position
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            // Yields RecyclerView.NO_POSITION (-1) when nothing is laid out.
            scrollPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        ss.scrollPosition = scrollPosition;
        return ss;
    }

    static class SavedState implements Parcelable {
        // Standard code along with Parcelable

        public final static SavedState EMPTY_STATE = new SavedState() {};

        /**
         * Written as null when empty; rebuilding from a parcel turns that null into EMPTY_STATE.
         */
        Parcelable superState;

        public int scrollPosition;

        public Parcelable getSuperState() {
            return superState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
            dest.writeInt(scrollPosition);
        }

        private SavedState() {
            superState = null;
        }

        SavedState(Parcelable superState) {
            // Only this constructor turns EMPTY_STATE back into null; the Parcel constructor
            // leaves the sentinel in place.
            this.superState = superState != SavedState.EMPTY_STATE ? superState : null;
        }

        SavedState(Parcel in) {
            // Read order matches writeToParcel: superclass state first, then the position, with
            // RecyclerView's class loader used to rebuild the inner state.
            Parcelable superState = in.readParcelable(RecyclerView.class.getClassLoader());
            this.superState = superState != null ? superState : EMPTY_STATE;
            scrollPosition = in.readInt();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState instances and arrays from a
         * parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
