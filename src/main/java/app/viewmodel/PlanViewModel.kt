package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.SyncDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlanViewModel @Inject constructor(private val repository: SyncDao) :
    ViewModel() {
    /**
     * Each property reads the pending sync commands' count separately on its own first access.
     */
    val lazyFirst by lazy { repository.commandFlow }
    val lazySecond by lazy { repository.commandFlow }
}
