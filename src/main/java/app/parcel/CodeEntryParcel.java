/*
 * Parcelable pairing a name with an integer code and a version. writeToParcel emits version as
 * field 1, name as field 2 and code as field 3, each tagged by field number.
 */
package app.parcel;

import creators.ParcelableCreatorFactory;
import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class CodeEntryParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CodeEntryParcel> CREATOR = new ParcelableCreatorFactory(4);
    public final int code;
    public final String name;
    public final int version;

    /**
     * Convenience constructor that fixes version at 1.
     */
    public CodeEntryParcel(String str, int code) {
        this.version = 1;
        this.name = str;
        this.code = code;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is handed to the closing call at the end, so every field
        // write must stay between the two calls.
        int headerStart = SafeParcelWriter.z(20293, parcel);
        SafeParcelWriter.E(parcel, 1, 4);
        parcel.writeInt(this.version);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.E(parcel, 3, 4);
        parcel.writeInt(this.code);
        SafeParcelWriter.D(headerStart, parcel);
    }

    public CodeEntryParcel(int version, String str, int code) {
        this.version = version;
        this.name = str;
        this.code = code;
    }
}
