/*
 * Holds only the injected ContextConfig, exposed as repository for screens to read through.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.ContextConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SimpleViewModel @Inject constructor(val repository: ContextConfig) :
    ViewModel()
