/*
 * Keeps its subtitle binding and passes the binding's root view to SpringViewHolder.
 */
package app.listpicker

import app.spring.SpringViewHolder
import app.ui.binding.BaseSubtitleBinding

class HeadingViewHolder(val binding: BaseSubtitleBinding) : SpringViewHolder(binding.root)
