package listutil

import com.prilera.model.XList

object ListUtils {
    /**
     * The inbox is the default list: tasks without a list belong to it.
     */
    fun isDefault(list: XList): Boolean = list.id == "inbox"
}
