/*
 * Wraps a category id and parcels it as a single string. createFromParcel reads that string back
 * and throws if it is null.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class XCategory(
        val id: String,
) : Parcelable{
  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(id)
    }
  }

  @Keep
  companion object CREATOR : Parcelable.Creator<XCategory> {
    override fun createFromParcel(parcel: Parcel): XCategory {
      return XCategory(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<XCategory?> {
      return arrayOfNulls(size)
    }
  }
}
