/*
 * Exposes a DeleteContinuation's values as a live collection: reads, clear and removals act
 * directly on the backing map, while adding is not supported.
 */
package app.collections

class MapValuesView<V>(
    val map: DeleteContinuation<*, V>
) : AbstractMutableCollection<V>() {

  override fun clear() {
    map.clear()
  }

  override fun contains(element: V): Boolean {
    return map.containsValue(element)
  }

  override fun isEmpty(): Boolean {
    return map.isEmpty()
  }

  override fun add(element: V): Boolean = throw UnsupportedOperationException()

  override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

  override fun iterator(): MutableIterator<V> = MapValueIterator(map, 2)

  /**
   * Removes the single entry at the index findValue returns; a negative index means no match and
   * leaves the map unchanged.
   */
  override fun remove(element: V): Boolean {
    map.checkIsMutable()
    var i = map.findValue(element)
    if (i < 0) return false
    map.removeEntryAt(i)
    return true
  }

  /**
   * The mutability check runs before delegating, so a read-only map rejects the call even when
   * nothing would be removed.
   */
  override fun retainAll(elements: Collection<V>): Boolean {
    map.checkIsMutable()
    return super.retainAll(elements)
  }

  override fun removeAll(elements: Collection<V>): Boolean {
    map.checkIsMutable()
    return super.removeAll(elements)
  }

  override val size: Int
    get() = map.length
}
