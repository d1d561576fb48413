package app.utils

import com.prilera.model.XList

/** Whether the list stands in a group (as the list editor's state tells it, by its group id). */
fun XList.isGroup(): Boolean = groupId != null
