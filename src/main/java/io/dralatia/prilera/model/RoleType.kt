/*
 * Three roles, OWNER, EDITOR and VIEWER, declared in that order.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class RoleType {
    OWNER,
    EDITOR,
    VIEWER
}
