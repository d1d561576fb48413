package app.settings

/**
 * Receives settings work handed over by [SettingsHelper]; none is handed over yet.
 */
interface SettingsDelegate
