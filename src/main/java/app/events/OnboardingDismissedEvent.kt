package app.events

/**
 * Posted on the event bus when the onboarding dialog closes.
 */
class OnboardingDismissedEvent
