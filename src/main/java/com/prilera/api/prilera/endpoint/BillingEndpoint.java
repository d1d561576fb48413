/*
 * Declares one call on the billing/google-play/purchases route. It takes an Authorization value, a
 * list of Google Play purchase records and a trailing continuation, and returns Object.
 */
package com.prilera.api.prilera.endpoint;

import com.prilera.billing.XGooglePlayPurchase;

import eh.k_2;

import hh.d_2;

import java.util.List;

import qj.a_2;
import qj.i_2;
import qj.o_2;

public interface BillingEndpoint {

    @o_2("billing/google-play/purchases")
    Object registerPurchases(@i_2("Authorization") String authorization,
                             @a_2 List<XGooglePlayPurchase> purchases,
                             d_2<? super zc.d_2<k_2>> continuation);
}
