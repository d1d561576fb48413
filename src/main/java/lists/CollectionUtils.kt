package lists

import app.util.isPast
import com.prilera.model.XList
import com.prilera.model.type.StatusType
import java.time.LocalDate
import java.time.LocalTime

/**
 * Status and date checks on a list, the same ones tasks have.
 */
object CollectionUtils {
    @JvmStatic
    fun isCompleted(list: XList): Boolean = list.status == StatusType.COMPLETED

    @JvmStatic
    fun isCanceled(list: XList): Boolean = list.status == StatusType.CANCELED

    /**
     * The do date takes precedence: when one is set, the deadline is not checked.
     */
    @JvmStatic
    fun isDueToday(list: XList): Boolean {
        val doDate = list.doDate
        if (doDate != null) return doDate.date == LocalDate.now()
        val deadline = list.deadline
        if (deadline != null) return deadline.date == LocalDate.now()
        return false
    }

    /**
     * Only pending lists count: true when the do date or the deadline is already past, with the
     * given ends of the morning, afternoon and evening.
     */
    @JvmStatic
    fun isInTimeRange(list: XList, morningDone: LocalTime, afternoonDone: LocalTime, eveningDone: LocalTime): Boolean {
        if (list.status != StatusType.PENDING) return false
        return (list.doDate?.let { isPast(it, morningDone, afternoonDone, eveningDone) } ?: false) ||
            (list.deadline?.let { isPast(it, morningDone, afternoonDone, eveningDone) } ?: false)
    }
}
