package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.WidgetRepository
import com.prilera.model.XWidget
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WidgetViewModel @Inject constructor(private val service: WidgetRepository) :
    ViewModel() {
    /**
     * No dispatcher switch: the insert runs in the caller's coroutine context.
     */
    suspend fun updateWidget(widget: XWidget) {
        service.insert(widget)
    }
}
