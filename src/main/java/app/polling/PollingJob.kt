package app.polling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> pollingJob(input: Channel<T>, output: Channel<T>): suspend CoroutineScope.() -> Unit = {
    var latest = input.receive()
    val timeoutMillis = 500L
    // Each round waits for either the timeout or a newer value; stops once a round yields false.
    while (select<Boolean> {
            // A value is sent only after 500 ms pass with no newer input. For example, inputs at
            // 0, 200 and 400 ms send only the 400 ms value, at about 900 ms.
            onTimeout(timeoutMillis) {
                output.send(latest)
                latest = input.receive()
                true
            }
            input.onReceive {
                latest = it
                true
            }
        }) {
    }
}
