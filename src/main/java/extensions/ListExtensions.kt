package extensions

import com.prilera.model.XList
import com.prilera.model.type.StatusType

/** Only a pending list is edited: a completed or canceled one is logged. */
val XList.isEditable: Boolean
    get() = status == StatusType.PENDING
