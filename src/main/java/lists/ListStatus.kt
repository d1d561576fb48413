package lists

import com.prilera.model.XList

/**
 * Whether this list is completed, as [CollectionUtils.isCompleted].
 */
fun XList.isCompleted(): Boolean = CollectionUtils.isCompleted(this)

/**
 * Whether this list is canceled, as [CollectionUtils.isCanceled].
 */
fun XList.isCanceled(): Boolean = CollectionUtils.isCanceled(this)
