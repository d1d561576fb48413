package app.selection

import android.animation.LayoutTransition
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.OnActionCallback
import app.agenda.items.CollapsibleItem
import app.agenda.items.XListItem as EntryItem
import app.agenda.items.EventItem
import app.agenda.items.GroupItem
import app.agenda.items.HeaderItem
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.TaskItem
import app.agenda.items.YearMonthItem
import app.binding.BindingAdapters
import androidx.core.view.children

/**
 * Owns the item list that ItemSwipeCallback reorders in place during drags.
 */
abstract class BaseListAdapter(
    context: Context,
    listener: AdapterListener,
    options: ContentCallback?,
    logger: OnActionCallback?
) : RecyclerView.Adapter<BaseItemHolder>() {

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var isDragging: Boolean = false

    @JvmField
    var hasPendingReorder: Boolean = false

    @JvmField
    val listener: AdapterListener
    val options: ContentCallback?

    @JvmField
    val logger: OnActionCallback?

    @JvmField
    val inflater: LayoutInflater

    @JvmField
    val items: ArrayList<ListItem>

    @JvmField
    val swipeCallback: ItemSwipeCallback

    @JvmField
    val touchHelper: ListTouchHelper

    @JvmField
    var flingSpeed: Float

    @JvmField
    var swipeEnabled: Boolean = true

    /** The drag state of the heading board this adapter's rows are dragged across; null outside a board. */
    @JvmField
    var dragHelper: com.prilera.core.component.content.DragState? = null

    init {
        this.listener = listener
        this.options = options
        this.logger = logger
        this.inflater = LayoutInflater.from(context)
        items = ArrayList<ListItem>()
        swipeCallback = ItemSwipeCallback(this, context)
        touchHelper = ListTouchHelper(this, swipeCallback)
        // This is 20 dp in px, the largest auto-scroll step the swipe callback produces while
        // dragging.
        flingSpeed = BindingAdapters.dpToPx(20f)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(i: Int): Long {
        return items[i].id
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Each item class maps to a fixed view type; any other class throws.
        return when (item) {
            is HeaderItem -> 1
            is GroupItem -> 2
            is EntryItem -> 3
            is HeadingItem -> 4
            is TaskItem -> 5
            is EventItem -> 6
            is YearMonthItem -> 7
            else -> throw IllegalArgumentException("Invalid item type -> $item")
        }
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        // Attaching the helper binds drag and swipe to this RecyclerView; detaching passes null.
        touchHelper.attachToRecyclerView(view)
        recyclerView = view
    }

    override fun onDetachedFromRecyclerView(view: RecyclerView) {
        touchHelper.attachToRecyclerView(null)
        recyclerView = null
    }

    /**
     * Undoes what the swipe drawing changes (translation, elevation, alpha), so a reused view
     * starts unshifted and flat.
     */
    override fun onViewRecycled(holder: BaseItemHolder) {
        val binding = holder.itemView
        binding.visibility = View.VISIBLE
        binding.alpha = 1f
        binding.translationX = 0f
        binding.elevation = 0f
    }

    /**
     * By default, a drop needs the target item to accept drops.
     */
    open fun canDropOver(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val item = items[target.bindingAdapterPosition]
        return item.isDroppable
    }

    abstract fun onItemsChanged()

    /**
     * Rows are told apart by position, not by stable ids: one item can show twice (Upcoming files
     * a task under its do date and under its deadline), and RecyclerView refuses two holders with
     * one stable id.
     */
    fun setUp() {
        setHasStableIds(false)
    }

    open fun disableSwipe() {
        swipeEnabled = false
    }

    open fun enableSwipe() {
        swipeEnabled = true
    }

    open fun canSwipe(): Boolean = listener.canSwipe

    /**
     * Only CollapsibleItem entries count, so an empty list gives false.
     */
    fun hasIncompleteItems(): Boolean =
        items.filterIsInstance<CollapsibleItem>().any {
            !it.isCollapsed
        }

    /**
     * Requires an attached RecyclerView, because recyclerView!! throws otherwise. CHANGING
     * transitions are turned on for the groups found before onItemsChanged and off after it.
     */
    fun suppressLayoutTransitions() {
        recyclerView!!.children.filterIsInstance<ViewGroup>().forEach { group: ViewGroup ->
            val transition = group.layoutTransition
            if (transition != null) {
                transition.enableTransitionType(LayoutTransition.CHANGING)
            }
        }

        onItemsChanged()

        recyclerView!!.children.filterIsInstance<ViewGroup>().forEach { group: ViewGroup ->
            val transition = group.layoutTransition
            if (transition != null) {
                transition.disableTransitionType(LayoutTransition.CHANGING)
            }
        }
    }

    /** Shows [list] in place of the current rows. */
    fun setItems(list: List<ListItem>) = replaceItems(this, list)

    /**
     * Redraws every row, e.g. after the selection changed, without reloading the items. The
     * payload has each row bound again in its own holder, so no change animation fades it in over
     * the alpha its binding gives it.
     */
    fun rebind() = notifyItemRangeChanged(0, itemCount, Unit)

    /** Whether some heading is shown expanded, so a heading picked up for a drag must be collapsed first. */
    fun shouldCollapse(): Boolean = items.any { it is HeadingItem && !it.isCollapsed }

    /** Rows are drawn compact while the content is zoomed out. */
    @JvmField
    var isCompact: Boolean = false

    fun showCompact() {
        if (!isCompact) {
            isCompact = true
            rebind()
        }
    }

    fun showDefault() {
        if (isCompact) {
            isCompact = false
            rebind()
        }
    }

    companion object {
        @JvmStatic
        fun replaceItems(adapter: BaseListAdapter, list: List<ListItem>) {
            val items = adapter.items
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }
}
