/*
 * Writes a DeleteContinuation map through Java externalization as a zero flags byte, an entry
 * count and alternating key and value objects. readExternal rebuilds the map from that layout, and
 * readResolve then returns the rebuilt map to the stream in place of this holder.
 */
package app.collections

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

@PublishedApi
internal class MapSerializer : Externalizable {
  lateinit var map: DeleteContinuation<Any, Any>

  private fun readResolve(): Any = map

  override fun readExternal(input: ObjectInput) {
    val flags = input.readByte()
    // A nonzero flags byte or a negative count rejects the stream before any entry is read.
    if (flags != 0.toByte()) throw InvalidObjectException("Unsupported flags value: $flags")
    val size = input.readInt()
    if (size < 0) throw InvalidObjectException("Illegal size value: $size.")
    val tmpMap = DeleteContinuation<Any, Any>(size)
    for (i in 0 until size) {
      val key = input.readObject()
      val value = input.readObject()
      tmpMap.put(key, value)
    }
    map = tmpMap.build()
  }

  override fun writeExternal(output: ObjectOutput) {
    output.writeByte(0) // Reserved for flags
    output.writeInt(map.length)
    for ((key, value) in map.entries) {
      output.writeObject(key)
      output.writeObject(value)
    }
  }
}
