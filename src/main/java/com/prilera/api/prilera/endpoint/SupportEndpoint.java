/*
 * Declares two calls, one taking a feedback object for the support/feedback route and one taking a
 * bug object for the support/bug route. Each also takes an Authorization value first and a
 * trailing continuation.
 */
package com.prilera.api.prilera.endpoint;

import com.prilera.model.XBug;
import com.prilera.model.XFeedback;

import eh.k_2;

import hh.d_2;

import qj.a_2;
import qj.i_2;
import qj.o_2;

public interface SupportEndpoint {

    @o_2("support/feedback")
    Object sendFeedback(@i_2("Authorization") String authorization,
                        @a_2 XFeedback feedback,
                        d_2<? super zc.d_2<k_2>> continuation);

    @o_2("support/bug")
    Object reportBug(@i_2("Authorization") String authorization,
                     @a_2 XBug bug,
                     d_2<? super zc.d_2<k_2>> continuation);
}
