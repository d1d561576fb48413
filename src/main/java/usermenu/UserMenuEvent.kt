package usermenu

/** The user menu's upgrade item posts this: the request to upgrade, under the name the content screens import. */
typealias UserMenuEvent = event.UpgradeEvent
