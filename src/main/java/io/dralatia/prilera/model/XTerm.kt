/*
 * Carries a row id, an icon id and a text through Android Parcels, written as an int, a string and
 * a string. CREATOR reads them back in that same order, so both sides must change together.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class XTerm(

        val rowid: Int = 0,

        val iconId: String,

        val text: String

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rowid)
        parcel.writeString(iconId)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XTerm> {
        override fun createFromParcel(parcel: Parcel): XTerm {
            // Both strings are asserted non-null, so a parcel holding a null string throws here.
            return XTerm(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<XTerm?> {
            return arrayOfNulls(size)
        }
    }
}
