/*
 * Holds a named group of lists with a position and creation and update times, and passes it
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must keep the same field order, and CREATOR is the entry point that calls that constructor.
 * Equality and hash rest on id alone, so copies and parceled round trips compare equal to their
 * source.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.shared.core.IdGenerator
import app.shared.core.support.DateTimeUtils
import java.time.LocalDateTime
import platform.extensions.writeLocalDateTime

@Keep
class XGroup() : Parcelable {

  var id = IdGenerator.ID

  var name = ""

  var position = System.currentTimeMillis()

  var lists: MutableList<XList> = mutableListOf()

  var createdOn: LocalDateTime = LocalDateTime.now()

  var updatedOn: LocalDateTime? = null

  /**
   * Returns a new group whose lists container is fresh but holds the same XList references, so
   * adding or removing lists on the copy leaves the source's list alone.
   */
  fun copy() = XGroup(this)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is XGroup) return false
    return id == other.id
  }

  override fun hashCode() = id.hashCode()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(name)
    dest.writeLong(position)
    dest.writeList(lists)
    dest.writeLocalDateTime(createdOn)
    dest.writeLocalDateTime(updatedOn)
  }

  override fun describeContents(): Int {
    return 0
  }

  private constructor(group: XGroup) : this() {
    this.id = group.id
    this.name = group.name
    this.position = group.position
    this.lists = group.lists.toMutableList()
    this.createdOn = group.createdOn
    this.updatedOn = group.updatedOn
  }

  /**
   * Reads fields in write order into the empty list the primary constructor created; a null id,
   * name or createdOn throws at the !! check, while updatedOn may stay null.
   */
  private constructor(parcel: Parcel) : this() {
    this.id = parcel.readString()!!
    this.name = parcel.readString()!!
    this.position = parcel.readLong()
    parcel.readList(this.lists, XList::class.java.classLoader)
    this.createdOn = DateTimeUtils.toLocalDateTime(parcel.readString())!!
    this.updatedOn = DateTimeUtils.toLocalDateTime(parcel.readString())
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<XGroup> = object : Parcelable.Creator<XGroup> {
      override fun createFromParcel(source: Parcel) = XGroup(source)
      override fun newArray(size: Int) = arrayOfNulls<XGroup?>(size)
    }
  }
}
