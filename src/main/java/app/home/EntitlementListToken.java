package app.home;

import com.prilera.billing.XEntitlement;

import p6.a_2;

import java.util.List;

/**
 * Keeps List<? extends XEntitlement> as the superclass type argument, where reflection can read it
 * at runtime.
 */
public final class EntitlementListToken extends a_2<List<? extends XEntitlement>> {
}
