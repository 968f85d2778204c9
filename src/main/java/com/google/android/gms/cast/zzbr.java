/*
 * Rebuilds a MediaStatus from a Parcel by reading up to nineteen tagged fields, ids 2 through 20.
 * The three nested objects (MediaInfo, AdBreakStatus, VideoInfo) and the queue list are built by
 * their own CREATORs while this loop runs. Every other field is a primitive, a long array or a
 * string. Values are kept in locals until the loop ends, and then go to the MediaStatus
 * constructor in one call. newArray supplies typed MediaStatus arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import java.util.ArrayList;

public final class zzbr implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reading stops at this position, so the fields of nested objects are consumed by their
        // own creators and are not seen by this loop.
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // The locals are declared out of id order, but each keeps 0, false or null when its id is
        // missing from the parcel.
        MediaInfo mediaInfo = null;
        int intField4 = 0;
        int intField6 = 0;
        int intField7 = 0;
        long longField3 = 0;
        long longField8 = 0;
        long longField9 = 0;
        double doubleField5 = 0.0d;
        double doubleField10 = 0.0d;
        long[] longArrayField12 = null;
        int intField13 = 0;
        int intField14 = 0;
        String stringField15 = null;
        int intField16 = 0;
        ArrayList queueItems = null;
        AdBreakStatus adBreakStatus = null;
        VideoInfo videoInfo = null;
        boolean booleanField18 = false;
        boolean booleanField11 = false;
        // A repeated id overwrites the earlier value, and field order in the parcel does not
        // matter.
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                // The nested MediaInfo is parsed by MediaInfo.CREATOR from the same parcel.
                case 2:
                    mediaInfo = MediaRouterThemeHelper.createParcelable(parcel, readInt, MediaInfo.CREATOR);
                    break;
                case 3:
                    longField3 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 4:
                    intField4 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 5:
                    doubleField5 = MediaRouterThemeHelper.readDouble(parcel, readInt);
                    break;
                case 6:
                    intField6 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 7:
                    intField7 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 8:
                    longField8 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 9:
                    longField9 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 10:
                    doubleField10 = MediaRouterThemeHelper.readDouble(parcel, readInt);
                    break;
                case 11:
                    booleanField11 = MediaRouterThemeHelper.readBoolean(parcel, readInt);
                    break;
                case 12:
                    longArrayField12 = MediaRouterThemeHelper.createLongArray(parcel, readInt);
                    break;
                case 13:
                    intField13 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 14:
                    intField14 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 15:
                    stringField15 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 16:
                    intField16 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 17:
                    // Each list element is built by MediaQueueItem.CREATOR; the list stays null if
                    // id 17 is absent.
                    queueItems = MediaRouterThemeHelper.createTypedList(parcel, readInt, MediaQueueItem.CREATOR);
                    break;
                case 18:
                    booleanField18 = MediaRouterThemeHelper.readBoolean(parcel, readInt);
                    break;
                case 19:
                    // AdBreakStatus and VideoInfo stay null unless ids 19 and 20 are present.
                    adBreakStatus = MediaRouterThemeHelper.createParcelable(parcel, readInt, AdBreakStatus.CREATOR);
                    break;
                case 20:
                    videoInfo = MediaRouterThemeHelper.createParcelable(parcel, readInt, VideoInfo.CREATOR);
                    break;
                // An unknown id is skipped, so a parcel carrying fields beyond 20 still decodes.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // This runs after the loop, once the read position has reached or passed headerEnd.
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // The arguments run in id order 2 through 20; for example, booleanField11 sits between
        // doubleField10 and longArrayField12, and booleanField18 sits between queueItems and
        // adBreakStatus.
        return new MediaStatus(mediaInfo, longField3, intField4, doubleField5, intField6, intField7, longField8, longField9, doubleField10, booleanField11, longArrayField12, intField13, intField14, stringField15, intField16, queueItems, booleanField18, adBreakStatus, videoInfo);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaStatus[i];
    }
}
