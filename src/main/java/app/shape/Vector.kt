/*
 * Mutable 2D vector; addScaled adds k times v in place.
 */
package app.shape

data class Vector(var x: Float, var y: Float) {
    fun addScaled(v: Vector, k: Float) {
        x += v.x * k
        y += v.y * k
    }
}
