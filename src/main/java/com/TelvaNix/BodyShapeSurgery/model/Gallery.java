/*
 * Holds one gallery image entry (an id, a file path, its last-modified time and a selection flag)
 * so that entries can be sorted by time and passed between screens inside a Bundle as Parcelables.
 */
package com.TelvaNix.BodyShapeSurgery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallery implements Parcelable {
    private int imgId;
    private String imgPath;
    public boolean isSelected;
    private long lastModified;

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    public Gallery(int imgId, long lastModified, String imgPath) {
        this.imgId = imgId;
        this.imgPath = imgPath;
        this.lastModified = lastModified;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them (int, string, long, byte).
     * Changing one side without the other corrupts every field after the change.
     */
    protected Gallery(Parcel in) {
        imgId = in.readInt();
        imgPath = in.readString();
        lastModified = in.readLong();
        isSelected = in.readByte() != 0;
    }


    public int getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgId);
        dest.writeString(imgPath);
        dest.writeLong(lastModified);
        // The selection flag travels as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
