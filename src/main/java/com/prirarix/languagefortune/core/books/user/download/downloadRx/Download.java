/*
 * Holds the state of one download, an int progress value plus the bytes received so far and the
 * total bytes, and makes it Parcelable. The object can then travel between Android components in a
 * Bundle or Intent and be rebuilt on the other side.
 */
package com.prirarix.languagefortune.core.books.user.download.downloadRx;

import android.os.Parcel;
import android.os.Parcelable;

public class Download implements Parcelable {
    /***
     * Download progress
     */
    public int progress;

    /***
     * Size downloaded so far
     */
    public long currentFileSize;

    /***
     * Total size of the download
     */
    public long totalFileSize;


    public Download() {
    }


    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int and then the two longs. The Parcel constructor reads them back in this same
     * order, so reordering either side would corrupt the values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeLong(currentFileSize);
        dest.writeLong(totalFileSize);
    }


    public Download(Parcel in) {
        this.progress = in.readInt();
        this.currentFileSize = in.readLong();
        this.totalFileSize = in.readLong();
    }

    /**
     * Android looks up this static field to rebuild Download objects from a Parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
        public Download createFromParcel(Parcel source) {
            return new Download(source);
        }

        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
