package app.viewmodel

import androidx.lifecycle.ViewModel
import app.services.TagService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt injects the TagService; this class holds no state itself.
 */
@HiltViewModel
class TagListViewModel @Inject constructor(private val service: TagService) :
    ViewModel()
