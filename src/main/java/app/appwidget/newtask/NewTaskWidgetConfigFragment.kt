package app.appwidget.newtask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.use
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dispatch.NewTaskWidgetBinding
import app.di3.ContentFragment
import app.viewmodel.WidgetViewModel
import com.prilera.R
import com.prilera.model.XWidget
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

    init {
        lifecycleScope.launchWhenCreated { }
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
            close.setOnClickListener { }
        }

        return binding.root
    }

    companion object
}
