/*
 * Startup screen that applies the theme from ThemeHelper, shows its inflated layout and then runs
 * a BootstrapTask, built with this activity, through withContext on n0_2.c inside a coroutine
 * bound to the activity's lifecycle. It also acts as a Dagger injection host and fades in and out.
 */
package com.prilera.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import bootstrap.BootstrapTask
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import helpers.ActivityHelper
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.BootstrapActivityBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mh.n0_2
import utils.ThemeHelper
import javax.inject.Inject

class BootstrapActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

    override fun finish() {
        super.finish()
        // Runs after super.finish so that the fade pair replaces the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate, or the views created during creation would
        // not use it.
        setTheme(ThemeHelper.getThemeResId())
        super.onCreate(savedInstanceState)
        window.setWindowAnimations(R.style.Theme_Prilera_Animation_FadeInOut)

        val binding = BootstrapActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        ActivityHelper.configure(this)

        // lifecycleScope cancels this coroutine when the activity is destroyed, so the task cannot
        // outlive it.
        lifecycleScope.launch {
            withContext(n0_2.c, BootstrapTask(this@BootstrapActivity, null))
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingInjector
    }

    companion object
}
