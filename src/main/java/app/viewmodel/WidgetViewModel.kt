package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.WidgetRepository
import com.prilera.model.XWidget
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class WidgetViewModel @Inject constructor(private val service: WidgetRepository) :
    ViewModel() {
    /** The widget store, under the name the widget settings screen reads it by. */
    val repository: WidgetRepository get() = service

    /**
     * The insert is a blocking write, so it runs on the IO dispatcher, off the caller's main thread.
     */
    suspend fun updateWidget(widget: XWidget) {
        withContext(Dispatchers.IO) { service.insert(widget) }
    }
}
