package app.icon

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BindingAdapters
import app.ui.anchor.AnchoredPopup
import app.ui.listeners.ClickDispatcher
import app.viewmodel.CategoryViewModel
import com.prilera.R
import com.prilera.core.component.settings.RepeatSwitchListener
import com.prilera.model.XCategory
import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A popup with a grid of the icons of the chosen category, a menu of the icon categories and a
 * switch between the solid and the light icon style. Tapping an icon reports it to [onSelect].
 */
class IconPickerView(context: Context) : AnchoredPopup(context, null, 0) {

    lateinit var vm: CategoryViewModel

    lateinit var scope: CoroutineScope

    var onSelect: ((XIcon) -> Unit)? = null

    /** Uid of the icon shown as selected, or null. */
    var selectedUid: String? = null

    val adapter = IconAdapter(this)

    val categoryButton = AppCompatTextView(context)

    val styleSwitch = SwitchCompat(context)

    val categoryMenu = PopupMenu(context, categoryButton)

    /** The icons of the chosen category; hidden until a category is chosen, as it has none before. */
    val grid = RecyclerView(context)

    /** The categories the menu lists, sorted by their shown titles. */
    val categories = ArrayList<XCategory>()

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val padding = BindingAdapters.dp(8.0f).toInt()
        root.setPadding(padding, padding, padding, padding)
        val header = LinearLayout(context)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        categoryButton.setText(R.string.pref_app_icon_category_none)
        categoryButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_arrow_drop_down_24, 0)
        styleSwitch.setText(R.string.icon_style_solid)
        categoryButton.setOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_ICON_CATEGORY_SHOW))
        header.addView(categoryButton)
        header.addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
        header.addView(styleSwitch)
        root.addView(header)
        grid.visibility = View.GONE
        grid.layoutManager = GridLayoutManager(context, 6)
        grid.adapter = adapter
        root.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, BindingAdapters.dp(280.0f).toInt())
        setContentView(root, BindingAdapters.dp(300.0f).toInt(), -2)
    }

    fun setOnIconSelectedListener(listener: (XIcon) -> Unit) {
        onSelect = listener
    }

    /**
     * Shows the icons [vm] pages in for its category and style, collected in [scope].
     */
    fun bind(vm: CategoryViewModel, scope: CoroutineScope) {
        this.vm = vm
        this.scope = scope
        styleSwitch.isChecked = vm.iconStyle.value == IconStyleType.SOLID
        styleSwitch.setOnCheckedChangeListener(RepeatSwitchListener(this, 3))
        val icons: Flow<PagingData<XIcon>> = vm.lazyFirst
        scope.launch { icons.collectLatest { adapter.submitData(it) } }
    }

    fun setSelected(uid: String?) {
        selectedUid = uid
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds the category menu from the icon database's categories, again each time they change
     * (the icons are stored in the background when the database is first made): one single-choice
     * entry per category, the chosen one checked.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadCategories() {
        vm.categories.collect { rows ->
            categories.clear()
            categories.addAll(rows as List<XCategory>)
            categoryMenu.menu.clear()
            val sorted = categories.sortedWith { a, b -> categoryTitle(a).compareTo(categoryTitle(b)) }
            for (category in sorted) {
                val item = categoryMenu.menu.add(0, 0, 0, categoryTitle(category))
                item.setOnMenuItemClickListener {
                    it.isChecked = true
                    categoryButton.text = it.title
                    grid.visibility = View.VISIBLE
                    vm.setCategory(category)
                    true
                }
            }
            categoryMenu.menu.setGroupCheckable(0, true, true)
        }
    }

    private fun categoryTitle(category: XCategory): String {
        val id = context.resources.getIdentifier(category.resourceId, "string", context.packageName)
        return if (id != 0) context.getString(id) else category.resourceId
    }

    companion object {
        @JvmStatic
        fun showCategoryPopup(picker: IconPickerView) {
            picker.categoryMenu.show()
        }
    }
}

class IconViewHolder(val view: AppCompatTextView) : RecyclerView.ViewHolder(view)

/**
 * Shows each icon as its glyph in the icon font of its style; the selected icon is activated.
 */
class IconAdapter(private val picker: IconPickerView) :
    PagingDataAdapter<XIcon, IconViewHolder>(IconDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = AppCompatTextView(parent.context)
        val size = BindingAdapters.dp(44.0f).toInt()
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        view.gravity = Gravity.CENTER
        view.textSize = 22f
        return IconViewHolder(view)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = getItem(position) ?: return
        val context = holder.view.context
        val font = when (icon.style) {
            IconStyleType.SOLID -> R.font.icon_solid
            IconStyleType.BRANDS -> R.font.icon_brands
            else -> R.font.icon_light
        }
        holder.view.typeface = ResourcesCompat.getFont(context, font)
        holder.view.text = icon.icon
        holder.view.isActivated = icon.uid == picker.selectedUid
        holder.view.setOnClickListener(View.OnClickListener {
            // A holder no longer bound to a position ignores the click.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                getItem(holder.bindingAdapterPosition)?.let { item -> picker.onSelect?.invoke(item) }
            }
        })
    }

    object IconDiff : DiffUtil.ItemCallback<XIcon>() {
        override fun areItemsTheSame(oldItem: XIcon, newItem: XIcon) = oldItem.uid == newItem.uid

        override fun areContentsTheSame(oldItem: XIcon, newItem: XIcon) = oldItem == newItem
    }
}
