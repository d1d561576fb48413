/*
 * Declares register and unregister calls on the same device/{id} route under two different
 * annotations. Both take an Authorization value, an id tagged with the route's placeholder name,
 * and a trailing continuation.
 */
package com.prilera.api.prilera.endpoint;

import eh.k_2;

import hh.d_2;

import qj.b_2;
import qj.i_2;
import qj.o_2;
import qj.s_2;

public interface DeviceEndpoint {

    @o_2("device/{id}")
    Object register(@i_2("Authorization") String authorization,
                    @s_2("id") String id,
                    d_2<? super zc.d_2<k_2>> continuation);

    @b_2("device/{id}")
    Object unregister(@i_2("Authorization") String authorization,
                      @s_2("id") String id,
                      d_2<? super zc.d_2<k_2>> continuation);
}
