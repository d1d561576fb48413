package app.jobs

import app.dialogs.ListActionContinuation
import app.sync.ListRepository
import com.prilera.model.XGroup
import com.prilera.model.XList
import kotlinx.coroutines.CoroutineScope

/**
 * Moves each list of [items] into [group] (null: out of any group) through [repository], one
 * after another; [kind] and [extra] are kept for the launcher's form.
 */
class RepositoryJob(
    private val repository: ListRepository,
    private val items: List<*>,
    private val group: XGroup?,
    private val extra: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        items.forEach { ListActionContinuation(repository, it as XList, group, 5)() }
    }
}
