/*
 * Two trigger moments are offered: when arriving and when leaving.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep

@Keep
enum class TriggerType {
    WHEN_ARRIVING,
    WHEN_LEAVING
}
