/*
 * Holds a place's id, name, optional address and coordinates, and moves it across Android Parcels.
 * writeToParcel writes the five values in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR routes incoming Parcels to that constructor, so both sides must
 * change together.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class XPlace(
        val id: String,
        val name: String,
        val address: String?,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0) : Parcelable {

    /**
     * Reading address without !! lets a null address survive the round trip, while a null id or
     * name would throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XPlace> {

        override fun createFromParcel(parcel: Parcel): XPlace {
            return XPlace(parcel)
        }

        override fun newArray(size: Int): Array<XPlace?> {
            return arrayOfNulls(size)
        }
    }
}
