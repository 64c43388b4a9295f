/*
 * Carries a video's path, thumbnail bitmap, duration and size as a Parcelable. writeToParcel
 * writes path, image, duration and size in that order, the Parcel constructor reads them back in
 * the same order, and CREATOR is what Android uses to rebuild instances.
 */
package com.evmelio.ouyu.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file: path, thumbnail, duration in milliseconds and size in bytes.
 */
public class VideoInfo implements Parcelable {
    private String path;
    private Bitmap image;
    private long duration;
    private long size;

    public VideoInfo() {
    }

    /**
     * The read order must match writeToParcel exactly. Reading in another order would swap the two
     * longs or misread the bitmap entry.
     */
    protected VideoInfo(Parcel in) {
        path = in.readString();
        image = in.readParcelable(Bitmap.class.getClassLoader());
        duration = in.readLong();
        size = in.readLong();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // A null image is allowed: writeParcelable writes a null marker, and readParcelable then
        // returns null.
        dest.writeParcelable(image, flags);
        dest.writeLong(duration);
        dest.writeLong(size);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
