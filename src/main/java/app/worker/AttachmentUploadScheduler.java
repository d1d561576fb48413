package app.worker;

import android.content.Context;

import com.prilera.core.worker.AttachmentUploaderWorker;

import java.util.LinkedHashSet;
import java.util.Set;

import app.util2.z_2;

public final class AttachmentUploadScheduler {
    public static void enqueue(Context context) {
        Object defaultRequest = w1.f_2.b;
        LinkedHashSet triggers = new LinkedHashSet<>();
        w1.f_2 networkRequest = new w1.f_2(null);
        Set triggerSet = I8.j.s0(triggers);
        // The trigger set is empty, and the constraints must be attached before b() builds the
        // request.
        m1.d_2 constraints = new m1.d_2(networkRequest, 2, false, false, true, false, -1L, -1L, triggerSet);
        z_2 workManager = n1.q_2.F(context);
        B1.g_2 helper = new B1.g_2(AttachmentUploaderWorker.class);
        v1.o_2 workRequest = (v1.o_2) helper.c;
        workRequest.j = constraints;
        // Enqueued under a fixed unique name, so repeated calls all target the same work.
        workManager.d("attachment-uploader-worker", 4, helper.b());
    }
}
