/*
 * Rebuilds a MediaQueueItem from a Parcel. createFromParcel gets an end position from
 * MediaRouterThemeHelper.validateObjectHeader and reads tagged fields until that position. Each
 * field goes into a local chosen by its id, and the locals are then passed to the MediaQueueItem
 * constructor. newArray supplies typed MediaQueueItem arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzbp implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned position is where the loop below stops reading fields for this object.
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Each local keeps its default if its id never appears; for example, a parcel holding only
        // id 2 gives intField3 = 0, booleanField4 = false and null for the array and the string.
        MediaInfo mediaInfo = null;
        int intField3 = 0;
        boolean booleanField4 = false;
        double doubleField5 = 0.0d;
        double doubleField6 = 0.0d;
        double doubleField7 = 0.0d;
        long[] longArrayField8 = null;
        String stringField9 = null;
        // Fields may arrive in any order, and a repeated id overwrites the earlier value because
        // each case simply assigns.
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    mediaInfo = MediaRouterThemeHelper.createParcelable(parcel, readInt, MediaInfo.CREATOR);
                    break;
                case 3:
                    intField3 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 4:
                    booleanField4 = MediaRouterThemeHelper.readBoolean(parcel, readInt);
                    break;
                case 5:
                    doubleField5 = MediaRouterThemeHelper.readDouble(parcel, readInt);
                    break;
                case 6:
                    doubleField6 = MediaRouterThemeHelper.readDouble(parcel, readInt);
                    break;
                case 7:
                    doubleField7 = MediaRouterThemeHelper.readDouble(parcel, readInt);
                    break;
                case 8:
                    longArrayField8 = MediaRouterThemeHelper.createLongArray(parcel, readInt);
                    break;
                case 9:
                    stringField9 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Ids with no case, such as 1 or anything above 9, are passed to skipUnknownField,
                // so extra fields do not end the loop early.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // The arguments follow id order 2 through 9, so a new field needs both a case and an
        // argument in the matching slot.
        return new MediaQueueItem(mediaInfo, intField3, booleanField4, doubleField5, doubleField6, doubleField7, longArrayField8, stringField9);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaQueueItem[i];
    }
}
