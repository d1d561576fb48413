/*
 * Empty abstract base for reminder objects such as FDateReminder.
 */
package io.dralatia.prilera.core.provider.firebase;

import android.support.annotation.Keep;

@Keep
public abstract class FReminder {

}
