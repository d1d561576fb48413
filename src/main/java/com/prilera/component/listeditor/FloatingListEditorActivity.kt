/*
 * Hosts the floating list editor. start launches this activity with an optional list and group as
 * extras, and createFragment copies both into a new editor fragment's arguments.
 */
package com.prilera.component.listeditor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.BaseActivity
import com.prilera.model.XGroup
import com.prilera.model.XList

class FloatingListEditorActivity : BaseActivity() {
    companion object {
        fun start(context: Context, list: XList? = null, group: XGroup? = null) {
            val intent = Intent(context, FloatingListEditorActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("list", list)
            intent.putExtra("group", group)
            context.startActivity(intent)
        }
    }

    override fun createFragment(intent: Intent): Fragment {
        // A missing extra is read as null and is passed on to the fragment as null.
        val list = intent.getParcelableExtra<XList>("list")
        val group = intent.getParcelableExtra<XGroup>("group")
        return FloatingListEditorFragment().apply {
            arguments = Bundle().apply { 
                putParcelable("list", list)
                putParcelable("group", group)
            }
        }
    }
}
