/*
 * Wraps a CategoryItem so it can travel inside an Android Parcel. writeToParcel flattens the
 * wrapped item field by field, and the CREATOR rebuilds a new wrapper through the private Parcel
 * constructor, which reads the same fields into a fresh CategoryItem. The two sides share no state
 * and are tied only by the order of values in the Parcel, so the write and read sequences must
 * stay identical.
 */
package com.evnoren.evogamepad.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCategoryItem implements Parcelable {

    /**
     * The wrapped item, set by the public constructor or built fresh when unparceling; it must be
     * non-null before writeToParcel runs.
     */
    private CategoryItem mCategoryItem;

    /**
     * Returns the wrapped instance itself, so changes made through it show in this wrapper.
     */
    public CategoryItem getmCategoryItem(){
        return mCategoryItem;
    }

    /**
     * Zero declares that the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 values in fixed order: the int id, 16 strings, one byte, then 5 more strings; null
     * strings are stored as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCategoryItem.getId());
        dest.writeString(this.mCategoryItem.getPackageName());
        dest.writeString(this.mCategoryItem.getName());
        dest.writeString(this.mCategoryItem.getCategory());
        dest.writeString(this.mCategoryItem.getSubmitted());
        dest.writeString(this.mCategoryItem.getUpdated());
        dest.writeString(this.mCategoryItem.getVersion());
        dest.writeString(this.mCategoryItem.getSize());
        dest.writeString(this.mCategoryItem.getAuthor());
        dest.writeString(this.mCategoryItem.getRated());
        dest.writeString(this.mCategoryItem.getPrice());
        dest.writeString(this.mCategoryItem.getDescription());
        dest.writeString(this.mCategoryItem.getRequiredAndriod());
        dest.writeString(this.mCategoryItem.getSite());
        dest.writeString(this.mCategoryItem.getEmail());
        dest.writeString(this.mCategoryItem.getInstalls());
        dest.writeString(this.mCategoryItem.getInAppProducts());
        // A boolean is written as one byte, for example true becomes 1 and false becomes 0.
        dest.writeByte(this.mCategoryItem.isEditorsPick() ? (byte) 1 : (byte) 0);
        dest.writeString(this.mCategoryItem.getCoverImage());
        dest.writeString(this.mCategoryItem.getScreenshot0());
        dest.writeString(this.mCategoryItem.getScreenshot1());
        dest.writeString(this.mCategoryItem.getGameType());
        dest.writeString(this.mCategoryItem.getTVSupport());
    }

    public ParcelableCategoryItem(CategoryItem item) {
        mCategoryItem = item;
    }

    /**
     * Reads in exactly the order writeToParcel wrote, because a Parcel carries no field names;
     * swapping two reads would put one field's text into another.
     */
    private ParcelableCategoryItem(Parcel in) {
        mCategoryItem = new CategoryItem();
        this.mCategoryItem.setId(in.readInt());
        this.mCategoryItem.setPackageName(in.readString());
        this.mCategoryItem.setName(in.readString());
        this.mCategoryItem.setCategory(in.readString());
        this.mCategoryItem.setSubmitted(in.readString());
        this.mCategoryItem.setUpdated(in.readString());
        this.mCategoryItem.setVersion(in.readString());
        this.mCategoryItem.setSize(in.readString());
        this.mCategoryItem.setAuthor(in.readString());
        this.mCategoryItem.setRated(in.readString());
        this.mCategoryItem.setPrice(in.readString());
        this.mCategoryItem.setDescription(in.readString());
        this.mCategoryItem.setRequiredAndriod(in.readString());
        this.mCategoryItem.setSite(in.readString());
        this.mCategoryItem.setEmail(in.readString());
        this.mCategoryItem.setInstalls(in.readString());
        this.mCategoryItem.setInAppProducts(in.readString());
        // Any nonzero byte counts as true, so the 1 or 0 written earlier comes back as true or
        // false.
        this.mCategoryItem.setEditorsPick(in.readByte() != 0);
        this.mCategoryItem.setCoverImage(in.readString());
        this.mCategoryItem.setScreenshot0(in.readString());
        this.mCategoryItem.setScreenshot1(in.readString());
        this.mCategoryItem.setGameType(in.readString());
        this.mCategoryItem.setTVSupport(in.readString());
    }

    /**
     * Android finds this public static field by name to rebuild wrappers from a Parcel; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<ParcelableCategoryItem> CREATOR
            = new Creator<ParcelableCategoryItem>() {
        public ParcelableCategoryItem createFromParcel(Parcel in) {
            return new ParcelableCategoryItem(in);
        }

        public ParcelableCategoryItem[] newArray(int size) {
            return new ParcelableCategoryItem[size];
        }
    };
}
