package app.ui.listeners2

import app.coroutine.AppSuspendLambda
import app.provider.SearchViewModel
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.transformLatest

/**
 * Returns a value built for target according to kind. The target must match the type that kind
 * casts to. The other kinds are in DelegatingSupplierLibrary, out of the build.
 */
class DelegatingSupplier(val target: Any, val kind: Int) : () -> Any? {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(): Any? {
        when (kind) {
            7 -> {
                val searchViewModel = target as SearchViewModel
                return searchViewModel.query.transformLatest<String?, Any?> { AppSuspendLambda(7, searchViewModel)(this, it) }
            }
            11 -> {
                val supplier = target as () -> Any?
                return try {
                    supplier() as List<*>
                } catch (ex: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
            12 -> return target as List<*>
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
