package app.ui.listeners

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a [ParcelData] in the order it writes itself: three strings, then two longs.
 */
class ParcelCreator(kind: Int) : Parcelable.Creator<ParcelData> {
    override fun createFromParcel(parcel: Parcel): ParcelData {
        return ParcelData().apply {
            caller = parcel.readString()
            title = parcel.readString()
            subtitle = parcel.readString()
            timestamp = parcel.readLong()
            duration = parcel.readLong()
        }
    }

    override fun newArray(size: Int): Array<ParcelData?> = arrayOfNulls(size)
}
