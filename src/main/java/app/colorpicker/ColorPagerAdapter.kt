/*
 * Feeds a ViewPager with ColorPageFragment pages, nine colors each, held in the picker fragment's
 * child fragment manager. instantiateItem, destroyItem and setPrimaryItem all add work to one
 * shared FragmentTransaction, which finishUpdate commits and then clears. Pages are tagged by
 * pager id and position, so a detached page is found and reattached rather than rebuilt. Only the
 * primary page may reach RESUMED; the others are capped at STARTED with their menus hidden.
 */
package app.colorpicker

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import app.datetime.ColorUtils
import com.prilera.R
import com.prilera.core.ui.picker.colorpicker.ColorPickerFragment

class ColorPagerAdapter(private val fragment: ColorPickerFragment) : PagerAdapter() {
    private val fragmentManager = fragment.childFragmentManager
    private val behavior = 1
    private val colors = fragment.resources.getStringArray(R.array.color_picker_colors)
    var initialPosition = 0

    private var currentTransaction: FragmentTransaction? = null
    private var currentPrimary: Fragment? = null
    private var finishing = false

    init {
        ColorUtils.defaultListColor
        // Each page shows nine colors; start on the page holding the selected one
        fragment.selectedColor?.also { color ->
            for (i in colors.indices) {
                // Takes the first match: a selected color at index 20 gives page 20 / 9 = 2; with
                // no match or no selection the pager starts on page 0.
                if (colors[i] == color) {
                    initialPosition = i / 9
                    break
                }
            }
        }
    }

    override fun getCount(): Int {
        // Integer division drops a partial page: 30 colors give 3 pages, and the last 3 colors are
        // never shown.
        return colors.size / 9
    }

    override fun startUpdate(pager: ViewGroup) {
        // The pager id is both the container for added pages and part of every page's tag.
        if (pager.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun instantiateItem(pager: ViewGroup, position: Int): Any {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }

        val name = makeFragmentName(pager.id, position.toLong())
        var page = fragmentManager.findFragmentByTag(name)
        if (page != null) {
            // A page detached by destroyItem stays in the fragment manager, so attaching it brings
            // back its view.
            currentTransaction!!.attach(page)
        } else {
            val eventId = fragment.eventId
            val selectedColor = fragment.selectedColor
            page = ColorPageFragment.newInstance(eventId, position, colors, selectedColor)
            currentTransaction!!.add(pager.id, page, name)
        }

        return if (page !== currentPrimary) {
            page.setMenuVisibility(false)
            if (behavior == 1) {
                currentTransaction!!.setMaxLifecycle(page, Lifecycle.State.STARTED)
            } else {
                page.userVisibleHint = false
            }
            page
        } else {
            page
        }
    }

    override fun destroyItem(pager: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        // Detaching keeps the page for reuse under its tag; clearing currentPrimary lets
        // setPrimaryItem raise the next page.
        currentTransaction!!.detach(fragment)
        if (fragment === currentPrimary) {
            currentPrimary = null
        }
    }

    override fun setPrimaryItem(pager: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (fragment === currentPrimary) {
            return
        }
        if (currentPrimary != null) {
            currentPrimary!!.setMenuVisibility(false)
            if (behavior == 1) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction()
                }
                // The old primary drops to STARTED in the same transaction that raises the new one
                // to RESUMED.
                currentTransaction!!.setMaxLifecycle(currentPrimary!!, Lifecycle.State.STARTED)
            } else {
                currentPrimary!!.userVisibleHint = false
            }
        }
        fragment.setMenuVisibility(true)
        if (behavior == 1) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction()
            }
            currentTransaction!!.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        } else {
            fragment.userVisibleHint = true
        }
        currentPrimary = fragment
    }

    override fun finishUpdate(pager: ViewGroup) {
        if (currentTransaction != null) {
            if (!finishing) {
                try {
                    finishing = true
                    // Runs the batched work at once, skipping the saved-state check; finishing
                    // stops a nested call from committing the same transaction again.
                    currentTransaction!!.commitNowAllowingStateLoss()
                } finally {
                    finishing = false
                }
            }
            currentTransaction = null
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Compares by identity with the page's current view, which is null while the page is
        // detached.
        return (obj as Fragment).view === view
    }

    private fun makeFragmentName(viewId: Int, index: Long): String {
        return "android:switcher:$viewId:$index"
    }
}
