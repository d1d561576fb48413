package subscription

/** Asks the screen that receives it to open the subscription screen. */
class GetSubscribedEvent
