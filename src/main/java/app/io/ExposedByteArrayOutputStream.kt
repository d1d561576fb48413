/*
 * Exposes the stream's internal buffer without copying it.
 */
package app.io

import java.io.ByteArrayOutputStream

class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {

    /**
     * Only the first size() bytes are valid, and the array is replaced whenever the stream grows.
     */
    fun getBuffer(): ByteArray {
        return buf
    }
}
