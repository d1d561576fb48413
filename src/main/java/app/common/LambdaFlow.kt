package app.common

import app.sync.ReportSender
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A cold flow of the events [sender] emits while it sends its report; each collection sends it
 * again.
 */
fun LambdaFlow(sender: ReportSender): Flow<Any> = flow { sender.send(this) }
