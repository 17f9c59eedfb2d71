/*
 * Wraps a PopularItem for transport in an Android Parcel. writeToParcel emits the item's fields in
 * a set order, and the CREATOR rebuilds a wrapper by calling the private Parcel constructor, which
 * creates a new PopularItem and reads the fields back in that same order. Because the Parcel
 * stores only values in sequence, the write list and the read list must be kept identical.
 */
package com.evnoren.evogamepad.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelablePopularItem implements Parcelable {

    /**
     * The item being wrapped; must be non-null when writeToParcel is called, since every write
     * reads from it.
     */
    private PopularItem mPopularItem;

    /**
     * Returns the held PopularItem directly, so callers share it with this wrapper.
     */
    public PopularItem getmPopularItem(){
        return mPopularItem;
    }

    /**
     * A return of 0 means the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int id, 16 strings, the editorsPick byte and 5 more strings, 23 values that the
     * Parcel constructor reads back one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPopularItem.getId());
        dest.writeString(this.mPopularItem.getPackageName());
        dest.writeString(this.mPopularItem.getName());
        dest.writeString(this.mPopularItem.getCategory());
        dest.writeString(this.mPopularItem.getSubmitted());
        dest.writeString(this.mPopularItem.getUpdated());
        dest.writeString(this.mPopularItem.getVersion());
        dest.writeString(this.mPopularItem.getSize());
        dest.writeString(this.mPopularItem.getAuthor());
        dest.writeString(this.mPopularItem.getRated());
        dest.writeString(this.mPopularItem.getPrice());
        dest.writeString(this.mPopularItem.getDescription());
        dest.writeString(this.mPopularItem.getRequiredAndriod());
        dest.writeString(this.mPopularItem.getSite());
        dest.writeString(this.mPopularItem.getEmail());
        dest.writeString(this.mPopularItem.getInstalls());
        dest.writeString(this.mPopularItem.getInAppProducts());
        // Stores the boolean as one byte, for example true as 1 and false as 0.
        dest.writeByte(this.mPopularItem.isEditorsPick() ? (byte) 1 : (byte) 0);
        dest.writeString(this.mPopularItem.getCoverImage());
        dest.writeString(this.mPopularItem.getScreenshot0());
        dest.writeString(this.mPopularItem.getScreenshot1());
        dest.writeString(this.mPopularItem.getGameType());
        dest.writeString(this.mPopularItem.getTVSupport());
    }

    public ParcelablePopularItem(PopularItem item) {
        mPopularItem = item;
    }

    /**
     * Builds a fresh PopularItem and assigns fields in the exact write order; a mismatch would
     * shift every later value into the wrong field.
     */
    private ParcelablePopularItem(Parcel in) {
        mPopularItem = new PopularItem();
        this.mPopularItem.setId(in.readInt());
        this.mPopularItem.setPackageName(in.readString());
        this.mPopularItem.setName(in.readString());
        this.mPopularItem.setCategory(in.readString());
        this.mPopularItem.setSubmitted(in.readString());
        this.mPopularItem.setUpdated(in.readString());
        this.mPopularItem.setVersion(in.readString());
        this.mPopularItem.setSize(in.readString());
        this.mPopularItem.setAuthor(in.readString());
        this.mPopularItem.setRated(in.readString());
        this.mPopularItem.setPrice(in.readString());
        this.mPopularItem.setDescription(in.readString());
        this.mPopularItem.setRequiredAndriod(in.readString());
        this.mPopularItem.setSite(in.readString());
        this.mPopularItem.setEmail(in.readString());
        this.mPopularItem.setInstalls(in.readString());
        this.mPopularItem.setInAppProducts(in.readString());
        // Any nonzero byte yields true, so a written 1 restores true and 0 restores false.
        this.mPopularItem.setEditorsPick(in.readByte() != 0);
        this.mPopularItem.setCoverImage(in.readString());
        this.mPopularItem.setScreenshot0(in.readString());
        this.mPopularItem.setScreenshot1(in.readString());
        this.mPopularItem.setGameType(in.readString());
        this.mPopularItem.setTVSupport(in.readString());
    }

    /**
     * Android looks up this public static field to create wrappers from a Parcel; newArray
     * allocates a null-filled array of the requested size.
     */
    public static final Creator<ParcelablePopularItem> CREATOR
            = new Creator<ParcelablePopularItem>() {
        public ParcelablePopularItem createFromParcel(Parcel in) {
            return new ParcelablePopularItem(in);
        }

        public ParcelablePopularItem[] newArray(int size) {
            return new ParcelablePopularItem[size];
        }
    };
}
