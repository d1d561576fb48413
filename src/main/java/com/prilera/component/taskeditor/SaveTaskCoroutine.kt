package com.prilera.component.taskeditor

import kotlinx.coroutines.CoroutineScope

// Coroutine launched by the back-pressed callback: saves the task being edited.
fun FloatingTaskEditorFragment.saveOnBackPressed(): suspend CoroutineScope.() -> Unit = {
    save()
}
