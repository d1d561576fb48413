/*
 * Lets the user choose an attachment source (image, video, audio, any file or a new camera photo)
 * and passes the resulting URI on to the uploading screen. Each button gets a ChooserClickListener
 * whose index picks either an ACTION_OPEN_DOCUMENT picker with a MIME filter or a camera capture
 * into a new temp file exposed through FileProvider. The listener writes selectedUri straight onto
 * the fragment. onActivityResult replaces selectedUri with any URI the result carries, then
 * navigates with the event id, instance and URI. selectedUri is saved in the instance state, so a
 * camera URI set before launch survives recreation of the fragment.
 */
package io.dralatia.prilera.ui.picker.attachmenteditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.AttachmentEditorChooserFragmentBinding
import io.dralatia.prilera.model.XInstance
import j0.a.a
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AttachmentEditorChooserFragment : Fragment() {

  /**
   * Set by the camera branch before launch or by onActivityResult from the result Intent; if
   * neither happens it stays null, and null is what gets passed on as "uri".
   */
  private var selectedUri: Uri? = null
  /**
   * Read in onCreateView; the !! requires an "instance" argument, and onActivityResult depends on
   * this having already been assigned.
   */
  private lateinit var selectedInstance: XInstance

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            state: Bundle?): View {
    selectedInstance = requireArguments().getParcelable("instance")!!
    // The generic inflate is typed as ViewDataBinding, so the cast is needed to reach the named
    // buttons.
    val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.attachment_editor_chooser_fragment, container, false) as AttachmentEditorChooserFragmentBinding
    // ChooserClickListener.onClick maps indexes 0 to 4 onto image, video, audio, any file and
    // camera; it holds this fragment so it can start activities and set selectedUri.
    binding.imageButton.setOnClickListener(ChooserClickListener(
        0, this))
    binding.videoButton.setOnClickListener(
        ChooserClickListener(
            1, this))
    binding.audioButton.setOnClickListener(
        ChooserClickListener(
            2, this))
    binding.fileButton.setOnClickListener(
        ChooserClickListener(
            3, this))
    binding.cameraButton.setOnClickListener(
        ChooserClickListener(
            4, this))
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The let skips the assignment when there is no saved state or no saved URI, leaving
    // selectedUri null.
    savedInstanceState?.getParcelable<Uri>("selected-uri")?.let { selectedUri = it }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("selected-uri", selectedUri)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  @Suppress("deprecation")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A cancelled or failed result neither changes selectedUri nor navigates.
    if (resultCode == Activity.RESULT_OK) {
      // Picker results carry the URI in data; when a result has none, the value set before launch
      // (the camera's FileProvider URI) is kept.
      if (data?.data != null) {
        selectedUri = data.data
      }
      // All five request codes lead to the same navigation; any other code only reaches super.
      when (requestCode) {
        IMAGE_PICK_CODE,
        VIDEO_PICK_CODE,
        AUDIO_PICK_CODE,
        FILE_PICK_CODE,
        CAMERA_CODE -> {
          val bundle = Bundle()
          // The event id is only relayed from this fragment's arguments; getInt yields 0 when the
          // key is absent.
          bundle.putInt("event-id", requireArguments().getInt("event-id"))
          bundle.putParcelable("instance", selectedInstance)
          bundle.putParcelable("uri", selectedUri)
          findNavController().navigate(R.id.action_attachmentEditorChooserFragment_to_attachmentUploadingFragment, bundle)
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  // The index selects the source: image, video, audio, any file or the camera
  private class ChooserClickListener(private val index: Int,
                                     private val fragment: AttachmentEditorChooserFragment) : View.OnClickListener {

    @SuppressLint("QueryPermissionsNeeded")
    override fun onClick(v: View) {
      when (index) {
        0 -> launchPicker(fragment,
            "image/*", IMAGE_PICK_CODE)
        1 -> launchPicker(fragment,
            "video/*", VIDEO_PICK_CODE)
        2 -> launchPicker(fragment,
            "audio/*", AUDIO_PICK_CODE)
        3 -> launchPicker(fragment,
            "*/*", FILE_PICK_CODE)
        4 -> {
          val context = fragment.context
          val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
          // Launches only if some activity can handle image capture; otherwise the user sees a
          // toast.
          if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
            // Cleared first so that, if creating the file fails, no earlier selection is left to
            // be sent on.
            fragment.selectedUri = null
            // On IOException the error is shown as a toast and the camera is not started.
            val photoFile: File? = try {
              createImageFile(fragment)
            } catch (ex: IOException) {
              a.d.d(ex, "Error creating image file")
              Toast.makeText(context, ex.localizedMessage, Toast.LENGTH_SHORT).show()
              null
            }
            photoFile?.also {
              // The authority must match a FileProvider declared in the manifest, or getUriForFile
              // throws.
              fragment.selectedUri = FileProvider.getUriForFile(
                  fragment.requireContext(),
                  AUTHORITY,
                  it
              )
              // With EXTRA_OUTPUT the camera writes the full-size image to this URI.
              intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.selectedUri)
              fragment.startActivityForResult(intent, CAMERA_CODE)
            }
          } else {
            Toast.makeText(fragment.context, R.string.no_suitable_file_manager_was_found, Toast.LENGTH_SHORT).show()
          }
        }
        else -> throw NullPointerException()
      }
    }

    private fun launchPicker(fragment: AttachmentEditorChooserFragment,
                             type: String,
                             requestCode: Int) {
      // OPEN_DOCUMENT with CATEGORY_OPENABLE limits results to documents that can be opened as
      // streams.
      val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
      intent.addCategory(Intent.CATEGORY_OPENABLE)
      intent.type = type
      val context = fragment.requireContext()
      if (intent.resolveActivity(context.packageManager) != null) {
        fragment.startActivityForResult(intent, requestCode)
      } else {
        Toast.makeText(fragment.context, R.string.no_suitable_file_manager_was_found, Toast.LENGTH_SHORT).show()
      }
    }

    private fun createImageFile(fragment: AttachmentEditorChooserFragment): File {
      // Gives names of the form IMG_yyyyMMdd_HHmmss_ followed by the random digits that
      // createTempFile adds.
      val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
      val storageDir = fragment.requireContext().filesDir
      // createTempFile inserts generated characters between prefix and suffix, so two captures in
      // the same second still get distinct files in app-private filesDir.
      return File.createTempFile(
          "IMG_${timeStamp}_",
          ".jpg",
          storageDir
      )
    }
  }

  companion object {
    /**
     * Each code tags the activity started for one source; onActivityResult accepts exactly these
     * five.
     */
    private const val IMAGE_PICK_CODE = 13001
    private const val VIDEO_PICK_CODE = 13002
    private const val AUDIO_PICK_CODE = 13003
    private const val FILE_PICK_CODE = 13004
    private const val CAMERA_CODE = 13005
    private const val AUTHORITY = "io.dralatia.prilera.fileprovider"
  }
}
