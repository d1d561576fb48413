/*
 * Handles tab selection in one of two ways, chosen by index. Index 0 casts the target to the
 * subscription fragment, updates its plan state and calls highlightPlan with null; any other index
 * moves a ViewPager to the selected tab.
 */
package com.prilera.core.component.settings

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
    val target: Any,
    val index: Int
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (index) {
            0 -> {
                (target as SettingsSubscriptionFragment)
                    .apply {
                        updatePlanState()
                        highlightPlan(null)
                    }
            }

            else -> (target as ViewPager).setCurrentItem(tab.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
