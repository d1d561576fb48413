package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.AttachmentRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt injects the attachment repository; this class holds no state itself.
 */
@HiltViewModel
class TagListViewModel @Inject constructor(private val service: AttachmentRepositoryImpl) :
    ViewModel()
