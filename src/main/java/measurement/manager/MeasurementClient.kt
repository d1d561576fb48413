/*
 * Exposes measurement calls as ListenableFutures. Each of the three working calls starts an async
 * coroutine on AppModule.Default in a freshly built scope. DateChecks.asListenableFuture then
 * adapts that started coroutine into the returned future. The coroutine body is a separate suspend
 * object that captures this client and the call's arguments.
 */
package measurement.manager

import android.net.Uri
import android.view.InputEvent
import concurrent.ListenableFuture
import coroutines.AppModule
import coroutines.BuildersKt
import futures.DateChecks
import requests.AppSourceRequest
import requests.DeletionRequest
import requests.WebSourceRequest
import requests.WebTriggerRequest
import services.ViewFinder
import app.home.SuspendTaskLambda
import app.coroutine.AppCoroutine
import app.coroutine.SuspendTaskRunner

public class MeasurementClient(public val manager: ViewFinder) {

    /**
     * A new scope is built on every call, so the started coroutine is not tied to any scope this
     * client keeps.
     */
    public fun getStatus(): ListenableFuture<*> {
        return DateChecks.asListenableFuture(
            BuildersKt.async(BuildersKt.scopeOf(AppModule.Default), AppCoroutine(this, null, 1))
        )
    }

    /**
     * The source Uri and the nullable input event are captured into the coroutine body, so a null
     * event is passed along rather than rejected here.
     */
    public fun registerSource(attributionSource: Uri, inputEvent: InputEvent?):
        ListenableFuture<*> {
        return DateChecks.asListenableFuture(
            BuildersKt.async(
                BuildersKt.scopeOf(AppModule.Default),
                SuspendTaskLambda(this, attributionSource, inputEvent, null, 10)
            )
        )
    }

    /**
     * The trigger Uri is captured with this client in a SuspendTaskRunner, and the runner then
     * serves as the async body.
     */
    public fun registerTrigger(trigger: Uri): ListenableFuture<*> {
        return DateChecks.asListenableFuture(
            BuildersKt.async(BuildersKt.scopeOf(AppModule.Default), SuspendTaskRunner(6, null, this, trigger))
        )
    }

    public fun registerWebSource(
        request: WebSourceRequest
    ): ListenableFuture<*> {
        throw NullPointerException()
    }

    public fun registerWebTrigger(
        request: WebTriggerRequest
    ): ListenableFuture<*> {
        throw NullPointerException()
    }

    public fun deleteData(
        request: DeletionRequest
    ): ListenableFuture<*> {
        throw NullPointerException()
    }

    public fun registerAppSource(
        request: AppSourceRequest
    ): ListenableFuture<*> {
        throw NullPointerException()
    }
}
