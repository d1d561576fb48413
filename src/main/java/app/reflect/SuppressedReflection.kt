/*
 * Looks up Throwable's addSuppressed(Throwable) method once, when the object is first initialized,
 * and holds null if no such method exists.
 */
package app.reflect

import java.lang.reflect.Method

internal object SuppressedReflection {
    val addSuppressedMethod: Method? = run {
        val methods = Throwable::class.java.methods
        var addSuppressedMethod: Method? = null
        val throwable = Throwable::class.java
        for (method in methods) {
            if (method.name == "addSuppressed") {
                // Only the overload that takes exactly one Throwable parameter is accepted.
                if (method.parameterTypes.size == 1 && method.parameterTypes[0] == throwable) {
                    addSuppressedMethod = method
                    break
                }
            }
        }
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
        return@run addSuppressedMethod
    }
}
