/*
 * Tags each value from one source with its index. Kind 0 wraps the value in a HeadingRepository
 * for a downstream collector, and any other kind sends an IndexedValue into a shared channel.
 */
package app.coroutine

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class IndexedEmitter(private val index: Int, private val kind: Int, private val source: Any?) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> { (source as FlowCollector<Any?>).emit(HeadingRepository(index, value as PagingUpdate)) }
      else -> {
        val holder = source as SendChannel<Any?>
        holder.send(IndexedValue(index, value))
        // Give the other senders a turn
        yield()
      }
    }
  }
}
