package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.IconQueryHolder
import com.prilera.model.XCategory
import com.prilera.model.type.IconStyleType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import javax.inject.Inject

@HiltViewModel
class CategoryViewModel @Inject constructor(private val service: IconQueryHolder) :
    ViewModel() {
    /**
     * Defaults to LIGHT; callers may change it directly.
     */
    val iconStyle = MutableStateFlow(IconStyleType.LIGHT)
    private val category = MutableStateFlow<XCategory?>(null)
    private val selectedList = MutableStateFlow<String?>(null)
    /**
     * A changed category cancels the current query; lazySecond builds an identical, separate flow.
     */
    val lazyFirst by lazy {
        category.flatMapLatest {
            service.getSel(category.value)
        }
    }
    val lazySecond by lazy {
        category.flatMapLatest {
            service.getSel(category.value)
        }
    }

    /**
     * Equal categories are skipped, leaving running queries untouched.
     */
    fun setCategory(category: XCategory) {
        if (this.category.value != category) this.category.value = category
    }
}
