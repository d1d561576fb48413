/*
 * Location reminder instance that adds nothing to FInstance; all state and checks are inherited.
 */
package io.dralatia.prilera.core.provider.firebase;

import android.support.annotation.Keep;

@com.google.firebase.a.k
@Keep
public final class FLocationReminderInstance extends FInstance {

}
