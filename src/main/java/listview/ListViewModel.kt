/*
 * Feeds the shared content view model from view settings. Section results and collapsed states are
 * read as flows from the view settings repository. buildContent passes items, collapsed states,
 * sticky keys and view mode to the renderer to produce list items. The other repositories are only
 * passed through to the base class.
 */
package listview

import com.prilera.model.XCollapsedState
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.core.component.content.ContentViewModel
import app.agenda.items.ListItem
import app.converters.ListResult
import app.repository.HeadingRepository
import app.sync.ListRepository
import app.repository.StatisticsRepository
import app.repository.TaskRepository
import app.repository.ViewSettingsRepository
import kotlinx.coroutines.flow.Flow
import render.Renderer

class ListViewModel(
    private val renderer: Renderer,
    private val repository: ViewSettingsRepository,
    statsRepository: StatisticsRepository,
    listRepository: ListRepository,
    taskRepository: TaskRepository,
    headingRepository: HeadingRepository,
) : ContentViewModel(
    statsRepository,
    listRepository,
    taskRepository,
    headingRepository
) {

    /**
     * Both flows are requested once, at construction, so every call to contentItems and
     * collapsedStates returns the same flow instance.
     */
    private val _items = repository.getSections()
    private val _collapsed = repository.getCollapsedStates()

    override fun contentItems(): Flow<List<ListResult>> = _items
    override fun collapsedStates(): Flow<List<XCollapsedState>> = _collapsed

    override suspend fun buildContent(
        items: List<ListResult>,
        collapsed: List<XCollapsedState>,
        stickyKeys: List<String>,
        sortBy: SortByType,
        viewAs: ViewAsType,
    ): List<ListItem> {
        return renderer.buildList(
            items = items,
            collapsed = collapsed,
            stickyKeys = stickyKeys,
            viewAs = viewAs,
        )
    }
}
