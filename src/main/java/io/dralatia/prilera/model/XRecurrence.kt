/*
 * Wraps a recurrence string, builds one n0 from it and compares and prints by that n0's string
 * form, while parcelling the raw input so reading it back repeats the same setup.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import h0.b.b.d.n0

import java.time.ZoneId
import java.util.TimeZone

@Keep
data class XRecurrence(private val recurrence: String) : Parcelable {
  /**
   * When h(n0.g.UNTIL) holds and g().b_3 is non-null, the rule gets m(g().l(null)) before any
   * other use.
   */
  val rule: n0 = n0(recurrence).also {
    if (it.h(n0.g.UNTIL) && it.g().b_3 != null) {
      it.m(it.g().l(null))
    }
  }

  constructor(rule: n0) : this(rule.toString())

  fun deepCopy(recurrence: String = this.recurrence) = XRecurrence(recurrence)

  /**
   * Leaves rule untouched: when the UNTIL check holds but b_3 is null, a fresh n0 is parsed from
   * the raw string and given g().l with the zone's TimeZone; otherwise the shared rule itself is
   * returned.
   */
  fun withTz(zoneId: ZoneId): n0 {
    if (rule.h(n0.g.UNTIL) && rule.g().b_3 == null) {
      val until = rule.g().l(TimeZone.getTimeZone(zoneId.id))
      val r = n0(recurrence)
      r.m(until)
      return r
    }
    return rule
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is XRecurrence) return false
    // Two different raw strings are equal here if their rules print the same text.
    return this.rule.toString() == other.rule.toString()
  }

  override fun hashCode(): Int {
    return rule.toString().hashCode()
  }

  override fun toString() = rule.toString()

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(recurrence)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<XRecurrence> {
      override fun createFromParcel(parcel: Parcel): XRecurrence {
        return XRecurrence(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<XRecurrence?> = arrayOfNulls(size)
    }
  }

}
