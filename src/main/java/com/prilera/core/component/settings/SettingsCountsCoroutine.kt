/*
 * Reads the tag, group, list, heading and task counts from the fragment's view models one after
 * another and writes each into its text view; being suspend, it must run inside a coroutine.
 */
package com.prilera.core.component.settings


class SettingsCountsCoroutine(private val account: SettingsAccountFragment) {
    suspend operator fun invoke() {
        // Read-only query, outside a transaction
        val tagCount = (account.tagVm.count() as Number).toLong()
        account.binding.tagCount.text = tagCount.toString()
        val groupCount = account.groupVm.count()
        account.binding.groupCount.text = groupCount.toString()
        val listCount = account.listVm.count()
        account.binding.listCount.text = listCount.toString()
        account.binding.headingCount.text = account.headingVm.count().toString()
        account.binding.taskCount.text = account.taskVm.count().toString()
    }
}
