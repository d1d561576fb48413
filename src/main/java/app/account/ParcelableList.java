/*
 * Wraps a version code and a list for a Parcel. The list given to the constructor is passed to
 * H_2.g, then kept by reference, and written as field 2 after the version code.
 */
package app.account;

import safeparcel.PreferencesHelper;

import safeparcelable.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.H_2;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableList extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ParcelableList> CREATOR = new creators.ParcelCreator(7);
    public final int versionCode;

    public final List items;

    public ParcelableList(int versionCode, ArrayList items) {
        this.versionCode = versionCode;
        H_2.g(items);
        // The same ArrayList is stored, so later changes to it by the caller show up in what gets
        // written.
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = PreferencesHelper.beginObjectHeader(20293, out);
        PreferencesHelper.writeHeader(out, 1, 4);
        out.writeInt(versionCode);
        // Field order matters: version is field 1 and the list is field 2, matching the numbers
        // used when reading back.
        PreferencesHelper.writeList(out, 2, items, false);
        PreferencesHelper.finishObjectHeader(headerStart, out);
    }
}
