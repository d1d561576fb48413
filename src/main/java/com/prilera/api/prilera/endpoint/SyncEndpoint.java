/*
 * Declares one call on the sync route that takes an Authorization value and a sync request; its
 * continuation is typed to yield a sync model object.
 */
package com.prilera.api.prilera.endpoint;

import com.prilera.model.XSync;
import com.prilera.model.XSyncRequest;

import hh.d_2;

import qj.a_2;
import qj.i_2;
import qj.o_2;

public interface SyncEndpoint {

    @o_2("sync")
    Object sync(@i_2("Authorization") String authorization,
                @a_2 XSyncRequest request,
                d_2<? super zc.d_2<XSync>> continuation);
}
