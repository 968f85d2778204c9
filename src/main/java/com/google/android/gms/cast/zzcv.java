/*
 * Rebuilds a TextTrackStyle from a Parcel. It reads a float at id 2, ints at ids 3 to 9, 11 and
 * 12, and strings at ids 10 and 13, stopping at the end position from the object header. The
 * values are passed to the TextTrackStyle constructor in id order. newArray supplies typed
 * TextTrackStyle arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzcv implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // floatField2 defaults to 0.0f, every int to 0 and both strings to null when their ids are
        // absent.
        float floatField2 = 0.0f;
        int intField3 = 0;
        int intField4 = 0;
        int intField5 = 0;
        int intField6 = 0;
        int intField7 = 0;
        int intField8 = 0;
        int intField9 = 0;
        String stringField10 = null;
        int intField11 = 0;
        int intField12 = 0;
        String stringField13 = null;
        // Each pass reads one field header; the case for its id then reads that field's value.
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                // Id 2 is the only float field in this creator.
                case 2:
                    floatField2 = MediaRouterThemeHelper.readFloat(parcel, readInt);
                    break;
                case 3:
                    intField3 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 4:
                    intField4 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 5:
                    intField5 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 6:
                    intField6 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 7:
                    intField7 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 8:
                    intField8 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 9:
                    intField9 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                // The strings at ids 10 and 13 sit between and after int fields, so a new field
                // must keep the constructor position that matches its id.
                case 10:
                    stringField10 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 11:
                    intField11 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 12:
                    intField12 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 13:
                    stringField13 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Unknown ids, including 1 and anything above 13, are skipped without error.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // Twelve arguments in id order 2 through 13; for example, stringField10 comes after
        // intField9 and before intField11.
        return new TextTrackStyle(floatField2, intField3, intField4, intField5, intField6, intField7, intField8, intField9, stringField10, intField11, intField12, stringField13);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TextTrackStyle[i];
    }
}
