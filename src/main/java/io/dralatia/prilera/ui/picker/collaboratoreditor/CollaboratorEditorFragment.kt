/*
 * Shows the collaborators of one item in a three-column grid, with a debounced search box,
 * long-press multi-selection for deletion and an add button that opens a separate screen. The
 * working list arrives in the "selected" argument and is changed in place by deletions and by
 * incoming sticky events. The search query lives in the injected view model and is switch-mapped
 * through CollaboratorSearch, so every query change produces a new list for the adapter. Selection
 * state also lives in the view model and is read by the adapter, toolbar and back handling. After
 * each change the whole list is posted back on the event bus under the "event-id" argument.
 */
package io.dralatia.prilera.ui.picker.collaboratoreditor

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.shared.Feature
import app.core.shared.databinding.CollaboratorEditorFragmentBinding
import app.core.shared.databinding.CollaboratorEditorFragmentItemBinding
import app.core.shared.event.EventsAware
import app.core.shared.ui.FeatureDialog
import app.core.shared.ui.anim.DueInLabeler
import app.core.shared.ui.list.BaseViewHolder
import app.core.shared.ui.list.SubtaskEdgeEffectFactory
import app.core.shared.ui.picker.collaborator.AvatarRequestListener
import app.core.shared.ui.picker.collaborator.CollaboratorsSelectedEvent
import app.core.shared.ui.picker.collaborator.ListCommitCallback
import app.core.shared.ui.widget.avatar.AvatarDrawable
import app.core.shared.user.User
import app.core.shared.util.BackPressHandler
import app.core.shared.util.EmailValidator
import app.core.shared.util.PermissionUtils
import app.core.shared.util.debounce
import app.core.shared.util.textChanges
import app.core.shared.viewmodel.AttachmentSelectionViewModel
import app.core.shared.viewmodel.CollaboratorSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.dralatia.prilera.R
import io.dralatia.prilera.model.RoleType
import io.dralatia.prilera.model.XCollaborator
import java.util.Locale
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CollaboratorEditorFragment : Fragment(), EventsAware, BackPressHandler {
  private lateinit var binding: CollaboratorEditorFragmentBinding
  private lateinit var adapter: CollaboratorAdapter
  /**
   * Working list of collaborators, handed to every new CollaboratorSearch and posted out after
   * deletions and additions.
   */
  private lateinit var selectedCollaborators: MutableList<XCollaborator>
  /**
   * Found once from the arguments; incoming collaborators with this email are left out when
   * merging.
   */
  private lateinit var owner: XCollaborator
  /**
   * When false, the add button is hidden and the grid items get no click or long-click listeners,
   * so nothing can be selected.
   */
  private var editable: Boolean = false
  /**
   * Holds the current switch-mapped search so that re-observing can first detach the previous one.
   */
  private var collaboratorSearch: LiveData<*>? = null

  @Inject lateinit var viewModel: AttachmentSelectionViewModel
  @Inject lateinit var user: User
  @Inject lateinit var events: EventBus

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    selectedCollaborators = requireArguments().getParcelableArrayList<XCollaborator>("selected")!!
    // first throws if the argument list has no collaborator with the OWNER role.
    owner = selectedCollaborators.first { it.role == RoleType.OWNER }
    editable = requireArguments().getBoolean("editable", false)
    binding = DataBindingUtil.inflate(inflater, R.layout.collaborator_editor_fragment, container, false)
    if (editable) {
      binding.add.setOnClickListener { onAddClicked() }
    } else {
      binding.add.visibility = View.GONE
    }
    // Search again whenever the query text changes
    lifecycleScope.launch(Dispatchers.Main) {
      // Text changes are debounced inside this coroutine scope, so only a pause in typing triggers
      // a search.
      binding.text.textChanges().debounce(this)
        .consumeEach { text ->
          if (text.trim().isEmpty() || text.trim().length > 1) {
            binding.loading.indicator.show()
            clearSelection()
            viewModel.query.value = text
          }
        }
    }
    adapter = CollaboratorAdapter()
    binding.collaborators.setHasFixedSize(true)
    binding.collaborators.layoutManager = GridLayoutManager(requireContext(), 3)
    binding.collaborators.adapter = adapter
    binding.collaborators.edgeEffectFactory = SubtaskEdgeEffectFactory()
    // Shows the toolbar shadow only while content can still scroll below the toolbar's offset.
    binding.collaborators.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val offset = recyclerView.computeVerticalScrollOffset()
        // Example: range 1000 and extent 400 give a max of 600; at offset 550 only 50 pixels
        // remain, which is more than a translationY of 0, so the shadow shows.
        val max = max(recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent(), 0)
        binding.toolbarShadow.visibility = when {
          recyclerView.layoutManager!!.childCount > 0 && max - offset > binding.toolbar.translationY -> View.VISIBLE
          else -> View.GONE
        }
      }
    })
    requireActivity().menuInflater.inflate(R.menu.collaborator_editor_menu, binding.toolbarOptions.menu)
    binding.toolbarOptions.setOnMenuItemClickListener {
      when (it.itemId) {
        R.id.action_delete -> {
          val userId = user.id
          // The delete action works on whatever the view model currently has selected.
          val selected = viewModel.selectedSet()
          // Deletion is refused as a whole if the current user is among the selected
          // collaborators.
          if (selected.any { it.id == userId }) {
            Toast.makeText(this.context, R.string.you_cannot_remove_yourself_from_your_own_tasks_and_lists, Toast.LENGTH_LONG).show()
            return@setOnMenuItemClickListener true
          }
          // Removes the selected collaborators from the working list, then rebuilds the search so
          // results reflect the shorter list before the change is posted.
          selectedCollaborators.removeAll(selected)
          viewModel.collaborators.removeObservers(this)
          observeCollaborators()
          clearSelection()
          events.post(CollaboratorsSelectedEvent(requireArguments().getInt("event-id"), selectedCollaborators))
          true
        }
        else                  -> false
      }
    }
    binding.loading.indicator.show()
    return binding.root
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // Matches the request code passed to ensurePermission in onAddClicked; on grant, the add flow
    // runs again, and an empty result array is ignored.
    if (requestCode == 2003) {
      if (!grantResults.isEmpty()) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          onAddClicked()
        } else {
          PermissionUtils.showPermissionDenied(requireContext(), Manifest.permission.READ_CONTACTS)
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Registered only between onStart and onStop, so sticky events posted while stopped are
    // delivered on the next start.
    events.register(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    observeCollaborators()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Restores the avatar on each visible selected item right away, then clears the selection and
   * rebinds after a 180 ms delay.
   */
  fun clearSelection() {
    if (viewModel.isSelecting()) {
      viewModel.selected.value!!.forEach {
        // Looks up holders by the same hashed id that getItemId returns; items scrolled off screen
        // yield null and are skipped.
        val holder = binding.collaborators.findViewHolderForItemId(it.id.hashCode().toLong()) as CollaboratorAdapter.CollaboratorViewHolder?
        holder?.apply { DueInLabeler.setIconDrawable(binding.icon, adapter.avatarCache[adapterPosition]) }
      }
      binding.root.postDelayed({
        viewModel.clear()
        adapter.notifyDataSetChanged()
        DueInLabeler.showNormalToolbar(binding.toolbar)
        updateToolbarCount()
      }, 180)
    }
  }

  private fun observeCollaborators() {
    collaboratorSearch?.removeObservers(viewLifecycleOwner)
    // A fresh CollaboratorSearch is built around the current working list, which is why callers
    // re-observe after replacing or changing that list.
    Transformations.switchMap(viewModel.query, CollaboratorSearch(viewModel, this.selectedCollaborators)).also { collaboratorSearch = it }.observe(
      viewLifecycleOwner,
      object : Observer<List<XCollaborator>> {
        override fun onChanged(collaborators: List<XCollaborator>) {
          val callback = ListCommitCallback(this, collaborators)
          binding.apply {
            // An empty result submits null, which clears the adapter instead of diffing against an
            // empty list.
            adapter.submitList(collaborators.takeIf(List<XCollaborator>::isNotEmpty), callback)
            empty.visibility = if (collaborators.isNotEmpty()) View.GONE else View.VISIBLE
            if (empty.visibility == View.VISIBLE) {
              // With text in the search box the empty state says no match was found; otherwise it
              // shows the general no-collaborators message.
              if (EmailValidator.hasText(text.text)) {
                emptyImage.setImageResource(R.drawable.ic_frown_open_24px)
                emptyText.setText(R.string.no_collaborators_found_search_description)
              } else {
                emptyImage.setImageResource(R.drawable.ic_collaborators_24px)
                emptyText.setText(R.string.no_collaborators_found_description)
              }
            }
            loading.indicator.hide()
          }
        }
      })
  }

  private fun onAddClicked() {
    // Users without the collaborative feature get an explanatory dialog instead of the add screen.
    if (!Feature.COLLABORATIVE_TASKS.isEnabledFor(user)) {
      val hostActivity = activity as AppCompatActivity
      val dialog = FeatureDialog()
      val arguments = Bundle()
      arguments.putInt("res-id", R.drawable.ic_collaborators_24px)
      arguments.putString("title", hostActivity.getString(R.string.collaborators))
      arguments.putString("description", hostActivity.getString(R.string.feature_collaborative_lists_and_tasks_description))
      dialog.arguments = arguments
      dialog.show(hostActivity.supportFragmentManager, "feature_dialog")
      return
    }
    if (editable) {
      // If contacts permission is missing, a request is made and the flow resumes in
      // onRequestPermissionsResult.
      if (!PermissionUtils.ensurePermission(this, 2003, Manifest.permission.READ_CONTACTS)) return
      clearSelection()
      val nav = NavHostFragment.findNavController(this)
      nav.navigate(R.id.action_collaboratorEditorFragment_to_collaboratorEditorAddNewFragment)
    }
  }

  override fun onBackPressed(): Boolean {
    // Back leaves selection mode first; only when nothing is selected is the press passed on.
    return if (viewModel.isSelecting()) {
      clearSelection()
      true
    } else false
  }

  private fun updateToolbarCount() {
    // Outside selection mode the count text is set to null so it shows nothing.
    binding.toolbarCount.text = if (viewModel.isSelecting()) viewModel.selectedCount().toString() else null
  }

  @Subscribe(sticky = true)
  fun onCollaboratorEditorEvent(event: CollaboratorsSelectedEvent) {
    // Only events carrying id 14000 are merged; the sticky copy is removed so it is not delivered
    // again on the next registration.
    if (event.id == 14000) {
      events.removeStickyEvent(event)
      // Despite its name, this holds every incoming collaborator except the owner; removing then
      // re-adding replaces any equal entries instead of duplicating them.
      val removed = event.collaborators.filter { it.email != owner.email }
      selectedCollaborators.removeAll(removed)
      selectedCollaborators.addAll(removed)
      // Sorted by role ordinal first, then by name within each role.
      selectedCollaborators.sortWith(
        compareBy<XCollaborator>(
          { it.role.ordinal },
          { it.name }
        )
      )
      // After sorting, the list is cut to its first 20 entries, so lower-ranked roles are dropped
      // first.
      selectedCollaborators = selectedCollaborators.take(20).toMutableList()
      viewModel.collaborators.removeObservers(this)
      observeCollaborators()
      events.post(CollaboratorsSelectedEvent(requireArguments().getInt("event-id"), selectedCollaborators))
    }
  }

  override fun onStop() {
    super.onStop()
    events.unregister(this)
  }

  inner class CollaboratorAdapter : androidx.recyclerview.widget.ListAdapter<XCollaborator, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    inner class CollaboratorViewHolder(v: View) : BaseViewHolder(v) {
      val binding: CollaboratorEditorFragmentItemBinding = DataBindingUtil.bind<CollaboratorEditorFragmentItemBinding>(v)!!

      init {
        // Plain clicks only toggle items while a selection is already active; a long click is what
        // starts selection mode.
        if (editable) {
          binding.container.setOnClickListener {
            val item = currentList[adapterPosition]
            // The current user can never be toggled, matching the refusal to delete oneself.
            if (item.id == currentUserId || !viewModel.isSelecting()) return@setOnClickListener
            if (!viewModel.isSelected(item)) {
              viewModel.select(item)
              DueInLabeler.checkIcon(binding.icon, true)
            } else {
              viewModel.deselect(item)
              // Deselecting puts back the cached avatar for this position, which exists only if
              // one was stored while binding.
              DueInLabeler.setIconDrawable(binding.icon, avatarCache[adapterPosition])
            }
            // Deselecting the last item ends selection mode and restores the normal toolbar.
            if (viewModel.isSelecting()) {
              updateToolbarCount()
              DueInLabeler.showSelectionToolbar(this@CollaboratorEditorFragment.binding.toolbar)
            } else {
              DueInLabeler.showNormalToolbar(this@CollaboratorEditorFragment.binding.toolbar)
            }
          }
          binding.container.setOnLongClickListener {
            val item = currentList[adapterPosition]
            // Returning false for the current user's item leaves the long click unconsumed.
            if (item.id == currentUserId) {
              return@setOnLongClickListener false
            }
            if (viewModel.isSelecting()) {
              return@setOnLongClickListener true
            }
            viewModel.select(item)
            updateToolbarCount()
            DueInLabeler.showSelectionToolbar(this@CollaboratorEditorFragment.binding.toolbar)
            DueInLabeler.checkIcon(binding.icon, true)
            true
          }
        }
      }
    }

    private val currentUserId = user.id
    private val inflater = LayoutInflater.from(context)
    /**
     * Avatars keyed by adapter position, read back when a selected item's check icon is replaced;
     * a position whose avatar was never cached yields null.
     */
    val avatarCache = SparseArray<Drawable>()

    init {
      // Stable ids let clearSelection find holders with findViewHolderForItemId.
      setHasStableIds(true)
    }

    override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val v = inflater.inflate(R.layout.collaborator_editor_fragment_item, parent, false)
      return CollaboratorViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      holder as CollaboratorViewHolder
      val item = getItem(position)
      // The current user is shown as the lower-cased "me" string instead of their name.
      holder.binding.name.text = if (item.id == currentUserId) getString(R.string.me).lowercase(Locale.getDefault()) else item.name
      holder.binding.role.setText(when (item.role) {
        RoleType.OWNER  -> R.string.role_owner
        RoleType.EDITOR -> R.string.role_editor
        RoleType.VIEWER -> R.string.role_viewer
      })
      when {
        // Selected items show a check icon; any pending image load into the view is cleared first
        // so it cannot overwrite the check.
        viewModel.isSelected(item) -> {
          Glide.with(requireContext()).clear(holder.binding.icon)
          holder.binding.icon.setImageResource(R.drawable.ic_circle_check_extended_24px)
        }
        else                       -> {
          var avatarUrl = item.avatarUrl
          if (avatarUrl != null) {
            // Asks for a larger image: "/s96-c" becomes "/s128-c", a URL ending in "/picture"
            // gains "?type=normal", and "_normal" is stripped; only the first matching rule
            // applies.
            if (avatarUrl.contains("/s96-c", false)) avatarUrl = avatarUrl.replace("/s96-c", "/s128-c")
            else if (avatarUrl.endsWith("/picture", false)) avatarUrl += "?type=normal"
            else if (avatarUrl.contains("_normal", false)) avatarUrl = avatarUrl.replace("_normal", "")
            val listener = AvatarRequestListener(this@CollaboratorAdapter, position)
            Glide
              .with(requireContext())
              .load(avatarUrl)
              .listener(listener)
              .placeholder(R.drawable.ic_user_24px)
              .apply(RequestOptions.circleCropTransform())
              .into(holder.binding.icon)
          } else {
            Glide.with(requireContext()).clear(holder.binding.icon)
            // Without an avatar URL, an initials drawable is built and cached for this position,
            // with a fixed fallback when no initials can be derived.
            AvatarDrawable.Builder(requireContext()).build(EmailValidator.initials(item.name) ?: "Jd", ContextCompat.getColor(requireContext(), R.color.avatar_color))
              .also { avatarCache.put(position, it) }
              .let(holder.binding.icon::setImageDrawable)
          }
        }
      }
    }
  }

  companion object {
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<XCollaborator>() {
      // Items count as the same when their ids match; content changes are found through equality
      // of the whole collaborator.
      override fun areItemsTheSame(o: XCollaborator, n: XCollaborator): Boolean = o.id == n.id
      override fun areContentsTheSame(o: XCollaborator, n: XCollaborator): Boolean = o == n
    }
  }
}
