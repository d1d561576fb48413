/*
 * Builds this activity's fragment by passing the launching intent's "group" parcelable on to a new
 * FloatingGroupEditorFragment.
 */
package com.prilera.component.groupeditor

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.BaseActivity
import com.prilera.model.XGroup

class FloatingGroupEditorActivity : BaseActivity() {

    companion object

    override fun createFragment(intent: Intent): Fragment {
        // A missing extra yields null, which is still stored under "group" in the arguments.
        val group: XGroup? = intent.getParcelableExtra("group")
        val fragment = FloatingGroupEditorFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("group", group)
        }
        return fragment
    }
}
