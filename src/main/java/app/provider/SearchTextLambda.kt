package app.provider

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.util.collectToChannel
import app.util.textChanges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

class SearchTextLambda(private val fragment: SearchFragment) {
    suspend fun run(scope: CoroutineScope) {
        // 1. Get the search text field from the binding
        val editText = fragment.binding!!.searchText
        
        // 2. Get the reactive stream of text changes
        val searchQueries = editText.textChanges()
        
        // 3. Collect the stream into a channel for iteration
        val channel = scope.collectToChannel(searchQueries)

        // 4. Process each value; the channel is cancelled when done
        channel.consumeEach { text ->
            val query = text?.toString()

            // 5. Log the search event to analytics
            val bundle = Bundle()
            // Every emitted value is logged, including ones that leave the query unchanged.
            bundle.putString("search_term", query)
            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("search", bundle)

            // 6. Update the query if the value has changed
            if (fragment.viewModel.query.value != query) {
                fragment.viewModel.query.value = query
            }
        }
    }
}
