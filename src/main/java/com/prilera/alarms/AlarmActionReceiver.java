/*
 * Receives an alarm broadcast and passes the alarm on to AlarmActionWorker as a single WorkManager
 * request. The alarm JSON is read from the "alarm" extra. The request's input data holds three
 * values: the intent action, the alarm JSON and the upcoming flag.
 */
package com.prilera.alarms;

import alarmsupport.AlarmActionReceiverCompanion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilera.model.XAlarm;
import com.prilera.worker.AlarmActionWorker;

import i2.t;
import i2.z_2;

import j2.c0_2;

import java.util.Collections;

import kg.c_2;

import qg.g_2;

import rd.h_2;

import zh.b_2;
import zh.n_2;

public final class AlarmActionReceiver extends BroadcastReceiver {

    public static final AlarmActionReceiverCompanion Companion = new AlarmActionReceiverCompanion();
    public static final n_2 json = me.a_2.a(z0.a_2.F);

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        h_2.n(context, "context");
        h_2.n(intent, "intent");
        var pairs = new g_2[3];
        var alarmJson = intent.getStringExtra("alarm");
        h_2.k(alarmJson);
        b_2 receiverJson = json;
        receiverJson.getClass();
        var alarmCompanion = XAlarm.Companion;
        // The alarm is decoded with the class's json instance and encoded again below with b_2.d.
        // The string the worker receives comes from that second encoding, not from the raw extra.
        var alarm = (XAlarm) receiverJson.a(alarmCompanion.serializer(), alarmJson);
        // An intent without this extra is treated as a regular, not upcoming, alarm.
        var isUpcomingAlarm = intent.getBooleanExtra("is-upcoming-alarm", false);
        AlarmActionWorker.Companion.getClass();
        var action = intent.getAction();
        h_2.k(action);
        // Input data handed to the worker
        pairs[0] = new g_2("action", action);
        var defaultJson = b_2.d;
        defaultJson.getClass();
        pairs[1] = new g_2("alarm", defaultJson.b(alarmCompanion.serializer(), alarm));
        pairs[2] = new g_2("is-upcoming-alarm", (Boolean) isUpcomingAlarm);
        var dataBuilder = new c_2(1);
        // The loop copies each of the three pairs into the builder before the data object is built
        // from it.
        for (var i = 0; i < 3; i++) {
            var pair = pairs[i];
            dataBuilder.c(pair.b, (String) pair.a);
        }
        var data = new i2.h_2(dataBuilder.a);
        i2.h_2.c(data);
        var workManager = c0_2.G(context);
        z_2 request = new t(AlarmActionWorker.class);
        request.c.e = data;
        // The list holds exactly one request, built after the input data is attached.
        workManager.E(Collections.singletonList(request.a()));
    }
}
