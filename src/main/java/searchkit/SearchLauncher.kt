package searchkit

/**
 * Companion of the search activity.
 */
class SearchLauncher
