package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.AlarmRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ServiceViewModel @Inject constructor(private val service: AlarmRepository) :
    ViewModel() {
    /**
     * Fetched on first access only; later reads reuse the same result.
     */
    val items by lazy { service.getItems() }
}
