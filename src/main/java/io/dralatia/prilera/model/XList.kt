/*
 * Holds a list's fields and carries them through a Parcel, with identity and hashing based only on
 * id. createFromParcel reads fields back in the exact order writeToParcel writes them, so the two
 * must change together.
 */
package io.dralatia.prilera.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.core.util.IdGenerator

import java.time.LocalDateTime

/**
 * Defaults are evaluated per construction: a fresh id from IdGenerator, position from the current
 * epoch millis, and createdOn set to now.
 */
@Keep
data class XList(
  val rowid: Int = 0,
  val id: String = IdGenerator.newId(),
  val name: String,
  val color: Int = Color.BLACK,
  val icon: String,
  val position: Long = System.currentTimeMillis(),
  val isDefault: Boolean = false,
  val hasOverdueTasks: Boolean = false,
  val sortBy: SortType = SortType.CUSTOM,
  val createdBy: String,
  val createdOn: LocalDateTime = LocalDateTime.now(),
  val updatedOn: LocalDateTime? = null,
  val collaborators: List<XCollaborator> = ArrayList(),
  val provider: String? = null
) : Selectable, Parcelable {

  // Lists are identified by id alone
  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is XList -> false
      else -> id == other.id
    }
  }

  /**
   * Matches equals, so sets and maps key lists by id.
   */
  override fun hashCode(): Int = id.hashCode()

  fun isFromGoogle(): Boolean = provider == "google"

  companion object CREATOR : Parcelable.Creator<XList> {
    override fun createFromParcel(parcel: Parcel): XList {
      // Strings written as non-null are asserted with !!, so a parcel with a missing string
      // throws; only provider may come back null.
      return XList(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        SortType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readSerializable() as LocalDateTime,
        parcel.readSerializable() as LocalDateTime?,
        ArrayList<XCollaborator>().apply {
          // The count is read once as the range bound, then that many collaborators are read in
          // sequence.
          for (i in 0 until parcel.readInt()) {
            add(XCollaborator.CREATOR.createFromParcel(parcel))
          }
        },
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<XList?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeInt(rowid)
      writeString(id)
      writeString(name)
      writeInt(color)
      writeString(icon)
      writeLong(position)
      // Booleans travel as 1 or 0 and are decoded as != 0.
      writeInt(if (isDefault) 1 else 0)
      writeInt(if (hasOverdueTasks) 1 else 0)
      // Stored by constant name and restored with valueOf, which throws on an unknown name.
      writeString(sortBy.name)
      writeString(createdBy)
      writeSerializable(createdOn)
      writeSerializable(updatedOn)
      writeInt(collaborators.size)
      collaborators.forEach { it.writeToParcel(this, 0) }
      writeString(provider)
    }
  }
}
