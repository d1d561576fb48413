/*
 * Shows the attachments of one XInstance in a three-column grid that can be searched, opened,
 * multi-selected, downloaded, shared and deleted. Typed search text is debounced into
 * viewModel.query, and switchMap turns each query into a viewModel.search call whose results feed
 * the ListAdapter and the progress and empty views. Selection state lives in the view model: row
 * taps and long presses change it, and clearSelection and updateOptionsToolbar keep the row icons
 * and the options toolbar in step with it. Download and share enqueue DownloadManager requests
 * after a storage permission check. A receiver registered from onAttach to onDetach opens a share
 * chooser when the shared file finishes downloading.
 */
package io.dralatia.prilera.ui.picker.attachmenteditor

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.databinding.FragmentAttachmentEditorBinding
import app.shared.core.databinding.ItemAttachmentEditorBinding
import app.shared.core.data.ResultStatus
import app.shared.core.events.EventsAware
import app.shared.core.ui.anim.DotInterpolators
import app.shared.core.ui.anim.DueInLabeler
import app.shared.core.ui.recycler.BaseViewHolder
import app.shared.core.ui.recycler.SubtaskEdgeEffectFactory
import app.shared.core.util.BackPressHandler
import app.shared.core.util.EmailValidator
import app.shared.core.util.ErrorDialogs
import app.shared.core.util.PermissionUtils
import app.shared.core.util.debounce
import app.shared.core.util.textChanges
import app.shared.core.viewmodel.AttachmentEditorViewModel
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XAttachment
import io.dralatia.prilera.model.XInstance
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Back presses are consumed only to leave selection mode; otherwise returning false lets the host
 * handle them.
 */
class AttachmentEditorFragment : Fragment(), EventsAware, BackPressHandler {

    /**
     * Read from the "instance" argument in onCreateView; the non-null assertion there makes that
     * argument a precondition.
     */
    private lateinit var selectedInstance: XInstance

    private lateinit var binding: FragmentAttachmentEditorBinding
    private lateinit var viewModel: AttachmentEditorViewModel
    private lateinit var adapter: AttachmentAdapter

    /**
     * Id of the DownloadManager job started by shareAttachment, or -1 when no share is waiting.
     * The receiver matches completed downloads against it.
     */
    private var downloadId = -1L
    /**
     * Registered against the context in onAttach and unregistered in onDetach, so completion
     * broadcasts are only seen while the fragment is attached.
     */
    private val downloadReceiver = AttachmentDownloadReceiver()

    // The attachment of the last download or share, kept for rerunning it once permission is granted.
    private var pendingAttachment: XAttachment? = null

    @Inject
    lateinit var eventBus: h0.c.a.c

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDetach() {
        super.onDetach()
        requireContext().unregisterReceiver(downloadReceiver)
    }

    override fun onBackPressed(): Boolean {
        if (viewModel.hasSelection()) {
            clearSelection()
            return true
        }
        return false
    }

    /**
     * Runs in two phases. First, the icons of visible selected rows are animated back to their
     * type icons. Then, 180 ms later, the selection is cleared, every row is rebound, and the
     * toolbars are reset. The delay lets the icon animations start before notifyDataSetChanged
     * rebinds the rows and sets their icons directly.
     */
    private fun clearSelection() {
        if (viewModel.hasSelection()) {
            // restore the type icon of every selected item
            val items = viewModel.selection.value!!
            items.forEach { attachment ->
                binding.attachments.findViewHolderForItemId(attachment.id.hashCode().toLong())?.let {
                    val holder = (it as AttachmentAdapter.AttachmentViewHolder)
                    val icon = holder.binding.icon
                    DueInLabeler.animateIcon(icon, attachmentIconRes(attachment))
                }
            }
            binding.root.postDelayed({
                viewModel.deselectAll()
                adapter.notifyDataSetChanged()
                DueInLabeler.hide(binding.toolbar)
                updateOptionsToolbar()
            }, 180)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // viewModel is only assigned in onViewCreated, so the listeners set up in this method must
        // not reach it before that point.
        selectedInstance = requireArguments().getParcelable("instance")!!

        binding = DataBindingUtil.inflate<FragmentAttachmentEditorBinding>(inflater,
                R.layout.attachment_editor_fragment,
                container,
                false).apply {
            add.setOnClickListener {
                findNavController().navigate(R.id.action_attachmentEditorFragment_to_attachmentEditorChooserFragment,
                        Bundle().apply {
                            putParcelable("instance", selectedInstance)
                            putInt("event-id", 13000)
                        })
            }

            // The coroutine lives in the view lifecycle scope, so collecting text changes stops
            // when the view is destroyed. Every debounced change ends any selection first.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                text.textChanges().debounce(this).consumeEach {
                    clearSelection()
                    val query = it.toString()
                    // A query whose trimmed length is exactly one is ignored. For example, " a "
                    // trims to "a" and is dropped, while "" and "ab" are passed on. The untrimmed
                    // text is what gets stored.
                    if (query.trim().isEmpty() || query.trim().length > 1) {
                        viewModel.query.value = query
                    }
                }
            }
        }

        adapter = AttachmentAdapter()
        binding.attachments.setHasFixedSize(true)
        binding.attachments.layoutManager = GridLayoutManager(context, 3)
        binding.attachments.adapter = adapter
        binding.attachments.edgeEffectFactory = SubtaskEdgeEffectFactory()
        // The shadow shows while the list can still scroll further than the toolbar is translated.
        // For example, a range of 2000, an extent of 800 and an offset of 1000 give h = 1200 and
        // 200 left to scroll. With translationY 0, 200 > 0, so the shadow is VISIBLE. max keeps h
        // from going negative when the content is shorter than the view.
        binding.attachments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val scrollY = recyclerView.computeVerticalScrollOffset()
                val h = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
                binding.toolbarShadow.visibility =
                        if (recyclerView.layoutManager!!.itemCount > 0 && (max(h, 0) - scrollY) > binding.toolbar.translationY)
                            View.VISIBLE
                        else
                            View.GONE
            }
        })

        requireActivity().menuInflater.inflate(R.menu.attachment_editor_menu, binding.toolbarOptions.menu)
        binding.toolbarOptions.setOnMenuItemClickListener {
            when (it.itemId) {
                // Opening, downloading and sharing all act on a single item and end selection
                // mode. Delete instead leaves the selection in place until its dialog is
                // confirmed.
                R.id.action_show -> {
                    openAttachment(viewModel.selectedItems().first())
                    clearSelection()
                    true
                }
                R.id.action_download -> {
                    downloadAttachment()
                    clearSelection()
                    true
                }
                R.id.action_share -> {
                    shareAttachment()
                    clearSelection()
                    true
                }
                R.id.action_delete -> {
                    deleteAttachments(viewModel.selectedItems())
                    true
                }
                else -> false
            }
        }

        return binding.root
    }

    /**
     * Each request code reruns the matching action once the first permission is granted. By this
     * time the menu handler has already cleared the selection, so the rerun falls back to
     * pendingAttachment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DOWNLOAD -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadAttachment()
                    } else {
                        PermissionUtils.notifyDenied(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                }
            }
            REQUEST_CODE_WRITE_EXTERNAL_STORAGE_SHARE -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        shareAttachment()
                    } else {
                        PermissionUtils.notifyDenied(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                }
            }
        }
    }

    /**
     * The attachment comes from the selection or else from pendingAttachment. With neither, the
     * method returns without doing anything. Resetting downloadId means a share download still in
     * flight will no longer open the chooser. When PermissionUtils.check does not return true, no
     * request is enqueued here, and onRequestPermissionsResult repeats this call later.
     */
    private fun downloadAttachment() {

        val attachment = viewModel.selectedItems().firstOrNull() ?: pendingAttachment ?: return
        pendingAttachment = attachment
        downloadId = -1L

        if (PermissionUtils.check(this,
                        REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DOWNLOAD,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(context, R.string.downloading_3dot, Toast.LENGTH_LONG).show()

            // The file is saved under the attachment name in the public Downloads directory. The
            // notification stays visible after completion, and the returned job id is not kept, so
            // the receiver ignores this download.
            val request = DownloadManager.Request(Uri.parse(attachment.downloadUrl))

            request.setMimeType(attachment.contentType)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    attachment.name)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.allowScanningByMediaScanner()

            val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
        }
    }

    /**
     * Follows the same attachment and permission path as downloadAttachment. The difference is
     * that the enqueue id is kept in downloadId, so AttachmentDownloadReceiver can recognise when
     * this download completes and hand the file to a share chooser.
     */
    private fun shareAttachment() {

        val attachment = viewModel.selectedItems().firstOrNull() ?: pendingAttachment ?: return
        pendingAttachment = attachment
        downloadId = -1L

        if (PermissionUtils.check(this,
                        REQUEST_CODE_WRITE_EXTERNAL_STORAGE_SHARE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(context, R.string.sharing_3dot, Toast.LENGTH_LONG).show()

            val request = DownloadManager.Request(Uri.parse(attachment.downloadUrl))

            request.setMimeType(attachment.contentType)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    attachment.name)
            // With this visibility the notification appears only once the download completes, not
            // while it is running.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)

            val manager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadId = manager.enqueue(request)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel = ViewModelProvider(this, viewModelFactory)
                .get(AttachmentEditorViewModel::class.java)

        // switchMap runs a new search for selectedInstance each time query changes. The observer
        // is tied to viewLifecycleOwner, so results are only delivered while the view exists.
        Transformations.switchMap(viewModel.query) {

            viewModel.search(selectedInstance, it)

        }.observe(viewLifecycleOwner, Observer { response ->

            if (response.status != ResultStatus.ERROR) {

                if (response.status == ResultStatus.LOADING) binding.progress.indicator.show() else binding.progress.indicator.hide()

                // An empty result list is turned into null, so submitList clears the adapter. Once
                // the diff is committed, the callback refreshes the toolbar count and the
                // available actions.
                val attachments = response.data?.items?.run { if (isEmpty()) null else this }
                adapter.submitList(attachments) { updateOptionsToolbar() }

                // The empty view appears only when there are no items and the result is not still
                // loading. Its icon and text depend on whether search text is present: a search
                // with no matches versus an instance with no attachments.
                binding.empty.visibility =
                        if (!attachments.isNullOrEmpty() || response.status == ResultStatus.LOADING)
                            View.GONE
                        else
                            View.VISIBLE

                if (binding.empty.visibility == View.VISIBLE) {
                    if (!EmailValidator.isEmpty(binding.text.text)) {
                        binding.emptyIcon.setImageResource(R.drawable.ic_frown_open_24px)
                        binding.emptyDescription.setText(R.string.no_attachments_found_search_description)
                    } else {
                        binding.emptyIcon.setImageResource(R.drawable.ic_attach_file_24px)
                        binding.emptyDescription.setText(R.string.no_attachments_found_description)
                    }
                }

            } else {

                binding.progress.indicator.hide()
                // The non-null assertion assumes every ERROR result carries an error.
                ErrorDialogs.show(requireContext(), response.error!!)
            }
        })
    }

    /**
     * The dialog text is singular for one attachment and plural otherwise. Cancelling just closes
     * the dialog and keeps the selection. Confirming passes the whole set to viewModel.delete and
     * then leaves selection mode.
     */
    private fun deleteAttachments(attachments: Set<XAttachment>) {
        AlertDialog.Builder(requireContext()).apply {

            setMessage(if (attachments.size == 1)
                R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_selected_attachment
            else
                R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_selected_attachments)

            setNegativeButton(R.string.dont_delete) { dialog, _ ->
                dialog.dismiss()
            }

            setPositiveButton(R.string.delete) { _, _ ->
                viewModel.delete(attachments)
                clearSelection()
            }

            show()
        }
    }

    /**
     * The count label is cleared when nothing is selected. The visibility of action_show stands
     * for the current menu state: only when that state must change does the toolbar fade out over
     * 150 ms, swap the show, download and share items, and fade back in. For example, selecting a
     * second item gives a count of 2 and singleSelection false, which hides those three actions
     * while delete stays visible.
     */
    private fun updateOptionsToolbar() {
        binding.toolbarCount.text = if (viewModel.hasSelection()) viewModel.selectedCount().toString() else null

        // single-item actions are only offered while fewer than two attachments are selected
        val singleSelection = viewModel.selectedCount() < 2
        val optionsToolbarMenu = binding.toolbarOptions.menu
        if (singleSelection != optionsToolbarMenu.findItem(R.id.action_show).isVisible) {
            binding.toolbarOptions
                    .animate()
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            optionsToolbarMenu.findItem(R.id.action_show).isVisible = singleSelection
                            optionsToolbarMenu.findItem(R.id.action_download).isVisible = singleSelection
                            optionsToolbarMenu.findItem(R.id.action_share).isVisible = singleSelection
                            // The listener is removed before fading back in, so the end of the
                            // fade-in does not rerun this swap.
                            binding.toolbarOptions.animate().setListener(null)
                                    .setInterpolator(DotInterpolators.standard)
                                    .setDuration(150)
                                    .alpha(1f)
                                    .start()
                        }
                    })
                    .setInterpolator(DotInterpolators.standard)
                    .setDuration(150)
                    .alpha(0f)
                    .start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The remote download URL is opened directly with its content type. resolveActivity is checked
     * first because startActivity fails when no activity can handle the intent. In that case a
     * toast is shown instead.
     */
    private fun openAttachment(attachment: XAttachment) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(attachment.downloadUrl), attachment.contentType)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (intent.resolveActivity(requireContext().packageManager) != null) {
            Toast.makeText(context, R.string.opening_3dot, Toast.LENGTH_SHORT).show()
            startActivity(intent)
        } else {
            Toast.makeText(context, R.string.no_suitable_file_manager_was_found, Toast.LENGTH_SHORT).show()
        }
    }

    inner class AttachmentAdapter :
            ListAdapter<XAttachment, AttachmentAdapter.AttachmentViewHolder>(ATTACHMENT_DIFF_CALLBACK) {

        private val inflater = LayoutInflater.from(context)

        inner class AttachmentViewHolder(itemView: View) : BaseViewHolder(itemView) {

            val binding: ItemAttachmentEditorBinding =
                    DataBindingUtil.bind(itemView)!!

            init {

                // With no selection, a tap opens the attachment. During selection, a tap toggles
                // this attachment's membership and animates its icon to a check mark or back to
                // its type icon. The main toolbar is hidden once the last item is deselected.
                binding.container.setOnClickListener {
                    val attachment = currentList[adapterPosition]
                    if (!viewModel.hasSelection()) {
                        openAttachment(attachment)
                    } else {
                        if (!viewModel.isSelected(attachment)) {
                            viewModel.select(attachment)
                            DueInLabeler.animateCheck(binding.icon, false)
                        } else {
                            viewModel.deselect(attachment)
                            DueInLabeler.animateIcon(binding.icon, attachmentIconRes(attachment))
                        }

                        if (viewModel.hasSelection()) {
                            updateOptionsToolbar()
                            DueInLabeler.show(this@AttachmentEditorFragment.binding.toolbar)
                        } else {
                            DueInLabeler.hide(this@AttachmentEditorFragment.binding.toolbar)
                        }
                    }
                }

                // A long press starts selection mode only when nothing is selected yet. Returning
                // true consumes the event, so no click follows the long press.
                binding.container.setOnLongClickListener {
                    val attachment = currentList[adapterPosition]
                    if (!viewModel.hasSelection()) {
                        viewModel.select(attachment)
                        updateOptionsToolbar()
                        DueInLabeler.show(this@AttachmentEditorFragment.binding.toolbar)
                        DueInLabeler.animateCheck(binding.icon, false)
                    }
                    true
                }
            }
        }

        /**
         * Stable ids come from the hash of the attachment id. clearSelection uses the same
         * expression to find holders.
         */
        override fun getItemId(position: Int): Long = getItem(position).id.hashCode().toLong()

        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            val attachment = getItem(position)

            holder.binding.let {
                it.name.text = attachment.name
                // The icon is always set from the current selection state, because recycled
                // holders may still show the check mark from another row.
                if (!viewModel.isSelected(attachment)) {
                    it.icon.setImageResource(attachmentIconRes(attachment))
                } else {
                    it.icon.setImageResource(R.drawable.ic_circle_check_24px)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
            return AttachmentViewHolder(inflater.inflate(R.layout.attachment_editor_fragment_item,
                    parent,
                    false))
        }

        init {
            setHasStableIds(true)
        }
    }

    private inner class AttachmentDownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts are ignored when no share is pending or when they belong to another
            // download, including plain downloads started by downloadAttachment.
            if (downloadId == -1L) return
            // only the download started for sharing opens the chooser
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return

            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // The URI and MIME type come from DownloadManager for the finished job. They are not
            // taken from the attachment.
            val uri = manager.getUriForDownloadedFile(downloadId)
            val type = manager.getMimeTypeForDownloadedFile(downloadId)

            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setType(type)
                putExtra(Intent.EXTRA_STREAM, uri)
            }, resources.getText(R.string.share_to_3dot)))

            // Resetting the id makes sure each share opens the chooser at most once.
            downloadId = -1L
        }
    }

    companion object {
        /**
         * Rows are matched by attachment id, and a row is redrawn when the whole attachment is no
         * longer equal to the old one.
         */
        private val ATTACHMENT_DIFF_CALLBACK = object : DiffUtil.ItemCallback<XAttachment>() {
            override fun areItemsTheSame(oldItem: XAttachment, newItem: XAttachment): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: XAttachment, newItem: XAttachment): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Picks an icon from the MIME type prefix. For example, "image/png" gives the image icon,
         * while "application/pdf" or a null contentType gives the generic file icon.
         */
        private fun attachmentIconRes(attachment: XAttachment): Int = when {
            attachment.contentType?.startsWith("image/") == true -> R.drawable.ic_attachment_image_24px
            attachment.contentType?.startsWith("video/") == true -> R.drawable.ic_attachment_video_24px
            attachment.contentType?.startsWith("audio/") == true -> R.drawable.ic_attachment_audio_24px
            else -> R.drawable.ic_attachment_file_24px
        }

        /**
         * These two codes let onRequestPermissionsResult tell which action to rerun after the same
         * storage permission is granted.
         */
        private const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DOWNLOAD = 2005
        private const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE_SHARE = 2006
    }
}
