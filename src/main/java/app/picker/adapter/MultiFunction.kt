/*
 * One two-argument function whose behaviour depends on kind, with target holding the captured
 * value. Kind 0 records a toolbar item's checked state, refreshes the toolbar and notifies its
 * listener. Kinds 1 and 2 find the next delimiter in a character sequence from a start index and
 * return its position and length, or null when none is found. Any other kind folds over the
 * elements of an emission context, adding one for each element that matches the collector's
 * context. A differing element sets the count to Int.MIN_VALUE, and a job from another coroutine
 * throws.
 */
package app.picker.adapter

import com.prilera.core.ui.component.actiontoolbar.ActionToolbar
import coroutines.ChildHandle
import coroutines.Job
import coroutines.JobKey
import coroutines.JobSupport
import flow.SafeCollector
import kotlin.coroutines.CoroutineContext
import ranges.IndexRange
import ranges.Progression
import scope.ScopeCoroutine
import text.StringMatcher
import text.StringSearch

public class MultiFunction(val target:Any?, val kind:Int):Function2<Any?,Any?,Any?>{
    override fun invoke(p1: Any?, p2: Any?):Any? {
        when (kind) {
            0 -> {
                val toolbar = target as ActionToolbar
                val i=p1 as Int
                val checked=p2 as Boolean
                toolbar.checkedItems[i]=checked
                toolbar.refresh()
                toolbar.onItemCheckedListener?.invoke(i, checked)
                return Unit
            }
            1 -> {
                val delimiters = target as CharArray
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                val i = StringSearch.indexOfAny(sequence, delimiters, startIndex, false)
                // A character delimiter has length 1, so delimiters ',' in "a,b" from index 0 give
                // (1, 1).
                return if (i < 0) null else Pair(i, 1)
            }
            2 -> {
                val strings = target as List<*>
                val sequence = p1 as CharSequence
                var startIndex = p2 as Int
                val match: Pair<Int, String>?
                if (strings.size == 1) {
                    val count = strings.size
                    if (count == 0) throw NoSuchElementException("List is empty.")
                    if (count != 1) throw IllegalArgumentException("List has more than one element.")
                    val string = strings[0] as String
                    val i = StringSearch.indexOf(sequence, string, startIndex, 4)
                    match = if (i >= 0) Pair(i, string) else null
                } else {
                    // A negative start is clamped to 0 before building the progression of indices
                    // up to the sequence length.
                    startIndex = if (startIndex < 0) 0 else startIndex
                    val indices: Progression = IndexRange(startIndex, sequence.length, 1)
                    val step = indices.step
                    val last = indices.last
                    var found: Pair<Int, String>? = null
                    // The loop runs only when the progression holds at least one index, and it
                    // stops after trying last.
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            // First delimiter that occurs at the current index
                            var candidate: String? = null
                            for (element in strings) {
                                val string = element as String
                                val matches = if (sequence is String) {
                                    StringMatcher.regionMatches(0, startIndex, string.length, string, sequence, false)
                                } else {
                                    StringSearch.regionMatchesImpl(string, 0, sequence, startIndex, string.length, false)
                                }
                                if (matches) {
                                    candidate = string
                                    break
                                }
                            }
                            if (candidate != null) {
                                found = Pair(startIndex, candidate)
                                break
                            }
                            if (startIndex == last) break
                            startIndex += step
                        }
                    }
                    match = found
                }
                // Converts the matched string to its length. For example, "ab;;c" with delimiters
                // ";;" and ";" from 0 yields (2, 2), because ";;" is listed first and matches at
                // index 2.
                return match?.let { Pair(it.first, it.second.length) }
            }
            else -> {
                val collector = target as SafeCollector
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.collectContext[key]
                // For the job element, the emitting job is compared with the collector's job after
                // climbing past scope coroutines through their parent handles.
                if (key === JobKey.key) {
                    val collectJob = collectElement as Job?
                    // Walk up through scope coroutines to the job that emits
                    var emissionJob: Job? = element as Job
                    while (true) {
                        if (emissionJob == null) break
                        // The walk stops at the collector's job, at a job that is not a scope
                        // coroutine, or when a parent handle is missing.
                        if (emissionJob === collectJob || emissionJob !is ScopeCoroutine) break
                        val handle = JobSupport.parentHandle.get(emissionJob) as ChildHandle?
                        emissionJob = handle?.parent
                    }
                    if (emissionJob !== collectJob) {
                        throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString())
                    }
                    // The job counts as a match only when the collector has one; when both are
                    // null, nothing is added.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any element that differs from the collector's element under the same key
                    // sets Int.MIN_VALUE, which keeps the count negative through later increments.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
        }
    }
}
