package app.worker;

import android.content.Context;

import com.prilera.core.worker.DeviceWorker;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.util2.z_2;

public final class DeviceScheduler {
    public static void enqueue(Context context, String deviceId, DeviceAction code) {
        Object defaultRequest = w1.f_2.b;
        LinkedHashSet triggers = new LinkedHashSet<>();
        w1.f_2 networkRequest = new w1.f_2(null);
        Set triggerSet = I8.j.s0(triggers);
        m1.d_2 constrains = new m1.d_2(networkRequest, 2, false, false, false, false, -1L, -1L, triggerSet);
        LinkedHashMap values = new LinkedHashMap<>();
        values.put("device-id", deviceId);
        // The action is stored as its toString text, so whoever reads it must parse that same
        // form.
        values.put("action", code.toString());
        m1.i_2 input = new m1.i_2(values);
        C1.a_2.t(input);
        z_2 workManager = n1.q_2.F(context);
        B1.g_2 helper = new B1.g_2(DeviceWorker.class);
        v1.o_2 workRequest = (v1.o_2) helper.c;
        workRequest.j = constrains;
        // The input must be set before b() builds the request.
        workRequest.e = input;
        TimeUnit timeUnit = TimeUnit.MINUTES;
        helper.h(2L);
        // Every device id shares the name "device-worker", so a new call meets earlier pending
        // work under that name.
        workManager.d("device-worker", 1, helper.b());
    }
}
