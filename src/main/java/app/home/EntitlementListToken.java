/*
 * Wraps the generic type List of XEntitlement subtypes in a Gson TypeToken, so the element type is
 * kept at runtime.
 */
package app.home;

import com.prilera.billing.XEntitlement;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class EntitlementListToken extends TypeToken<List<? extends XEntitlement>> {
}
