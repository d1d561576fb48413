/*
 * Collects confetti settings (colors, sizes, shapes, gravity, and random generators for position
 * and spread) and turns them into a particle system when start is called. Both generators share a
 * single Random. The setters replace whole arrays, so a system already built keeps the arrays it
 * was given.
 */
package particles

import android.graphics.Color
import java.util.Random
import nl.dionsegijn.konfetti.KonfettiView

class KonfettiManager(
    val konfettiView: KonfettiView
) {
    var particleSystem: B9.c_2? = null
    val positionRandom: E9.a_2
    val spreadRandom: E9.b_2

    init {
        val random = Random()
        positionRandom = E9.a_2(random)
        spreadRandom = E9.b_2(random)
    }

    var colors: IntArray = intArrayOf(Color.RED)
    var sizes: Array<D9.e_2> = arrayOf(D9.e_2(16))
    var shapes: Array<D9.d_2> = arrayOf<D9.d_2>(D9.c_2.a)
    val renderConfig: D9.a_2 = D9.a_2().apply { a = false }
    val gravity: D9.f_2 = D9.f_2(0f, 0.01f)

    /**
     * Null entries are dropped, so passing only nulls leaves an empty array.
     */
    fun setShapes(vararg shapes: D9.d_2?) {
        this.shapes = shapes.filterNotNull().toTypedArray()
    }

    fun setSizes(vararg sizes: D9.e_2?) {
        this.sizes = sizes.filterNotNull().toTypedArray()
    }

    fun resetSpawnRange() {
        // both bounds are clamped so they never go below zero
        val minimum = 0f
        // With these constants the comparisons never fire, so c is always 1 and d is always 5.
        spreadRandom.c = if (1f < minimum) 0f else 1f
        spreadRandom.d = if (5f < minimum) 0f else 5f
    }

    fun start() {
        val systemConfig = B9.d_2().apply {
            d = 1f / 300
        }
        particleSystem = B9.c_2(
            positionRandom,
            spreadRandom,
            gravity,
            sizes,
            shapes,
            colors,
            renderConfig,
            systemConfig
        )
        // The view is invalidated after this manager is added to its list, so a redraw picks up
        // the new system.
        konfettiView.a.add(this)
        konfettiView.invalidate()
    }
}
