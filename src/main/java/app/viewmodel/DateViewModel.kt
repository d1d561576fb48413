package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.TokenHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import java.time.LocalDate
import javax.inject.Inject

@HiltViewModel
class DateViewModel @Inject constructor(private val service: TokenHolder) :
    ViewModel() {
    /**
     * Null until setDate runs, so flow first queries with null.
     */
    private val date = MutableStateFlow<LocalDate?>(null)
    val flow by lazy {
        date.flatMapLatest {
            service.getInfo(date.value)
        }
    }

    /**
     * Equal dates are ignored, so the query is not restarted.
     */
    fun setDate(date: LocalDate) {
        if (this.date.value != date) this.date.value = date
    }
}
