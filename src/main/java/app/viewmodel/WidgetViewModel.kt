package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.WidgetRepository
import com.prilera.model.XWidget
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WidgetViewModel @Inject constructor(private val service: WidgetRepository) :
    ViewModel() {
    /** The widget store, under the name the widget settings screen reads it by. */
    val repository: WidgetRepository get() = service

    /**
     * No dispatcher switch: the insert runs in the caller's coroutine context.
     */
    suspend fun updateWidget(widget: XWidget) {
        service.insert(widget)
    }
}
