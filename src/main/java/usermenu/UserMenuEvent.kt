package usermenu

/** Posted on the event bus when an item of the user menu was picked and the menu closed. */
class UserMenuEvent
