/*
 * Behaves as a no-argument function chosen by mode: some modes return the captured target, some
 * call it as a producer, and one sizes a new array from it.
 */
package app.list

import java.io.File

class LazyProvider(private val target: Any?, private val mode: Int) : () -> Any? {

    /**
     * The secondary constructor uses mode 20, so invoking runs the block and returns Unit.
     */
    constructor(block: () -> Any?) : this(block, 20)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (mode) {
            // Providers that hand back the captured fragment itself.
            7, 10, 12, 23 -> target
            9 -> {
                val file = (target as () -> Any?)() as File
                val name = file.name
                val index = name.lastIndexOf('.')
                // For "a.preferences_pb", lastIndexOf gives 1 and the extension is the text after
                // the dot; a name without a dot fails the check.
                val extension = if (index == -1) "" else name.substring(index + 1, name.length)
                // check throws IllegalStateException with this message when the extension differs.
                check(extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                }
                L5.b_2.f(file.absoluteFile)
            }
            20 -> {
                (target as () -> Any?)()
                Unit
            }
            // The new array has the target's length but holds only nulls.
            21 -> arrayOfNulls<r1.c_2>((target as Array<*>).size)
            // All other modes forward to the wrapped producer.
            else -> (target as () -> Any?)()
        }
    }
}
