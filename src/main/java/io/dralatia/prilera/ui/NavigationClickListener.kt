/*
 * Maps a navigation click, chosen by the kind set at construction, onto ListFragment actions. Kind
 * 0 opens SearchFragment in main_search on the back stack, kinds 1 to 4 call the fragment's
 * navigate methods, and kind 5 starts NewListActivity and vibrates.
 */
package io.dralatia.prilera.ui

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.shared.core.screens.SearchFragment
import io.dralatia.prilera.R

class NavigationClickListener(private val kind: Int, private val owner: ListFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        owner.binding.appBar.d(true, true, true)
        // This cast throws if the fragment is not attached to an AppCompatActivity.
        val activity = owner.activity as AppCompatActivity
        val search = SearchFragment()
        val transaction = activity.supportFragmentManager.beginTransaction().apply {
          setCustomAnimations(
            R.anim.slide_up_fade_in,
            R.anim.slide_down_fade_out,
            R.anim.slide_up_fade_in,
            R.anim.slide_down_fade_out
          )
          // Both the tag and the back-stack name are "search", so Back pops the search screen with
          // the slide-down animation.
          replace(R.id.main_search, search, "search")
          addToBackStack("search")
        }
        transaction.commit()
      }
      1 -> {
        owner.navigateToTasks()
      }
      2 -> {
        owner.navigateToMyDay()
      }
      3 -> {
        owner.navigateToCalendar()
      }
      4 -> {
        owner.navigateToStats()
      }
      5 -> {
        owner.startActivity(Intent(owner.context, NewListActivity::class.java))
        owner.vibrate()
      }
    }
  }
}
