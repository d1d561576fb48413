/*
 * Carries a task's captured state as an XState: status, deletion flag, snooze time, who logged it
 * and when, and its subtasks. It packs that state into an Android Parcel and rebuilds it from one.
 * writeToParcel and createFromParcel must handle the same fields in the same order. Subtasks
 * travel as a count followed by each subtask's own parcel form.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import java.time.LocalDateTime

@Keep
data class XCapturedState(
    override val taskId: String = "",
    override val status: StatusType = StatusType.PENDING,
    override val isDeleted: Boolean = false,
    override val snoozedUntil: LocalDateTime? = null,
    override val loggedBy: String? = null,
    override val loggedOn: LocalDateTime? = null,
    override val subtasks: MutableList<XSubtask> = mutableListOf()
) : XState() {
  override var isSnoozeable: Boolean = false
    private set

  /**
   * The subtask list is rebuilt from each element's copy(), so changing the copy's list leaves
   * this instance's list untouched.
   */
  override fun deepCopy(): XCapturedState = copy(subtasks = subtasks.map { it.copy() }.toMutableList())

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(taskId)
      writeString(status.name)
      // Written as 1 or 0, and the reader takes any non-zero int as true.
      writeInt(if (isDeleted) 1 else 0)
      writeSerializable(snoozedUntil)
      writeString(loggedBy)
      writeSerializable(loggedOn)
      writeInt(subtasks.size)
      for (subtask in subtasks) {
        subtask.writeToParcel(parcel, 0)
      }
    }
  }

  @Keep
  companion object CREATOR : Parcelable.Creator<XCapturedState> {
    override fun createFromParcel(parcel: Parcel): XCapturedState {
      val taskId = parcel.readString()!!
      // valueOf throws if the stored name matches no StatusType constant.
      val status = StatusType.valueOf(parcel.readString()!!)
      val isDeleted = parcel.readInt() != 0
      val snoozedUntil = parcel.readSerializable() as LocalDateTime?
      val loggedBy = parcel.readString()
      val loggedOn = parcel.readSerializable() as LocalDateTime?
      var count = parcel.readInt()
      val subtasks = ArrayList<XSubtask>(count)
      // Reads exactly as many subtask records as writeToParcel counted, so a count of 0 yields an
      // empty list.
      while (count != 0) {
        subtasks.add(XSubtask.CREATOR.createFromParcel(parcel) as XSubtask)
        count--
      }
      return XCapturedState(taskId, status, isDeleted, snoozedUntil, loggedBy, loggedOn, subtasks)
    }

    override fun newArray(size: Int): Array<XCapturedState?> {
      return arrayOfNulls(size)
    }
  }
}
