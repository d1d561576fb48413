/*
 * Declares three account calls: sign-in, whose continuation yields a user object; a delete
 * request; and a delete on user/{code}, which takes a code tagged with the route's placeholder
 * name. Each call takes an Authorization value first.
 */
package com.prilera.api.prilera.endpoint;

import com.prilera.model.XUser;

import eh.k_2;

import hh.d_2;

import qj.b_2;
import qj.i_2;
import qj.o_2;
import qj.s_2;

public interface UserEndpoint {

    @o_2("user/sign-in")
    Object signIn(@i_2("Authorization") String authorization,
                  d_2<? super zc.d_2<XUser>> continuation);

    @o_2("user/request-delete")
    Object requestDelete(@i_2("Authorization") String authorization,
                         d_2<? super zc.d_2<k_2>> continuation);

    @b_2("user/{code}")
    Object delete(@i_2("Authorization") String authorization,
                  @s_2("code") String code,
                  d_2<? super zc.d_2<k_2>> continuation);
}
