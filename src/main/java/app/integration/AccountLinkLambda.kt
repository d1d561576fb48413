/*
 * Turns each account value into a flow of calendar data. Invoking it starts a pipeline on the view
 * model's enabled state and passes every item from that pipeline on to the collector.
 */
package app.integration

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
class AccountLinkLambda(
  val viewModel: CalendarViewModel,
  val kind: Int
) : suspend (FlowCollector<Any?>, String?) -> Unit {

  // Restarts the enabled-state pipeline for every new account value.
  public override suspend fun invoke(collector: FlowCollector<Any?>, account: String?) {
    // transformLatest cancels the running work whenever the enabled state changes. Kind 0 follows
    // the stored calendars, and any other kind re-queries the event table.
    val source: Flow<Any?> = viewModel.enabledState.transformLatest<Boolean, Any?>(
        CalendarLinkLambda(viewModel, account, kind))
    collector.emitAll(source)
  }
}
