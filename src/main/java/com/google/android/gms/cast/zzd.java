/*
 * Rebuilds an ApplicationMetadata from a Parcel. It reads strings at ids 2, 3, 6 and 8, a string
 * list at id 5 and a Uri at id 7, and reads past the image list at id 4. The values go to the
 * ApplicationMetadata constructor after the end position from the object header is reached.
 * newArray supplies typed ApplicationMetadata arrays.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class zzd implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Every local defaults to null, so a field whose id is missing reaches the constructor as
        // null.
        String stringField2 = null;
        String stringField3 = null;
        ArrayList<String> stringListField5 = null;
        String stringField6 = null;
        Uri uri = null;
        String stringField8 = null;
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    stringField2 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 3:
                    stringField3 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Id 4 must still be read to move the parcel past it; otherwise the next field
                // header would be taken from the list's own data.
                case 4:
                    // The image list is read past but not kept.
                    MediaRouterThemeHelper.createTypedList(parcel, readInt, WebImage.CREATOR);
                    break;
                case 5:
                    stringListField5 = MediaRouterThemeHelper.createStringList(parcel, readInt);
                    break;
                case 6:
                    stringField6 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 7:
                    // The Uri is built by Uri.CREATOR from the same parcel.
                    uri = MediaRouterThemeHelper.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 8:
                    stringField8 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Other ids are skipped.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // The constructor call takes six values and no image list.
        return new ApplicationMetadata(stringField2, stringField3, stringListField5, stringField6, uri, stringField8);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ApplicationMetadata[i];
    }
}
