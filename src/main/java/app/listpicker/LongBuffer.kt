/*
 * A growable array of longs, read once in insertion order through hasNext and next. It also
 * records whether the values arrived in strictly ascending order. clear resets the count, the read
 * position and that flag but keeps the array.
 */
package app.listpicker

class LongBuffer {
    private lateinit var data: LongArray
    private var size = 0
    private var position = 0
    var sorted = true

    constructor() {
        data = LongArray(48)
    }

    constructor(capacity: Int) {
        data = LongArray(capacity)
    }

    fun add(xId: Long) {
        var buffer = data
        var capacity = buffer.size
        val size = size
        if (size == capacity) {
            // grow by half, but by at least one slot
            capacity += maxOf(capacity shr 1, 1)
            val newBuffer = LongArray(capacity)
            // For example, capacity 48 becomes 72, and capacity 0 becomes 1.
            System.arraycopy(buffer, 0, newBuffer, 0, Math.min(buffer.size, capacity))
            buffer = newBuffer
            data = newBuffer
        }

        // An equal or smaller value makes sorted false, and only clear sets it back to true.
        sorted = sorted && (size == 0 || xId > buffer[size - 1])

        buffer[size] = xId
        this.size++
    }

    fun clear() {
        size = 0
        position = 0
        sorted = true
    }

    fun hasNext(): Boolean = position < size

    fun next(): Long {
        if (position >= size) {
            throw ArrayIndexOutOfBoundsException("no more elements")
        }

        val buffer = data
        return buffer[position++]
    }
}
