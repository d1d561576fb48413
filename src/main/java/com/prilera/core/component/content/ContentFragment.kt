package com.prilera.core.component.content

/**
 * The base of the content screens (Inbox, Today, Upcoming, Logbook, List). The screens and the
 * content helpers name it ContentFragment; it is [ContentListFragment].
 */
typealias ContentFragment = ContentListFragment
