package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.TaskCommands
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TagQueryViewModel @Inject constructor(private val service: TaskCommands) :
    ViewModel() {
    /**
     * A null name loads the default result instead of a named lookup.
     */
    suspend fun loadTag(name: String?) =
        if (name == null) service.extract() else service.extract(name)

    suspend fun loadTags() = service.extractAll()
}
