/*
 * Carries three nullable strings and two longs through a Parcel, written in a fixed order: caller,
 * title, subtitle, timestamp, then duration.
 */
package app.ui.listeners

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable data object written as three strings followed by two longs.
 */
class ParcelData : Parcelable {
    var caller: String? = null
    var title: String? = null
    var subtitle: String? = null
    var timestamp: Long = 0
    var duration: Long = 0

    override fun describeContents(): Int = 0

    /**
     * Parcel values carry no names, so any reader must consume the fields in exactly this order
     * and with these types.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(caller)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeLong(timestamp)
        dest.writeLong(duration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelData> = ParcelCreator(1)
    }
}
