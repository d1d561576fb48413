/*
 * Wraps an upstream flow in one of two ways. Kind 0 needs another MappedFlow upstream and tags its
 * values with offset through IndexedEmitter. Other kinds drop the first offset values.
 */
package app.coroutine

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val upstream: Flow<Any?>, private val offset: Int, private val kind: Int) : Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    when (kind) {
      0 -> { (upstream as MappedFlow).collect(IndexedEmitter(offset, 0, collector)) }
      else -> {
        // For example, with offset 2 the values a, b, c, d come out as c, d. The count stops
        // rising once it reaches offset.
        val captured = Ref.IntRef()
        // The first offset values are skipped; every later one is passed on.
        val emitter = FlowCollector<Any?> { value -> if (captured.element >= offset) collector.emit(value) else captured.element++ }
        upstream.collect(emitter)
      }
    }
  }
}
