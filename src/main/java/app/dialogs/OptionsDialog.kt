/*
 * Shows the options layout as a Material alert dialog and reports through an EventBus. It posts a
 * DialogStartedEvent on each start and a DialogStoppedEvent on each stop, and postEvent carries
 * caller actions, posting first and then dismissing. On every start the injected config decides
 * which plan sections may stay visible, and onResume fixes the window width. A cancel is forwarded
 * to the optional listener given at construction.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.actions.DialogActionEvent
import app.core.AppConfig
import app.di.Injectable
import app.events.DialogStartedEvent
import app.events.DialogStoppedEvent
import app.datetime.IconRenderer
import app.ui.binding.OptionsDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prilera.R
import org.greenrobot.eventbus.EventBus

/**
 * The content view is inflated and bound in the constructor from the given context; config and
 * events must be set before onStart runs. The no-arg constructor is the fragment manager's, when
 * it re-creates a shown dialog after a rotation or restore: that one has no content and closes.
 */
class OptionsDialog() : AppCompatDialogFragment(), Injectable {

    /**
     * onStart reads both lateinit fields, so an unset one throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var config: AppConfig
    lateinit var events: EventBus

    /**
     * Only the context constructor sets this. When it is null, onCancel does nothing.
     */
    var cancelListener: DialogInterface.OnCancelListener? = null
        private set

    /**
     * Only the context constructor assigns this, which is how onCreate tells a fresh dialog from a
     * re-created one.
     */
    lateinit var views: OptionsDialogBinding

    constructor(context: Context, cancelListener: DialogInterface.OnCancelListener?) : this() {
        this.cancelListener = cancelListener
        // The view is inflated with no parent, so the root's own layout_ attributes are not
        // applied.
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_options, null, false)

        val primaryLayoutId = R.id.primary_layout
        // Each required view is looked up by id under the root. A missing one throws
        // NullPointerException naming the resource, so a layout change fails here at construction.
        val primaryLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, primaryLayoutId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(primaryLayoutId))

        val imageId = R.id.image
        val image = ViewBindings.findChildViewById<AppCompatImageView>(rootView, imageId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(imageId))

        val firstTextId = R.id.first_text
        val firstText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, firstTextId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(firstTextId))

        val secondTextId = R.id.second_text
        val secondText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, secondTextId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(secondTextId))

        val thirdTextId = R.id.third_text
        val thirdText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, thirdTextId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(thirdTextId))

        val middleLayoutId = R.id.middle_layout
        val middleLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, middleLayoutId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(middleLayoutId))

        val secondaryLayoutId = R.id.secondary_layout
        val secondaryLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, secondaryLayoutId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(secondaryLayoutId))

        // The layout's root must be a ScrollView, or this cast throws ClassCastException.
        val root = rootView as ScrollView

        // Required to be present in the layout, but not kept in the binding
        val separatorId = R.id.separator
        ViewBindings.findChildViewById<View>(rootView, separatorId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(separatorId))

        val fourthTextId = R.id.label_text
        val fourthText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, fourthTextId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(fourthTextId))

        val frameId = R.id.frame
        val frame = ViewBindings.findChildViewById<FrameLayout>(rootView, frameId)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(frameId))

        // The binding is filled only after every lookup has succeeded, so views never holds a
        // partly built binding.
        val binding = OptionsDialogBinding()
        binding.primaryLayout = primaryLayout
        binding.image = image
        binding.firstText = firstText
        binding.secondText = secondText
        binding.thirdText = thirdText
        binding.middleLayout = middleLayout
        binding.secondaryLayout = secondaryLayout
        binding.root = root
        binding.fourthText = fourthText
        binding.frame = frame
        views = binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its texts and actions came from the caller that built it, so a re-created dialog closes.
        if (!::views.isInitialized) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireActivity())
            .setView(views.root)
        return builder.create()
    }

    /**
     * LambdaDispatcher's action kinds call this method. It posts the event on the injected bus and
     * then dismisses, so one action both reports and closes the dialog.
     */
    fun postEvent(event: DialogActionEvent) {
        events.post(event)
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // The base onCancel is not called, so the listener given at construction, if any, is the
        // only handler.
        cancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
    }

    override fun onResume() {
        super.onResume()
        // dialog!! throws if the fragment has no dialog. A dialog without a window keeps its size
        // unchanged.
        val window = dialog!!.window ?: return
        val params = window.attributes
        // Width is IconRenderer.dpToPx(350f) truncated to Int, and height wraps the content.
        params.width = IconRenderer.dpToPx(350f).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onStart() {
        super.onStart()
        // Posted on every start and paired with the DialogStoppedEvent in onStop.
        events.post(DialogStartedEvent())

        // A section must already be VISIBLE to stay so, and only onStart sets these visibilities.
        // Once hidden, a section stays GONE on every later start of this instance. For example, a
        // visible pro section with only the monthly pro plan available stays visible, but with
        // neither pro plan available it becomes GONE for good.
        val secondaryLayout = views.secondaryLayout
        val primaryLayout = views.primaryLayout

        // A plan section stays visible only if one of its plans is available and it was already
        // visible: the secondary section shows the pro plans, the primary one the basic plans.
        secondaryLayout.visibility =
            if ((config.isProYearlyAvailable || config.isProMonthlyAvailable) &&
                secondaryLayout.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE
        primaryLayout.visibility =
            if ((config.isBasicYearlyAvailable || config.isBasicMonthlyAvailable) &&
                primaryLayout.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Matches each start event posted in onStart with a stop.
        events.post(DialogStoppedEvent())
    }
}
