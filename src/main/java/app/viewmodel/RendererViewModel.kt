package app.viewmodel

import androidx.lifecycle.ViewModel
import app.home.TaskRenderer
import app.repository.TaskService
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

@HiltViewModel
class RendererViewModel @Inject constructor(private val renderer: TaskRenderer, private val service: TaskService) :
    ViewModel() {
    val flow = MutableStateFlow(null)
    /**
     * Evaluated once, on first access, using whatever flow holds at that moment.
     */
    val info by lazy { service.getInfo(flow.value) }
}
