/*
 * Shows upload progress for the URI chosen on the previous screen, then moves on when the upload
 * completes or fails. onViewCreated observes UploadFlow as LiveData tied to the view lifecycle.
 * SUCCESS values below 100 animate the progress bar. The value 100 marks completion: it hands an
 * AttachmentUploadedEvent with the event id to events and navigates on with the instance. ERROR
 * shows a dialog and goes back. A Timer runs ColorCycleTask every second to recolor the spinner
 * until the view is destroyed, and the action button navigates up on the first SUCCESS of
 * AttachmentsFlow.
 */
package io.dralatia.prilera.ui.picker.attachmenteditor

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.common.EventsAware
import io.dralatia.prilera.core.event.attachment.AttachmentUploadedEvent
import io.dralatia.prilera.databinding.AttachmentUploadingFragmentBinding
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.repository.ResultStatus
import io.dralatia.prilera.repository.attachment.AttachmentsFlow
import io.dralatia.prilera.repository.attachment.UploadFlow
import io.dralatia.prilera.util.ErrorDialogs
import io.dralatia.prilera.util.ResourceHelper
import io.dralatia.prilera.viewmodel.AttachmentEditorViewModel
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttachmentUploadingFragment : Fragment(), EventsAware {

  /**
   * Both injected fields are lateinit and must be set before onCreateView and onViewCreated use vm
   * and events.
   */
  @Inject
  lateinit var events: c

  @Inject
  lateinit var vm: AttachmentEditorViewModel

  /**
   * Created in onCreateView and cancelled in both onDestroyView and onDestroy.
   */
  private lateinit var timer: Timer
  private lateinit var binding: AttachmentUploadingFragmentBinding
  /**
   * Set once the action button's observer has navigated up, so later SUCCESS emissions do not
   * navigate again.
   */
  private var navigated = false

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.attachment_uploading_fragment, container, false)
    timer = Timer()
    // The first run is immediate (delay 0), then it repeats every 1000 ms until onDestroyView cancels
    // the timer.
    timer.scheduleAtFixedRate(ColorCycleTask(this), 0, 1000)
    binding.actionButton.setOnClickListener {
      // Each click builds a new flow and adds another observer; the navigated flag limits them to
      // one navigation.
      val flow = AttachmentsFlow(vm.repository).flow
      flow.asLiveData().observe(viewLifecycleOwner, Observer { resource ->
        if (!navigated && resource.status == ResultStatus.SUCCESS) {
          navigated = true
          findNavController().navigateUp()
        }
      })
    }
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    timer.cancel()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Both come from the chooser's bundle; the !! on "uri" fails if no URI was selected there.
    val instance: XInstance = requireArguments().getParcelable("instance")!!
    val uri: Uri = requireArguments().getParcelable("uri")!!
    val flow = UploadFlow(vm.repository, instance, uri).flow
    flow.asLiveData().observe(viewLifecycleOwner, Observer { resource ->
      when (resource.status) {
        ResultStatus.SUCCESS -> {
          // The value is treated as a percentage; for example, 40 animates progress from its
          // current value to 0.4f over 200 ms.
          val percent = resource.data!!.value as Int?
          if (percent == null || percent != 100) {
            ObjectAnimator.ofFloat(binding.uploadingProgress,
                "progress", binding.uploadingProgress.progress, (resource.data!!.value!! as Number).toFloat() * 0.01f)
                .setDuration(200)
                .start()
          } else {
            // Completion sets the bar straight to full instead of animating it.
            binding.uploadingProgress.progress = 1f
            binding.statusText.setText(R.string.done)
            Toast.makeText(context, R.string.file_uploaded_successfully, Toast.LENGTH_SHORT).show()
            val eventId = requireArguments().getInt("event-id")
            events.e(AttachmentUploadedEvent(eventId))
            val bundle = Bundle()
            bundle.putParcelable("instance", instance)
            findNavController().navigate(R.id.action_attachmentUploadingFragment_to_navigation, bundle)
          }
        }
        ResultStatus.ERROR -> {
          // After the error dialog, the user returns to the chooser.
          ErrorDialogs.showError(requireContext(), resource.error!!)
          findNavController().navigateUp()
        }
        else -> {
          // do nothing
        }
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
    timer.cancel()
  }

  private class ColorCycleTask(private val fragment: AttachmentUploadingFragment) : TimerTask() {

    /**
     * The colors are loaded once, when onCreateView constructs the task.
     */
    private val colors = ResourceHelper.getColors(fragment.resources, R.array.loading_colors)
    private val random = Random()

    override fun run() {
      // TimerTask.run executes on the timer's background thread, so the view update is posted to
      // Main within the fragment's lifecycleScope.
      fragment.lifecycleScope.launch(Dispatchers.Main) {
        // nextInt(size) gives an index from 0 to size minus one, so every color can be chosen.
        fragment.binding.spinner.setColor(colors[random.nextInt(colors.size)])
      }
    }
  }
}
