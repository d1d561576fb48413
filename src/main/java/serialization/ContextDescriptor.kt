/*
 * Wraps a GeneratedDescriptor so that its serial name gets the class's simple name appended: "Box"
 * with kClass Item becomes "Box<Item>". Every other member is delegated to the original.
 */
package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.reflect.KClass

class ContextDescriptor(val original: GeneratedDescriptor, val kClass: KClass<*>) : SerialDescriptor by original {
    val contextName: String = original.serialName + "<${kClass.simpleName}>"
    override val serialName: String
        get() = contextName

    override fun toString(): String {
        return "ContextDescriptor(kClass: $kClass, original: $original)"
    }

    override fun equals(other: Any?): Boolean {
        return other is ContextDescriptor && original == other.original && other.kClass == kClass
    }

    /**
     * Combines kClass and contextName; equal originals share a serialName, so equal wrappers hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = kClass.hashCode()
        result = 31 * result + contextName.hashCode()
        return result
    }
}
