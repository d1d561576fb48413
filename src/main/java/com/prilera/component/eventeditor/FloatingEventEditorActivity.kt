/*
 * Opens an editor for one event: start puts the event and an optional theme name into the intent,
 * and createFragment copies the event into the fragment's arguments. onDestroy clears the task and
 * event flows in currentState.
 */
package com.prilera.component.eventeditor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.BaseActivity
import com.prilera.model.XEvent
import com.prilera.model.type.ThemeType

class FloatingEventEditorActivity : BaseActivity() {

  companion object {

    fun start (context: Context, event: XEvent, theme: ThemeType?) {
      val intent: Intent = Intent(context, FloatingEventEditorActivity::class.java)
      // Android requires NEW_TASK when the context is not an Activity, such as an application
      // context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.putExtra("event", event)
      val it = theme
      intent.putExtra("theme", it?.name)
      context.startActivity(intent)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    currentState.taskFlow.value = null
    currentState.eventFlow.value = null
    currentState.eventFlow.value = null
  }

  override fun createFragment(intent: Intent): Fragment {
    // The !! throws if the intent has no event extra, which is why launches go through start.
    val event = intent.getParcelableExtra<XEvent>("event")!!
    val fragment = FloatingEventEditorFragment()
    val bundle = Bundle()
    bundle.putParcelable("event", event)
    fragment.arguments = bundle
    return fragment
  }
}
