package app.work

/**
 * Passes 0 as the first superclass argument, matching NONE.
 */
abstract class ZeroArityLambdaBase protected constructor() : kotlin.jvm.internal.j(0, null, null, null, 0), V8.t_2 {
    companion object {
        const val NONE = 0
    }
}
