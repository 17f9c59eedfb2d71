/*
 * Wraps a FeaturedItem so it can be passed through an Android Parcel. writeToParcel writes the
 * item's fields one after another, and the CREATOR calls the private Parcel constructor, which
 * fills a new FeaturedItem by reading those fields back. Nothing but the value order links writing
 * and reading, so any field added, removed or moved on one side must be changed the same way on
 * the other.
 */
package com.evnoren.evogamepad.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableFeaturedItem implements Parcelable {

    /**
     * Holds the item to flatten or the one rebuilt from a Parcel; a null item makes writeToParcel
     * fail on its first getter call.
     */
    private FeaturedItem mFeaturedItem;

    /**
     * Hands back the same object this wrapper holds, not a copy.
     */
    public FeaturedItem getmFeaturedItem(){
        return mFeaturedItem;
    }

    /**
     * Returning 0 means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sequence is the int id, 16 strings, editorsPick as a byte, then 5 strings, 23 values in all;
     * the flags argument does not change what is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFeaturedItem.getId());
        dest.writeString(this.mFeaturedItem.getPackageName());
        dest.writeString(this.mFeaturedItem.getName());
        dest.writeString(this.mFeaturedItem.getCategory());
        dest.writeString(this.mFeaturedItem.getSubmitted());
        dest.writeString(this.mFeaturedItem.getUpdated());
        dest.writeString(this.mFeaturedItem.getVersion());
        dest.writeString(this.mFeaturedItem.getSize());
        dest.writeString(this.mFeaturedItem.getAuthor());
        dest.writeString(this.mFeaturedItem.getRated());
        dest.writeString(this.mFeaturedItem.getPrice());
        dest.writeString(this.mFeaturedItem.getDescription());
        dest.writeString(this.mFeaturedItem.getRequiredAndriod());
        dest.writeString(this.mFeaturedItem.getSite());
        dest.writeString(this.mFeaturedItem.getEmail());
        dest.writeString(this.mFeaturedItem.getInstalls());
        dest.writeString(this.mFeaturedItem.getInAppProducts());
        // Encodes the boolean as byte 1 for true and 0 for false, matching the readByte check in
        // the Parcel constructor.
        dest.writeByte(this.mFeaturedItem.isEditorsPick() ? (byte) 1 : (byte) 0);
        dest.writeString(this.mFeaturedItem.getCoverImage());
        dest.writeString(this.mFeaturedItem.getScreenshot0());
        dest.writeString(this.mFeaturedItem.getScreenshot1());
        dest.writeString(this.mFeaturedItem.getGameType());
        dest.writeString(this.mFeaturedItem.getTVSupport());
    }

    public ParcelableFeaturedItem(FeaturedItem item) {
        mFeaturedItem = item;
    }

    /**
     * Starts from an empty FeaturedItem and sets each field in write order, so the 23 reads line
     * up one to one with the 23 writes.
     */
    private ParcelableFeaturedItem(Parcel in) {
        mFeaturedItem = new FeaturedItem();
        this.mFeaturedItem.setId(in.readInt());
        this.mFeaturedItem.setPackageName(in.readString());
        this.mFeaturedItem.setName(in.readString());
        this.mFeaturedItem.setCategory(in.readString());
        this.mFeaturedItem.setSubmitted(in.readString());
        this.mFeaturedItem.setUpdated(in.readString());
        this.mFeaturedItem.setVersion(in.readString());
        this.mFeaturedItem.setSize(in.readString());
        this.mFeaturedItem.setAuthor(in.readString());
        this.mFeaturedItem.setRated(in.readString());
        this.mFeaturedItem.setPrice(in.readString());
        this.mFeaturedItem.setDescription(in.readString());
        this.mFeaturedItem.setRequiredAndriod(in.readString());
        this.mFeaturedItem.setSite(in.readString());
        this.mFeaturedItem.setEmail(in.readString());
        this.mFeaturedItem.setInstalls(in.readString());
        this.mFeaturedItem.setInAppProducts(in.readString());
        // Treats every nonzero byte as true; a written 1 reads back as true.
        this.mFeaturedItem.setEditorsPick(in.readByte() != 0);
        this.mFeaturedItem.setCoverImage(in.readString());
        this.mFeaturedItem.setScreenshot0(in.readString());
        this.mFeaturedItem.setScreenshot1(in.readString());
        this.mFeaturedItem.setGameType(in.readString());
        this.mFeaturedItem.setTVSupport(in.readString());
    }

    /**
     * The platform locates this static field to unparcel wrappers; newArray returns an array of
     * the given size holding nulls.
     */
    public static final Creator<ParcelableFeaturedItem> CREATOR
            = new Creator<ParcelableFeaturedItem>() {
        public ParcelableFeaturedItem createFromParcel(Parcel in) {
            return new ParcelableFeaturedItem(in);
        }

        public ParcelableFeaturedItem[] newArray(int size) {
            return new ParcelableFeaturedItem[size];
        }
    };
}
