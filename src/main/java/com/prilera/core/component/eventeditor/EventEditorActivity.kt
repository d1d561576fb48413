/*
 * Hosts the event editor: it reads the XEvent from the "event" intent extra and passes it under
 * the same key to a new EventEditorFragment, and on destroy it clears the task and list sources of
 * currentState.
 */
package com.prilera.core.component.eventeditor

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.prilera.model.XEvent
import host.FragmentHostActivity
import logging.Logger

class EventEditorActivity : FragmentHostActivity() {
    override fun onDestroy() {
        super.onDestroy()
        currentState.taskSource.value = null
        currentState.listSource.value = null
        currentState.listSource.value = null
    }

    override fun createFragment(intent: Intent): Fragment {
        // Above TIRAMISU the typed lookup is tried first; if it throws NullPointerException, that
        // is logged and the untyped lookup is used.
        val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                intent.getParcelableExtra("event", XEvent::class.java)
            } catch (e: NullPointerException) {
                val logger = Logger.tree
                logger.prepare()
                logger.e(e, "Error extracting parcelable")
                intent.getParcelableExtra<Parcelable>("event")
            }
        } else {
            intent.getParcelableExtra<Parcelable>("event")
        }
        // A missing extra throws here.
        val event = parcelableExtra!! as XEvent
        return EventEditorFragment().apply {
            arguments = Bundle().apply {
                putParcelable("event", event)
            }
        }
    }

    companion object
}
