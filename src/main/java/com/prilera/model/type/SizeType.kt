/*
 * Declares four size constants, kept by @Keep through code shrinking.
 */
package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class SizeType {
    S12, S14, S20, S24
}
