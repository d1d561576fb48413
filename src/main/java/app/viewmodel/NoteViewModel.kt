package app.viewmodel

import androidx.lifecycle.ViewModel
import app.db.NoteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NoteViewModel @Inject constructor(private val repository: NoteRepository) :
    ViewModel() {
    /**
     * Fetched once on first access, then reused by later reads.
     */
    val items by lazy { repository.getItems() }
}
