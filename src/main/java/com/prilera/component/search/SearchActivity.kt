/*
 * Hosts a SearchFragment through BaseActivity and gives search its own enter and exit animations.
 */
package com.prilera.component.search

import app.activity.BaseActivity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.dralatia.prilera.R
import app.search.SearchFragment
import utils.setUpForEdgeToEdge

class SearchActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.search_activity_enter, R.anim.search_activity_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same animation pair is set when the activity opens and again in finish, so opening
        // and closing use one pair.
        overridePendingTransition(R.anim.search_activity_enter, R.anim.search_activity_exit)
    }

    override fun createFragment(intent: Intent): Fragment {
        return SearchFragment()
    }

    override fun setUpWindow() {
        super.setUpWindow()
        // Runs after the base window setup so the zero-padding edge-to-edge layout is applied on
        // top of it.
        binding.root.setUpForEdgeToEdge(padding = 0)
    }

    companion object
}
