/*
 * Links a category id to an icon id, both mutable, and parcels them as two strings in that order.
 * createFromParcel reads them back in the same order.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class XCategoryIcon(
    var categoryId: String,
    var iconId: String,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(categoryId)
      writeString(iconId)
    }
  }

  @Keep
  companion object CREATOR : Parcelable.Creator<XCategoryIcon> {
    override fun createFromParcel(parcel: Parcel): XCategoryIcon {
      // Arguments are evaluated left to right, so the first string read becomes categoryId.
      return XCategoryIcon(parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<XCategoryIcon?> {
      return arrayOfNulls(size)
    }
  }
}
