package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.CollapsedStateRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AreaViewModel @Inject constructor(private val service: CollapsedStateRepository) :
    ViewModel() {

    // Without a name the default set is loaded instead of a lookup by name.
    suspend fun loadArea(name: String?) =
        if (name == null) service.extract() else service.extract(name)

    /**
     * Loads all areas at once, independent of any name lookup.
     */
    suspend fun loadAreas() = service.extractAll()
}
