/*
 * Holds a title row for the search list, with no click handling.
 */
package app.search

import app.ui.binding.TitleBinding
import app.spring.SpringViewHolder

class ItemViewHolder(
    val binding: TitleBinding,
) : SpringViewHolder(binding.root)
