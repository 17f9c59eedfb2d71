/*
 * Abstract base that holds an Item and flattens it into an Android Parcel for subclasses.
 * writeToParcel writes the item's fields in a fixed order: the int id, 16 strings, editorsPick as
 * one byte, then 5 strings, the same layout the other Parcelable wrappers in this package use. The
 * wrapped item is set by the constructor and read back through getmItem.
 */
package com.evnoren.evogamepad.models;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableItem implements Parcelable {
    
    private Item mItem;

    /**
     * Keeps the given item as the one writeToParcel will flatten; it must be non-null before
     * writing.
     */
    public ParcelableItem(Item item, String str) {
        this.mItem = item;
    } 

    /**
     * Returns the stored instance itself rather than a copy.
     */
    public Item getmItem(){
        return mItem;
    }

    /**
     * Each value goes in sequence with no field names, so a reader must consume them in this same
     * order; editorsPick becomes byte 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mItem.getId());
        dest.writeString(this.mItem.getPackageName());
        dest.writeString(this.mItem.getName());
        dest.writeString(this.mItem.getCategory());
        dest.writeString(this.mItem.getSubmitted());
        dest.writeString(this.mItem.getUpdated());
        dest.writeString(this.mItem.getVersion());
        dest.writeString(this.mItem.getSize());
        dest.writeString(this.mItem.getAuthor());
        dest.writeString(this.mItem.getRated());
        dest.writeString(this.mItem.getPrice());
        dest.writeString(this.mItem.getDescription());
        dest.writeString(this.mItem.getRequiredAndriod());
        dest.writeString(this.mItem.getSite());
        dest.writeString(this.mItem.getEmail());
        dest.writeString(this.mItem.getInstalls());
        dest.writeString(this.mItem.getInAppProducts());
        dest.writeByte(this.mItem.isEditorsPick() ? (byte) 1 : (byte) 0);
        dest.writeString(this.mItem.getCoverImage());
        dest.writeString(this.mItem.getScreenshot0());
        dest.writeString(this.mItem.getScreenshot1());
        dest.writeString(this.mItem.getGameType());
        dest.writeString(this.mItem.getTVSupport());
    }

    private ParcelableItem(Parcel in) {
        this.mItem.setId(in.readInt());
        this.mItem.setPackageName(in.readString());
        this.mItem.setName(in.readString());
        this.mItem.setCategory(in.readString());
        this.mItem.setSubmitted(in.readString());
        this.mItem.setUpdated(in.readString());
        this.mItem.setVersion(in.readString());
        this.mItem.setSize(in.readString());
        this.mItem.setAuthor(in.readString());
        this.mItem.setRated(in.readString());
        this.mItem.setPrice(in.readString());
        this.mItem.setDescription(in.readString());
        this.mItem.setRequiredAndriod(in.readString());
        this.mItem.setSite(in.readString());
        this.mItem.setEmail(in.readString());
        this.mItem.setInstalls(in.readString());
        this.mItem.setInAppProducts(in.readString());
        this.mItem.setEditorsPick(in.readByte() != 0);
        this.mItem.setCoverImage(in.readString());
        this.mItem.setScreenshot0(in.readString());
        this.mItem.setScreenshot1(in.readString());
        this.mItem.setGameType(in.readString());
        this.mItem.setTVSupport(in.readString());
    }

    /**
     * Zero declares that the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
