/*
 * Parcelable record that pairs a string key with a MappedField and a version number, written as
 * three numbered fields.
 */
package parcel.model;

import A3.a_2;
import K3.f_2;
import android.os.Parcel;
import android.os.Parcelable;
import creator.ParcelableCreatorFactory;

public final class FieldEntry extends a_2 {
    public static final Parcelable.Creator<FieldEntry> CREATOR = new ParcelableCreatorFactory(5);
    public final int version;
    public final String key;
    public final MappedField value;

    public FieldEntry(MappedField value, String key) {
        // Version is fixed at 1 here; the other constructor takes it from the caller.
        this.version = 1;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // start is handed back to the closing call, so every field write stays between the two;
        // tags 1, 2 and 3 carry version, key and value.
        int start = f_2.z(20293, parcel);
        f_2.E(parcel, 1, 4);
        parcel.writeInt(this.version);
        f_2.v(parcel, 2, this.key, false);
        f_2.u(parcel, 3, this.value, i, false);
        f_2.D(start, parcel);
    }

    public FieldEntry(MappedField value, String key, int version) {
        this.version = version;
        this.key = key;
        this.value = value;
    }
}
