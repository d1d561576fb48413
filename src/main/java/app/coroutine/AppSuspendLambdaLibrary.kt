/*
 * Runs one of several two-argument suspend steps chosen by caseId. Each step reads its context
 * object from data and casts first and second to the types that case expects. Cases 0 to 2 work
 * with Paging: one wraps a PagingData for multicast in a scope, one turns the previous generation
 * into a new snapshot generation, and one emits a PagingData over a generation's snapshot. Case 3
 * answers a failed session-data read with a new session, and the other cases feed database query
 * flows into the collector passed as first. The file-wide suppression lets the code reach Paging
 * members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import android.os.Build
import android.util.Log
import androidx.paging.GenerationInfo
import androidx.paging.MulticastedPagingData
import androidx.paging.PageFetcher
import androidx.paging.PageFetcherSnapshot
import androidx.paging.PagingData
import app.calendar.DateTransform
import app.dao.DbQuery
import app.dao.ItemQueries
import app.dao.ListQueries
import app.dashboard.CollapsedStateTransform
import app.dashboard.ListBatchUpdater
import app.group.GroupQueries
import app.list.AppQueries
import app.provider.SearchResultFlow
import app.provider.SearchViewModel
import app.sync.ListRepository
import app.util.AppUtils
import app.viewmodel.CategoryViewModel
import app.viewmodel.DateViewModel
import app.viewmodel.GroupViewModel
import app.viewmodel.RendererViewModel
import com.google.firebase.sessions.SessionData
import com.google.firebase.sessions.SharedSessionRepositoryImpl
import com.prilera.core.component.content.ContentSuspendLambda
import com.prilera.core.component.content.ContentTransform
import com.prilera.model.type.IconStyleType
import java.time.LocalDate
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.ensureActive
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * Cases that stood in AppSuspendLambda and that nothing in the program starts: library code merged
 * into it (Paging's multicast wrapper, generation step and PagingData builder, cases 0-2; Firebase
 * Sessions' fallback session, case 3) and flow steps whose only callers are DelegatingSupplier's
 * kinds kept out in DelegatingSupplierLibrary (content renderers, dated items, groups, icon
 * categories and the list query, cases 5 and 8-11), whose members exist nowhere. Kept here, out of
 * the build, as the first commit wrote them; AppSuspendLambda keeps cases 4, 6 and 7.
 */
class AppSuspendLambdaLibrary(
    private val caseId: Int,
    private val data: Any?
) : suspend (Any?, Any?) -> Any? {
    /**
     * Every case returns Unit except case 1, which returns the new GenerationInfo. A caseId with
     * no branch of its own, such as 4, 6 or 7, runs the list query in else. An argument of the
     * wrong type fails at the first cast.
     */
    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (caseId) {
            0 -> {
                val collector = first as FlowCollector<Any?>
                // The scope in data bounds the multicast, and second is the PagingData being
                // shared.
                collector.emit(MulticastedPagingData(data as CoroutineScope, second as PagingData<Any>))
                Unit
            }
            1 -> {
                val fetcher = data as PageFetcher<Int, Any>
                // first is null for the first generation. That makes the previous state and the
                // initial key null and skips the closing steps below.
                val previousGeneration = first as GenerationInfo<Int, Any>?
                val pagingSource = fetcher.generateNewPagingSource(previousGeneration?.snapshot?.pagingSource)

                // This is read before the old snapshot is closed further down.
                var previousPagingState = previousGeneration?.snapshot?.currentPagingState()
                // fall back to the last state that had loaded pages
                if (previousPagingState?.pages.isNullOrEmpty() &&
                    previousGeneration?.state?.pages?.isNotEmpty() == true
                ) {
                    // When the live state has no pages but the stored one does, the stored state
                    // is used instead.
                    previousPagingState = previousGeneration.state
                }
                // fall back to the last state that had an anchor position
                if (previousPagingState?.anchorPosition == null &&
                    previousGeneration?.state?.anchorPosition != null
                ) {
                    // This check runs after the pages check, so a stored state with an anchor
                    // replaces a live state that has pages but no anchor.
                    previousPagingState = previousGeneration.state
                }

                val initialKey: Int? = if (previousPagingState == null) {
                    null
                } else {
                    // centre the first page on the last anchor position
                    val anchorPosition = previousPagingState.anchorPosition
                    val refreshKey = if (anchorPosition != null) {
                        // Example: anchor 45 with page size 20 gives 45 - 10 = 35. Anchor 4 gives
                        // -6, which is clamped to 0, and no anchor gives a null key.
                        max(0, anchorPosition - previousPagingState.config.pageSize / 2)
                    } else {
                        null
                    }
                    // The message is logged only when the Paging tag is loggable at DEBUG.
                    if (Build.ID != null && Log.isLoggable("Paging", Log.DEBUG)) {
                        val message = "Refresh key $refreshKey returned from PagingSource $pagingSource"
                        Log.d("Paging", message, null)
                    }
                    refreshKey
                }

                // The old generation is closed and its job cancelled only after its state was
                // taken over.
                previousGeneration?.snapshot?.close()
                previousGeneration?.job?.cancel()

                // The new generation pairs the snapshot with the chosen previous state and a fresh
                // Job. The snapshot's jumpCallback calls the fetcher's refresh.
                GenerationInfo(
                    PageFetcherSnapshot(
                        initialKey = initialKey,
                        pagingSource = pagingSource,
                        config = fetcher.config,
                        retryFlow = fetcher.retryEvents.flow,
                        previousPagingState = previousPagingState,
                        jumpCallback = fetcher::refresh
                    ),
                    previousPagingState,
                    Job()
                )
            }
            2 -> {
                val collector = first as FlowCollector<PagingData<Any>>
                val generation = second as GenerationInfo<Int, Any>
                val fetcher = data as PageFetcher<Int, Any>
                // The UI receiver is tied to the fetcher's retry events and the hint receiver to
                // this generation's snapshot. cachedPageEvent always returns null.
                collector.emit(
                    PagingData(
                        flow = generation.snapshot.pageEventFlow.onEach { },
                        uiReceiver = fetcher.PagerUiReceiver(fetcher.retryEvents),
                        hintReceiver = fetcher.PagerHintReceiver(generation.snapshot),
                        cachedPageEvent = { null }
                    )
                )
                Unit
            }
            3 -> {
                val collector = first as FlowCollector<SessionData>
                val error = second as Throwable
                // The error is not rethrown. It is logged with the new session's id, and a
                // SessionData holding only the session is emitted, so collectors still get a
                // value.
                val session = (data as SharedSessionRepositoryImpl).sessionGenerator.generateNewSession(null)
                val fallback = SessionData(session, null, null)
                Log.d(
                    "FirebaseSessions",
                    "Init session datastore failed with exception message: ${error.message}. Emit fallback session ${session.sessionId}"
                )
                collector.emit(fallback)
                Unit
            }
            5 -> {
                val collector = first as FlowCollector<Any?>
                val renderers = second as List<*>?
                val content = data as ContentSuspendLambda
                // transformLatest drops the work for a query value when the next value arrives.
                // The renderers from second go into each ContentTransform.
                collector.emitAll(content.query.transformLatest(ContentTransform(0, null, content, renderers)))
                Unit
            }
            8 -> {
                val collector = first as FlowCollector<Any?>
                val maxDate = second as LocalDate
                val service = (data as DateViewModel).service
                // The query watches three views, and distinctUntilChanged suppresses results equal
                // to the previous one. maxDate goes to both the query and the transform.
                val items = AppUtils.query(
                    service.dao.db,
                    arrayOf("list_view", "task_view", "event_view"),
                    ItemQueries(3, maxDate)
                ).distinctUntilChanged()
                val transform = DateTransform(maxDate, null, 20)
                // mapLatest cancels the transform of an older result when a newer one arrives.
                // flowOn(Dispatchers.IO) runs the query and the transform on the IO dispatcher,
                // while emitAll stays in the collector's context.
                collector.emitAll(items.mapLatest(transform).flowOn(Dispatchers.IO))
                Unit
            }
            9 -> {
                val collector = first as FlowCollector<Any?>
                val query = second as String?
                val db = (data as GroupViewModel).repository.dao.db
                // A null or blank query uses AppQueries(17). Any other text is wrapped in percent
                // signs, so work becomes %work%.
                val groups = if (!query.isNullOrBlank()) {
                    val pattern = "%$query%"
                    AppUtils.query(db, arrayOf("group"), GroupQueries(pattern, 12)).distinctUntilChanged()
                } else {
                    AppUtils.query(db, arrayOf("group"), AppQueries(17)).distinctUntilChanged()
                }
                // ensureActive throws if the collector's coroutine was cancelled, so no new
                // collection starts after cancellation.
                collector.ensureActive()
                // collect suspends here for as long as the group query keeps emitting, and each
                // result goes through GroupItemsCollector.
                groups.collect(GroupItemsCollector(collector, 4))
                Unit
            }
            10 -> {
                val collector = first as FlowCollector<Any?>
                val iconStyle = second as IconStyleType?
                val viewModel = data as CategoryViewModel
                collector.emitAll(viewModel.categories.transformLatest(ContentTransform(2, null, viewModel, iconStyle)))
                Unit
            }
            else -> {
                val collector = first as FlowCollector<Any?>
                val query = second as String?
                val viewModel = data as RendererViewModel
                // The view model's service must be a ListRepository for its database to be
                // reached.
                val db = (viewModel.service as ListRepository).dao.db
                // This is the same split as the group query: a blank or null query uses
                // AppQueries(28), and any other text becomes a %text% pattern for DbQuery with 5.
                val lists = if (!query.isNullOrBlank()) {
                    val pattern = "%$query%"
                    AppUtils.query(db, arrayOf("list_view"), DbQuery(pattern, 5)).distinctUntilChanged()
                } else {
                    AppUtils.query(db, arrayOf("list_view"), AppQueries(28)).distinctUntilChanged()
                }
                collector.ensureActive()
                lists.collect(ListItemsCollector(7, collector, viewModel))
                Unit
            }
        }
    }
}
