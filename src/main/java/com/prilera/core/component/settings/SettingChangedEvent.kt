package com.prilera.core.component.settings

/**
 * Posted on the event bus when the user changes [setting].
 */
data class SettingChangedEvent(val setting: Setting)
