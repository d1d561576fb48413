package event

/**
 * Posted on the event bus when the menu button of a content screen is pressed, so the main
 * screen opens its panel.
 */
class MenuClickEvent
