package com.prilera.core.component.settings

/**
 * A setting whose change other screens react to; carried by [SettingChangedEvent].
 */
enum class Setting {
    SETTING_DATE_FORMAT,
    SETTING_TIME_FORMAT,
    SETTING_FIRST_DAY_OF_WEEK,
    SETTING_DEFAULT_VIEW,
}
