package app.dashboard

import app.selection.BaseItemHolder
import app.viewbinding.ListHeaderBinding

/**
 * A dashboard section header row. The adapter sets its secondary view's visibility on bind.
 */
class HeaderViewHolder(val adapter: DashboardAdapter, val binding: ListHeaderBinding) : BaseItemHolder(binding.root)
