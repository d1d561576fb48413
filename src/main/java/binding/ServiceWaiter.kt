/*
 * A ServiceConnection that callers can block on. The latch opens when the service connects,
 * storing its binder, or on a null binding, which leaves binder null.
 */
package binding

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

class ServiceWaiter : ServiceConnection {
    // Released once the service connects or reports a null binding.
    val connectedLatch: CountDownLatch = CountDownLatch(1)
    var binder: IBinder? = null

    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }

    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        binder = serviceBinder
        connectedLatch.countDown()
    }


    /**
     * Disconnecting leaves both binder and the latch unchanged.
     */
    override fun onServiceDisconnected(name: ComponentName) {
    }

}
