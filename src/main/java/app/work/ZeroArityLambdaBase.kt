/*
 * Base for no-argument function references; it passes arity 0 and a null owner, name and signature
 * to FunctionReferenceImpl.
 */
package app.work

abstract class ZeroArityLambdaBase protected constructor() : kotlin.jvm.internal.FunctionReferenceImpl(0, null as Class<*>?, null, null, 0), kotlin.jvm.functions.Function0<Any?> {
    companion object {
        const val NONE = 0
    }
}
