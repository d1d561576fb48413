package com.prilera.model.type

import androidx.annotation.Keep

@Keep
enum class ViewAsType {
    LIST, BOARD;

    companion object {
        /** The view type after [viewAs], wrapping around to the first. */
        @JvmStatic
        fun next(viewAs: ViewAsType): ViewAsType = values()[(viewAs.ordinal + 1) % values().size]
    }
}
