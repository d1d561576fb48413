package app.appwidget.newtask

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.use
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.room.coroutines.createFlow
import app.dao.WidgetQuery
import app.dispatch.NewTaskWidgetBinding
import app.di3.ContentFragment
import app.viewmodel.WidgetViewModel
import com.prilera.R
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import javax.inject.Inject

/**
 * Widget settings fragment whose theme colours are read once in onCreate and then kept in fields.
 */
class NewTaskWidgetConfigFragment : Fragment(), ContentFragment {
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val viewModel: WidgetViewModel by viewModels { factory }

    private var accentColor = 0
    private var textColor = 0
    lateinit var binding: NewTaskWidgetBinding

    var widget: XWidget? = null

    /**
     * Follows this widget's stored row and shows its theme: the add sign and description of the
     * preview, and the widget's own theme swatch tinted with the accent colour. It binds the views,
     * so it runs once they exist (started), as the view-items settings follow their widget.
     */
    init {
        lifecycleScope.launchWhenStarted {
            // A missing "appWidgetId" argument reads as 0, and 0 is rejected as an invalid widget.
            val appWidgetId = requireArguments().getInt("appWidgetId", 0)
            if (appWidgetId == 0) throw IllegalArgumentException("Invalid widget ID -> $appWidgetId")
            createFlow(viewModel.repository.widgetDao.database, false, arrayOf("widget"), WidgetQuery(appWidgetId, 1))
                .filterNotNull().collectLatest { widget ->
                    this@NewTaskWidgetConfigFragment.widget = widget
                    // The dark theme uses the light add sign; the accent and text tints trade places
                    // between the two swatches.
                    if (widget.theme == ThemeType.DARK) {
                        binding.addImage.setImageResource(R.drawable.im_add_light)
                        binding.descriptionText.text = getString(R.string.widget_preview_theme_dark_context_description)
                        binding.primaryImage.backgroundTintList = ColorStateList.valueOf(accentColor)
                        binding.secondaryImage.backgroundTintList = ColorStateList.valueOf(textColor)
                    } else {
                        binding.addImage.setImageResource(R.drawable.im_add)
                        binding.descriptionText.text = getString(R.string.widget_preview_theme_light_context_description)
                        binding.secondaryImage.backgroundTintList = ColorStateList.valueOf(accentColor)
                        binding.primaryImage.backgroundTintList = ColorStateList.valueOf(textColor)
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // use recycles the TypedArray. If the theme lacks the attribute, the colour falls back to
        // 0, which is fully transparent.
        accentColor = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorPrimaryBright)).use {
            it.getColor(0, 0)
        }
        textColor = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorTextRegular)).use {
            it.getColor(0, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = NewTaskWidgetBinding.inflate(inflater, container, false).apply {
            widgetLayout.setOnClickListener { }
            // Closes without keeping the widget (Done keeps it).
            close.setOnClickListener { requireActivity().finish() }
        }

        return binding.root
    }

    companion object
}
