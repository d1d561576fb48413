/*
 * Shows one bound item row for each list of an XGroup inside a container inflated from
 * list_group_editor. setGroup clears the container and then inflates a row for every list, giving
 * each row its own ListGroupEditorItemViewModel.
 */
package io.dralatia.prilera.ui.widget.listgroupeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import app.shared.core.databinding.ListGroupEditorBinding
import app.shared.core.databinding.ListGroupEditorItemBinding
import app.shared.core.ui.widget.listgroup.ListGroupEditorItemViewModel

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XGroup

class ListGroupEditor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

  private lateinit var inflater: LayoutInflater
  private lateinit var binding: ListGroupEditorBinding

  init {
    inflater = LayoutInflater.from(context)
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_group_editor, this, true)
  }

  fun setGroup(group: XGroup) {
    // Clearing first keeps repeated setGroup calls from stacking rows. A group with no lists
    // leaves the container empty.
    binding.container.removeAllViews()
    group.lists.forEach {
      // Attaching to the container adds the row directly. The cast depends on
      // list_group_editor_item producing a ListGroupEditorItemBinding.
      val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.list_group_editor_item, binding.container, true) as ListGroupEditorItemBinding
      itemBinding.setViewModel(ListGroupEditorItemViewModel(it))
    }
  }
}
