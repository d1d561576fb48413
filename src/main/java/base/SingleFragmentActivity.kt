package base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.session.SessionState
import app.ui.binding.FragmentHolder
import app.wrapper.TaggedWrapper
import com.prilera.R
import injection.HasDispatchingInjector
import javax.inject.Inject
import events.NavigateBackEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * An activity that shows one fragment, made by [createFragment] from the launching intent, in a
 * container that fills the window. The app injects its session state and event bus, and the
 * fragment is injected through it.
 */
abstract class SingleFragmentActivity : AppCompatActivity(), HasDispatchingInjector {
    @Inject
    override lateinit var dispatchingInjector: TaggedWrapper

    @Inject
    lateinit var currentState: SessionState

    @Inject
    lateinit var events: EventBus

    @JvmField
    protected val fragmentHolder: Lazy<FragmentHolder> = lazy {
        FragmentHolder(FragmentContainerView(this).apply { id = R.id.single_fragment_container })
    }

    abstract fun createFragment(intent: Intent): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = fragmentHolder.value.container
        setContentView(container)
        // After a recreation the fragment manager restores the fragment into the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, createFragment(intent))
                .commitNow()
        }
        onContentReady()
    }

    /**
     * Called once the container is shown and holds the fragment.
     */
    open fun onContentReady() {}

    override fun onStart() {
        super.onStart()
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    /** The fragment posts this when it is done: the screen goes back. */
    @Subscribe
    fun onEvent(event: NavigateBackEvent) {
        finish()
    }
}
