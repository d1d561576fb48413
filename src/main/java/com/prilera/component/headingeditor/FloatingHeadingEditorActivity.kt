/*
 * Opens a floating editor for an optional heading and list. start packs both into Intent extras,
 * and createFragment reads them back and hands them to a new FloatingHeadingEditorFragment as its
 * arguments.
 */
package com.prilera.component.headingeditor

import app.activity.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prilera.model.XHeading
import com.prilera.model.XList

class FloatingHeadingEditorActivity : BaseActivity() {

    companion object {

        /**
         * Both arguments default to null, so callers can open the editor with a heading, a list,
         * either one, or neither.
         */
        fun start(context: Context, heading: XHeading? = null, list: XList? = null) {
            val intent = Intent(context, FloatingHeadingEditorActivity::class.java)
            intent.putExtra("heading", heading)
            intent.putExtra("list", list)
            context.startActivity(intent)
        }
    }

    override fun createFragment(intent: Intent): Fragment {
        // These keys must match the ones written in start. A missing extra reads back as null.
        val heading: XHeading? = intent.getParcelableExtra("heading")
        val list: XList? = intent.getParcelableExtra("list")

        val fragment = FloatingHeadingEditorFragment()
        val bundle = Bundle()
        bundle.putParcelable("heading", heading)
        bundle.putParcelable("list", list)
        fragment.arguments = bundle
        return fragment
    }
}
