/*
 * An immutable SerialDescriptor that copies a builder's element names, descriptors, annotations
 * and optionality into arrays indexed by element position. A name-to-index map serves lookups by
 * name. Equality compares the serial name, the type parameters and each element's serial name and
 * kind. The hash is computed lazily and uses only the serial name and type parameters.
 */
package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder.Companion.UNKNOWN_NAME
import serialization.internal.DescriptorMarker
import serialization.internal.compactArray
import serialization.internal.toStringImpl
import java.util.Arrays

class GeneratedDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>?,
    builder: SerialDescriptorBuilder
) : SerialDescriptor, DescriptorMarker {
    override val annotations: List<Annotation> = builder._annotations

    /**
     * Filled in init with the element names; duplicate names collapse into one entry.
     */
    private val uniqueNames = HashSet<String>(builder.elementNames.size)
    private val elementNames = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.compactArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptional: BooleanArray = builder.elementOptionality.toBooleanArray()
    /**
     * If two elements share a name, associate keeps the later index.
     */
    private val elementIndices: Map<String, Int> = elementNames.withIndex().associate { it.value to it.index }
    private val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.compactArray()
    /**
     * Computed once on first use; it covers fewer fields than equals, so equal descriptors still
     * hash equally.
     */
    private val hashCodeHolder: Lazy<Int> = lazy {
        31 * serialName.hashCode() + typeParameterDescriptors.contentHashCode()
    }


    init {
        uniqueNames.addAll(elementNames)
    }

    override val serialNames: Set<String>
        get() = uniqueNames

    /**
     * A name that is not known returns UNKNOWN_NAME rather than throwing.
     */
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: UNKNOWN_NAME

    /**
     * The index getters read the arrays directly, so an index outside the array bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getElementName(index: Int): String = elementNames[index]


    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override val isInline: Boolean
        get() = false
    override val isNullable: Boolean
        get() = false


    override fun toString(): String = toStringImpl()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is GeneratedDescriptor) {
            val otherD = other as SerialDescriptor
            if (serialName == otherD.serialName && Arrays.equals(typeParameterDescriptors, other.typeParameterDescriptors)
            ) {
                // Elements are compared only by serial name and kind, not by annotations or
                // optionality.
                if (elementsCount != otherD.elementsCount) return false
                for (i in 0 until elementsCount) {
                    if (elementDescriptors[i].serialName != otherD.getElementDescriptor(i).serialName
                        || elementDescriptors[i].kind != otherD.getElementDescriptor(i).kind
                    ) return false
                }

                return true
            }
        }
        return false
    }


    override fun hashCode(): Int = hashCodeHolder.value
}
