package app.services

import com.prilera.model.XList
import java.time.LocalDate

/** The lists the widgets act on: looked up by id and completed from a widget row. */
interface ListService {
    /** The list with [id], its counts taken for [date]; null when there is none. */
    suspend fun getById(id: String, date: LocalDate): XList?

    /** Completes the list, or cancels it when [canceled] is true. */
    suspend fun setCompleted(list: XList, canceled: Boolean)
}
