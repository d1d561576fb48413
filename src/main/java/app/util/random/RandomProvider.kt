/*
 * Gives each thread its own Random, created on first use and then reused.
 */
package app.util.random

import Y8.a_2
import java.util.Random

class RandomProvider : a_2() {
    private val randomHolder = ThreadLocal.withInitial { Random() }
    override fun e(): Random {
        return randomHolder.get()
    }
}
