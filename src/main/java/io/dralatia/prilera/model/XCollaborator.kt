/*
 * Describes a collaborator that implements Selectable and can be parcelled. Its identity is the id
 * alone, because equals and hashCode ignore every other field. As a result, sets and maps treat
 * two records with the same id as one. Both factories build an OWNER with ACCEPTED status.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.dralatia.prilera.api.User
import x.h.d.j.h_2

@Keep
data class XCollaborator(
    val id: String,
    val email: String,
    val role: RoleType = RoleType.OWNER,
    val name: String? = null,
    val avatarUrl: String? = null,
    val status: NotificationStatusType = NotificationStatusType.PENDING,
) : Selectable, Parcelable {
  fun deepCopy(
      id: String = this.id,
      email: String = this.email,
      role: RoleType = this.role,
      name: String? = this.name,
      avatarUrl: String? = this.avatarUrl,
      status: NotificationStatusType = this.status
  ) = XCollaborator(id, email, role, name, avatarUrl, status)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is XCollaborator) return false

    if (id != other.id) return false

    return true
  }

  /**
   * Must stay consistent with equals, which compares only id.
   */
  override fun hashCode(): Int {
    return id.hashCode()
  }

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(id)
      writeString(email)
      // Enums are written by name, and createFromParcel maps them back with valueOf, which throws
      // on an unknown name.
      writeString(role.name)
      writeString(name)
      writeString(avatarUrl)
      writeString(status.name)
    }
  }

  @Keep
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<XCollaborator> = object : Parcelable.Creator<XCollaborator> {
      override fun createFromParcel(parcel: Parcel): XCollaborator {
        // Reads fields in write order. id, email, role and status must be non-null or !! throws,
        // while name and avatarUrl may be null.
        return XCollaborator(
            parcel.readString()!!,
            parcel.readString()!!,
            RoleType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            NotificationStatusType.valueOf(parcel.readString()!!)
        )
      }

      override fun newArray(size: Int): Array<XCollaborator?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * p0() must return non-null, and a null d1() leaves avatarUrl null.
     */
    fun fromAuthUser(user: h_2) =
        XCollaborator(
            user.g1(),
            user.p0()!!,
            RoleType.OWNER,
            user.b1(),
            user.d1()?.toString(),
            NotificationStatusType.ACCEPTED
        )

    /**
     * The profile's id and email must both be set, otherwise !! throws.
     */
    fun fromProfile(user: User) =
        XCollaborator(
            user.id!!,
            user.email!!,
            RoleType.OWNER,
            user.name,
            user.avatarUrl,
            NotificationStatusType.ACCEPTED
        )
  }
}
