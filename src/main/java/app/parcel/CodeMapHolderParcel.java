/*
 * Parcelable wrapping one CodeMapParcel with a version. writeToParcel emits the version as field 1
 * and the map as nested parcelable field 2.
 */
package app.parcel;

import creators.ParcelableCreatorFactory;
import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class CodeMapHolderParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CodeMapHolderParcel> CREATOR = new ParcelableCreatorFactory(2);
    public final CodeMapParcel codeMap;
    public final int version;

    /**
     * Convenience constructor that fixes version at 1.
     */
    public CodeMapHolderParcel(CodeMapParcel codeMapParcel) {
        this.version = 1;
        this.codeMap = codeMapParcel;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.z(20293, parcel);
        SafeParcelWriter.E(parcel, 1, 4);
        parcel.writeInt(this.version);
        // Passes the caller's flags through to the nested map.
        SafeParcelWriter.writeParcelable(parcel, 2, this.codeMap, flags, false);
        SafeParcelWriter.D(headerStart, parcel);
    }

    public CodeMapHolderParcel(int version, CodeMapParcel codeMapParcel) {
        this.version = version;
        this.codeMap = codeMapParcel;
    }
}
